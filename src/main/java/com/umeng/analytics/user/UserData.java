/*
 * Sends user-side requests: a VIP reward claim, two logging reports, a task progress check and a
 * profile fetch. The VIP, task and profile calls POST relative paths through the default engine
 * and unwrap ResultData. The two reports instead build a JSON object, URL-encode it as UTF-8 into
 * a single data parameter next to a seconds timestamp, and GET a .json path on
 * ApiConstance.HOST_HTTP, receiving a raw String. Both reports return silently when UserManager
 * has no userid, and they swallow any Throwable while building the request, so their callback may
 * never fire. Task and profile replies are written into the RewardTask and UserManager singletons
 * before the callback runs.
 */
package com.umeng.analytics.user;

import android.text.TextUtils;

import com.umeng.analytics.advert.help.AdSdkCode;
import com.umeng.analytics.advert.task.RewardTask;
import com.umeng.analytics.net.ApiConstance;
import com.umeng.analytics.net.OkHttpEngine;
import com.umeng.analytics.net.bean.ResultData;
import com.umeng.analytics.net.http.HttpCallBack;
import com.umeng.analytics.user.bean.ResultList;
import com.umeng.analytics.user.bean.TaskData;
import com.umeng.analytics.user.bean.UserInfo;
import com.umeng.analytics.user.call.OnHttpCallback;
import com.umeng.analytics.utils.DeviceUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserData {

    /**
     * desc   : 领取VIP
     */
    public static void receiveVip(final OnHttpCallback<Object> callBack) {
        // All four values are fixed strings, so this request carries no input from the caller.
        Map<String, Object> params = new HashMap<>();
        params.put("type", "1");
        params.put("ad_source", "1");
        params.put("ad_type", "4");
        params.put("mark", "0");
        OkHttpEngine.getHttpEngine().post("user/cartoon_adv", params, new HttpCallBack<ResultData<Object>>() {
            @Override
            public void onError(int code, String msg) {
                if (callBack != null) {
                    callBack.onError(code, msg);
                }
            }

            @Override
            public void onRequest() {
                // Only the caller is notified here; the base onRequest is not invoked, unlike in
                // AppData.
                if (callBack != null) {
                    callBack.onRequest();
                }
            }

            @Override
            public void onSuccess(ResultData<Object> data) {
                if (callBack != null) {
                    callBack.onSuccess(data.getData());
                }
            }
        });
    }

    /**
     * desc   : 上报广告时机
     */
    public static void reportAdLogger(String adType, String adStatus, int error_code, String event, final OnHttpCallback<String> callBack) {
        // A missing userid means no report and no callback at all. getUserid has already retried
        // the cache, so an empty result here means there is no stored id either.
        if (TextUtils.isEmpty(UserManager.getInstance().getUserid())) {
            return;
        }
        // Any exception from JSONObject.put or URLEncoder lands in the empty catch below, again
        // without calling callBack.
        try {
            Map<String, Object> params = new HashMap<>();
            JSONObject json = new JSONObject();
            // The ad code comes from AdSdkCode's video code, while ad_position and ad_source are
            // fixed strings.
            json.put("ad_code", AdSdkCode.getInstance().getCodeVideo());
            json.put("ad_position", "0");
            json.put("ad_source", "8");
            json.put("ad_type", adType);
            json.put("userid", UserManager.getInstance().getUserid());
            json.put("site_id", DeviceUtils.getChannel().getSite_id());
            json.put("soft_id", DeviceUtils.getChannel().getSoft_id());

            json.put("ad_status", adStatus);
            // error_code and app_version are turned into strings by concatenating with "": -1
            // becomes "-1".
            json.put("error_code", error_code + "");
            json.put("event", event);
            json.put("package_name", DeviceUtils.getPackageName());
            json.put("device_id", DeviceUtils.getDeviceId());
            json.put("app_version", DeviceUtils.getVersionCode() + "");
            // userid is put a second time. JSONObject.put replaces the earlier value under the
            // same key, so the object still holds it once.
            json.put("userid", UserManager.getInstance().getUserid());

            // The whole JSON text is URL-encoded and sent as one parameter. The timestamp is in
            // Unix seconds: 1700000000123 ms divided by 1000 gives "1700000000".
            params.put("data", URLEncoder.encode(json.toString(), "UTF-8"));
            params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));

            // This GET goes through an engine built for ApiConstance.HOST_HTTP with false as its
            // second argument. The reply arrives as a plain String rather than a ResultData
            // envelope.
            OkHttpEngine.getHttpEngine(ApiConstance.HOST_HTTP, false).get("pmuplogs.json", params, new HttpCallBack<String>() {
                @Override
                public void onError(int code, String msg) {
                    if (callBack != null) {
                        callBack.onError(code, msg);
                    }
                }

                @Override
                public void onRequest() {
                    if (callBack != null) {
                        callBack.onRequest();
                    }
                }

                @Override
                public void onSuccess(String data) {
                    if (callBack != null) {
                        callBack.onSuccess(data);
                    }
                }
            });

        } catch (Throwable e) {
        }
    }

    /**
     * desc   : 报告当前任务状态
     */
    public static void reportTaskStatus(String num, final OnHttpCallback<TaskData> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("num", num);
        // num is sent unchanged. The reply is a list, of which only the first TaskData is used.
        OkHttpEngine.getHttpEngine().post("user/check_video_num", params, new HttpCallBack<ResultData<ResultList<TaskData>>>() {
            @Override
            public void onError(int code, String msg) {
                if (callBack != null) {
                    callBack.onError(code, msg);
                }
            }

            @Override
            public void onRequest() {
                if (callBack != null) {
                    callBack.onRequest();
                }
            }

            @Override
            public void onSuccess(ResultData<ResultList<TaskData>> data) {
                // Each check guards the call after it: a null payload, a null list and an empty
                // list all take the else branch.
                if (data.getData() != null && data.getData().getList() != null && data.getData().getList().size() > 0) {
                    TaskData taskData = data.getData().getList().get(0);
                    // The task is stored in RewardTask before the caller hears of it, so the
                    // caller can read it back from the singleton at once.
                    RewardTask.getInstance().setTaskData(taskData);
                    if (callBack != null) {
                        callBack.onSuccess(taskData);
                    }
                } else {
                    // Clearing the stored task on an empty reply keeps RewardTask from holding an
                    // old task. The caller then gets onSuccess(null), not onError, and must handle
                    // null.
                    RewardTask.getInstance().setTaskData(null);
                    if (callBack != null) {
                        callBack.onSuccess(null);
                    }
                }
            }
        });
    }

    /**
     * desc   : 报告UV
     */
    public static void reportTaskUV(String type, final OnHttpCallback<String> callBack) {
        // Same userid gate as reportAdLogger: with no stored id, nothing is sent and nothing is
        // reported back.
        if (TextUtils.isEmpty(UserManager.getInstance().getUserid())) {
            return;
        }
        try {
            Map<String, Object> params = new HashMap<>();
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("userid", UserManager.getInstance().getUserid());
            // Only type and userid go inside the encoded JSON. site_id and soft_id travel as
            // separate plain parameters, whereas reportAdLogger puts them inside the JSON.
            params.put("data", URLEncoder.encode(json.toString(), "UTF-8"));
            params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            params.put("site_id", DeviceUtils.getChannel().getSite_id());
            params.put("soft_id", DeviceUtils.getChannel().getSoft_id());

            OkHttpEngine.getHttpEngine(ApiConstance.HOST_HTTP, false).get("uv.json", params, new HttpCallBack<String>() {
                @Override
                public void onError(int code, String msg) {
                    if (callBack != null) {
                        callBack.onError(code, msg);
                    }
                }

                @Override
                public void onRequest() {
                    if (callBack != null) {
                        callBack.onRequest();
                    }
                }

                @Override
                public void onSuccess(String data) {
                    if (callBack != null) {
                        callBack.onSuccess(data);
                    }
                }
            });

        } catch (Throwable e) {
        }
    }

    /**
     * desc   : 获取用户信息
     */
    public static void userInfo(final OnHttpCallback<UserInfo> callBack) {
        OkHttpEngine.getHttpEngine().post("user/get_user_info", null, new HttpCallBack<ResultData<UserInfo>>() {
            @Override
            public void onError(int code, String msg) {
                if (callBack != null) {
                    callBack.onError(code, msg);
                }
            }

            @Override
            public void onRequest() {
                if (callBack != null) {
                    callBack.onRequest();
                }
            }

            @Override
            public void onSuccess(ResultData<UserInfo> data) {
                // Passing false marks a real fetch, so UserManager sets its init flag and
                // isCartoonVip starts using the VIP counts. A null payload or empty userid leaves
                // UserManager unchanged, but the callback still receives that payload.
                UserManager.getInstance().updateUserInfo(data.getData(), false);
                if (callBack != null) {
                    callBack.onSuccess(data.getData());
                }
            }
        });
    }

}
