/*
 * Wraps seven backend POST endpoints, one static method each. Each method hands a path and an
 * optional parameter map to the shared OkHttpEngine, then passes the outcome to an optional
 * OnHttpCallback. Every success handler unwraps the ResultData envelope and passes on only its
 * payload. A null callBack only silences the caller; the request still runs. Two calls write
 * shared state before notifying: the config reply goes to AppManager and the guest-login reply to
 * UserManager, so a caller reading those singletons inside onSuccess already sees the new values.
 * The five list calls also forward onRequest, after the base handler's own onRequest has run.
 */
package com.umeng.analytics.user;

import com.umeng.analytics.manager.AppManager;
import com.umeng.analytics.net.OkHttpEngine;
import com.umeng.analytics.net.bean.ResultData;
import com.umeng.analytics.net.http.HttpCallBack;
import com.umeng.analytics.user.bean.AppConfig;
import com.umeng.analytics.user.bean.BookshelfBean;
import com.umeng.analytics.user.bean.UserInfo;
import com.umeng.analytics.user.call.OnHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class AppData {

    /**
     * desc   : 获取app配置信息
     */
    public static void appConfig(final OnHttpCallback<AppConfig> callBack) {
        // No parameters are sent, so null is passed as the map. onRequest is not overridden here,
        // so the caller gets no start notice, only onError or onSuccess.
        OkHttpEngine.getHttpEngine().post("user/get_config", null, new HttpCallBack<ResultData<AppConfig>>() {
            @Override
            public void onError(int code, String msg) {
                if (callBack != null) {
                    callBack.onError(code, msg);
                }
            }

            @Override
            public void onSuccess(ResultData<AppConfig> data) {
                // The payload is stored before the caller is notified, so the app-wide config is
                // updated even when callBack is null. It is stored exactly as received.
                AppManager.getInstance().setAppConfig(data.getData());
                if (callBack != null) {
                    callBack.onSuccess(data.getData());
                }
            }
        });
    }

    /**
     * desc   : 自动登录（游客登录）的接口
     */
    public static void autoLogin(final OnHttpCallback<UserInfo> callBack) {
        // The guest login sends no parameters. Like appConfig, it reports only the end of the
        // request and not its start.
        OkHttpEngine.getHttpEngine().post("user/guest_login", null, new HttpCallBack<ResultData<UserInfo>>() {
            @Override
            public void onError(int code, String msg) {
                if (callBack != null) {
                    callBack.onError(code, msg);
                }
            }

            @Override
            public void onSuccess(ResultData<UserInfo> data) {
                // Passing true marks this as an auto login. UserManager then saves the id, name,
                // avatar and VIP counts but leaves its init flag unset, so isCartoonVip keeps
                // answering true until a non-auto update such as UserData.userInfo arrives. A null
                // payload or one with an empty userid changes nothing in UserManager, yet the
                // callback below still receives it.
                UserManager.getInstance().updateUserInfo(data.getData(), true);
                if (callBack != null) {
                    callBack.onSuccess(data.getData());
                }
            }
        });
    }

    /**
     * desc   : 用户的书架接口
     */
    public static void bookshelfPage(final OnHttpCallback<BookshelfBean> callBack) {
        OkHttpEngine.getHttpEngine().post("user/cartoon_follow_list", null, new HttpCallBack<ResultData<BookshelfBean>>() {
            @Override
            public void onError(int code, String msg) {
                if (callBack != null) {
                    callBack.onError(code, msg);
                }
            }

            @Override
            public void onRequest() {
                // The base handler runs first and then the caller hears that the request has
                // started, which lets a loading view appear before any result.
                super.onRequest();
                if (callBack != null) {
                    callBack.onRequest();
                }
            }

            @Override
            public void onSuccess(ResultData<BookshelfBean> data) {
                // The bookshelf payload is not kept anywhere. It is only handed to the caller, so
                // each screen must hold its own copy.
                if (callBack != null) {
                    callBack.onSuccess(data.getData());
                }
            }
        });
    }

    /**
     * desc   : 分类的接口
     */
    public static void categoryData(String category, String dataType, int page, int pageSize, final OnHttpCallback<BookshelfBean> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("category", category);
        params.put("data_type", dataType);
        // page and page_size travel as strings: page 2 and pageSize 20 become "2" and "20".
        // category and dataType are put in unchanged.
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        OkHttpEngine.getHttpEngine().post("user/cartoon_cate", params, new HttpCallBack<ResultData<BookshelfBean>>() {
            @Override
            public void onError(int code, String msg) {
                if (callBack != null) {
                    callBack.onError(code, msg);
                }
            }

            @Override
            public void onRequest() {
                super.onRequest();
                if (callBack != null) {
                    callBack.onRequest();
                }
            }

            @Override
            public void onSuccess(ResultData<BookshelfBean> data) {
                if (callBack != null) {
                    callBack.onSuccess(data.getData());
                }
            }
        });
    }

    /**
     * desc   : 热力榜的接口
     */
    public static void hotData(int page, int pageSize, final OnHttpCallback<BookshelfBean> callBack) {
        // The hot list is paged the same way as categoryData but has no category or type filter.
        Map<String, Object> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        OkHttpEngine.getHttpEngine().post("user/cartoon_blood_list", params, new HttpCallBack<ResultData<BookshelfBean>>() {
            @Override
            public void onError(int code, String msg) {
                if (callBack != null) {
                    callBack.onError(code, msg);
                }
            }

            @Override
            public void onRequest() {
                super.onRequest();
                if (callBack != null) {
                    callBack.onRequest();
                }
            }

            @Override
            public void onSuccess(ResultData<BookshelfBean> data) {
                if (callBack != null) {
                    callBack.onSuccess(data.getData());
                }
            }
        });
    }

    /**
     * desc   : 漫画列表的“更多”接口
     */
    public static void moreData(String dataType, int page, int pageSize, final OnHttpCallback<BookshelfBean> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("data_type", dataType);
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        // is_more and data_scene are fixed at "1", so through this method the user/cartoon_list
        // path only ever serves the "more" listing for the given dataType.
        params.put("is_more", "1");
        params.put("data_scene", "1");

        OkHttpEngine.getHttpEngine().post("user/cartoon_list", params, new HttpCallBack<ResultData<BookshelfBean>>() {
            @Override
            public void onError(int code, String msg) {
                if (callBack != null) {
                    callBack.onError(code, msg);
                }
            }

            @Override
            public void onRequest() {
                super.onRequest();
                if (callBack != null) {
                    callBack.onRequest();
                }
            }

            @Override
            public void onSuccess(ResultData<BookshelfBean> data) {
                if (callBack != null) {
                    callBack.onSuccess(data.getData());
                }
            }
        });
    }

    /**
     * desc   : 获取推荐数据
     */
    public static void recommendData(final OnHttpCallback<BookshelfBean> callBack) {
        // Recommendations take no parameters. The result has the same BookshelfBean shape as the
        // list calls, so a caller can render it with the same list views.
        OkHttpEngine.getHttpEngine().post("user/cartoon_like", null, new HttpCallBack<ResultData<BookshelfBean>>() {
            @Override
            public void onError(int code, String msg) {
                if (callBack != null) {
                    callBack.onError(code, msg);
                }
            }

            @Override
            public void onRequest() {
                super.onRequest();
                if (callBack != null) {
                    callBack.onRequest();
                }
            }

            @Override
            public void onSuccess(ResultData<BookshelfBean> data) {
                if (callBack != null) {
                    callBack.onSuccess(data.getData());
                }
            }
        });
    }

}
