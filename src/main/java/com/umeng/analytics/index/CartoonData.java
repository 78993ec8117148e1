/*
 * Static request wrappers over OkHttpEngine for cartoon detail, follow, like, category lists,
 * recommendations, chapter pages, chapter unlocking, video task reports and the index feed. Most
 * build a parameter map, post it to a relative endpoint and relay onRequest, onError and onSuccess
 * to an optional OnHttpCallback, unwrapping ResultData to its data. category and changed share a
 * static in-flight counter read through isLoadingCategory, and they and index turn a missing or
 * empty reply into onError(0, "empty"). index passes its reply through changedData, which prepends
 * header items before the list reaches the caller.
 */
package com.umeng.analytics.index;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.umeng.analytics.constance.Constance;
import com.umeng.analytics.index.bean.CartoonDetailBean;
import com.umeng.analytics.index.bean.CartoonIndex;
import com.umeng.analytics.index.bean.CartoonIndexItem;
import com.umeng.analytics.index.bean.CartoonItem;
import com.umeng.analytics.index.bean.CartoonList;
import com.umeng.analytics.index.bean.ChapterDetailBean;
import com.umeng.analytics.index.bean.CheckMoreChaptersBean;
import com.umeng.analytics.net.OkHttpEngine;
import com.umeng.analytics.net.bean.ResultData;
import com.umeng.analytics.net.http.HttpCallBack;
import com.umeng.analytics.user.call.OnHttpCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartoonData {

    /**
     * Shared by category and changed: counts up when either request starts, and down on success
     * or error. isLoadingCategory is therefore true while either one is in flight.
     */
    private static int loadingCount = 0;

    /**
     * 漫画详情
     *
     * @param id
     * @param callBack
     */
    public static void cartoonDetail(String id, final OnHttpCallback<CartoonDetailBean> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("book_id", id);
        // The endpoint path is relative to the engine; getData() is passed on as is, with no null
        // check, unlike category, changed and index.
        OkHttpEngine.getHttpEngine().post("user/cartoon_detail", map, new HttpCallBack<ResultData<CartoonDetailBean>>() {

            @Override
            public void onError(int code, String msg) {
                if (callBack != null) {
                    callBack.onError(code, msg);
                }
            }

            @Override
            public void onRequest() {
                // super.onRequest runs first here; category and changed override onRequest without
                // it.
                super.onRequest();
                if (callBack != null) {
                    callBack.onRequest();
                }
            }

            @Override
            public void onSuccess(ResultData<CartoonDetailBean> result) {
                if (callBack != null) {
                    callBack.onSuccess(result.getData());
                }
            }
        });
    }

    /**
     * 漫画追番
     *
     * @param id
     * @param callBack
     */
    public static void cartoonFollow(String id, final OnHttpCallback<JsonObject> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("book_id", id);
        // Same relay as cartoonDetail, posting book_id and returning the raw JSON data.
        OkHttpEngine.getHttpEngine().post("user/cartoon_follow", map, new HttpCallBack<ResultData<JsonObject>>() {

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
            public void onSuccess(ResultData<JsonObject> result) {
                if (callBack != null) {
                    callBack.onSuccess(result.getData());
                }
            }
        });
    }

    /**
     * 漫画点赞
     *
     * @param id
     * @param callBack
     */
    public static void cartoonLike(String id, final OnHttpCallback<JsonObject> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("book_id", id);
        // Same relay pattern as cartoonFollow with a different endpoint.
        OkHttpEngine.getHttpEngine().post("user/cartoon_up", map, new HttpCallBack<ResultData<JsonObject>>() {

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
            public void onSuccess(ResultData<JsonObject> result) {
                if (callBack != null) {
                    callBack.onSuccess(result.getData());
                }
            }
        });
    }

    /**
     * 分类列表（新版）
     *
     * @param callBack
     */
    public static void category(String category, final OnHttpCallback<List<CartoonItem>> callBack) {
        Map<String, Object> map = new HashMap<>();
        // Always asks for the first page of six items; only category varies. Example:
        // category("x") sends data_type=1, page_size=6, page=1, category=x.
        map.put("data_type", "1");
        map.put("page_size", "6");
        map.put("page", "1");
        map.put("category", category);
        OkHttpEngine.getHttpEngine().post("user/cartoon_cate", map, new HttpCallBack<ResultData<CartoonList>>() {

            @Override
            public void onError(int code, String msg) {
                // Every finished request, success or error, gives back the count taken in
                // onRequest.
                loadingCount--;
                if (callBack != null) {
                    callBack.onError(code, msg);
                }
            }

            @Override
            public void onRequest() {
                // The count rises only when the engine reports the request start, not when
                // category is called.
                loadingCount++;
                if (callBack != null) {
                    callBack.onRequest();
                }
            }

            @Override
            public void onSuccess(ResultData<CartoonList> result) {
                // Decremented before the callback runs, so isLoadingCategory inside the callback
                // already excludes this request.
                loadingCount--;
                if (callBack != null) {
                    // Null data or an empty list is delivered as onError(0, "empty"), so callers
                    // handle one failure path for both.
                    if (result.getData() != null && result.getData().getList().size() > 0) {
                        callBack.onSuccess(result.getData().getList());
                    } else {
                        if (callBack != null) {
                            callBack.onError(0, "empty");
                        }
                    }
                }
            }
        });
    }

    /**
     * 换一换
     *
     * @param callBack
     */
    public static void changed(String id, final OnHttpCallback<List<CartoonItem>> callBack) {
        // Posts with no parameter map.
        OkHttpEngine.getHttpEngine().post("user/cartoon_like", null, new HttpCallBack<ResultData<CartoonList>>() {

            @Override
            public void onError(int code, String msg) {
                // Shares loadingCount with category. Example: both in flight gives 2; one success
                // gives 1 and isLoadingCategory stays true; the other's error gives 0.
                loadingCount--;
                if (callBack != null) {
                    callBack.onError(code, msg);
                }
            }

            @Override
            public void onRequest() {
                loadingCount++;
                if (callBack != null) {
                    callBack.onRequest();
                }
            }

            @Override
            public void onSuccess(ResultData<CartoonList> result) {
                loadingCount--;
                if (callBack != null) {
                    // Checks the list itself for null as well before delivering; any empty outcome
                    // becomes onError(0, "empty").
                    if (result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                        callBack.onSuccess(result.getData().getList());
                    } else {
                        if (callBack != null) {
                            callBack.onError(0, "empty");
                        }
                    }
                }
            }
        });
    }

    /**
     * Mutates and returns the same CartoonIndex; getBook_list() must be non-null. Example:
     * book_list [A, B] with non-empty banners becomes [banner, bixue, A, B], because each add(0)
     * pushes the earlier header down; with an empty book_list or no banners it becomes [bixue,
     * ...].
     */
    private static CartoonIndex changedData(CartoonIndex data) {
        //添加必学数据,动画/漫画
        if (!data.getBook_list().isEmpty() && data.getBanners() != null
                && !data.getBanners().getBanners().isEmpty()) {
            CartoonIndexItem itemBixue = new CartoonIndexItem();
            itemBixue.setItem_category(Constance.DATA_ITEM_BIXUE);
            data.getBook_list().add(0, itemBixue);
            CartoonIndexItem itemBanner = new CartoonIndexItem();
            itemBanner.setBanners(data.getBanners().getBanners());
            itemBanner.setItem_category(Constance.DATA_ITEM_BANNER);
            // Inserted after the bixue item so the banner ends up first.
            data.getBook_list().add(0, itemBanner);
        } else {
            CartoonIndexItem itemBixue = new CartoonIndexItem();
            itemBixue.setItem_category(Constance.DATA_ITEM_BIXUE);
            data.getBook_list().add(0, itemBixue);
        }
        return data;
    }

    /**
     * 章节解锁
     *
     * @param bookId
     * @param chapterId
     * @param callBack
     */
    public static void chapterDeblock(String bookId, String chapterId, String mark, final OnHttpCallback<JsonObject> callBack) {
        Map<String, Object> map = new HashMap<>();
        // Empty or null ids are sent as "0"; TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty(bookId)) {
            bookId = "0";
        }
        if (TextUtils.isEmpty(chapterId)) {
            chapterId = "0";
        }
        map.put("book_id", bookId);
        map.put("chapter_id", chapterId);
        // Same value as Constance.SCENE_CHAPTER, written as a literal.
        map.put("type", "2"); //作为章节解锁任务
        map.put("ad_source", "1");
        map.put("ad_type", "4");
        map.put("ad_code", "0"); //块id
        map.put("mark", mark); //标志
        OkHttpEngine.getHttpEngine().post("user/chapter_adv", map, new HttpCallBack<ResultData<JsonObject>>() {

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
            public void onSuccess(ResultData<JsonObject> result) {
                if (callBack != null) {
                    callBack.onSuccess(result.getData());
                }
            }
        });
    }

    /**
     * 加载章节页
     *
     * @param bookId
     * @param chapterId
     * @param callBack
     */
    public static void getChapterPage(String bookId, String chapterId, final OnHttpCallback<ChapterDetailBean> callBack) {
        Map<String, Object> map = new HashMap<>();
        // Ids are sent as given, with no default, unlike chapterDeblock.
        map.put("book_id", bookId);
        map.put("chapter_id", chapterId);
        OkHttpEngine.getHttpEngine().post("user/cartoon_chapter", map, new HttpCallBack<ResultData<ChapterDetailBean>>() {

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
            public void onSuccess(ResultData<ChapterDetailBean> result) {
                if (callBack != null) {
                    callBack.onSuccess(result.getData());
                }
            }
        });
    }

    /**
     * 获取多章订阅接口
     *
     * @param bookId
     * @param callBack
     */
    public static void getMoreChapter(String bookId, final OnHttpCallback<CheckMoreChaptersBean> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("book_id", bookId);
        // Sends the SCENE_MORE scene code, the same type unlockTaskReport sends.
        map.put("type", Constance.SCENE_MORE);
        OkHttpEngine.getHttpEngine().post("user/chapter_more", map, new HttpCallBack<ResultData<CheckMoreChaptersBean>>() {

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
            public void onSuccess(ResultData<CheckMoreChaptersBean> result) {
                if (callBack != null) {
                    callBack.onSuccess(result.getData());
                }
            }
        });
    }

    /**
     * 漫画首页（新版）
     *
     * @param callBack
     */
    public static void index(final OnHttpCallback<List<CartoonIndexItem>> callBack) {
        // Posts with no parameters; header items are added before the list is delivered.
        OkHttpEngine.getHttpEngine().post("user/new_index_list", null, new HttpCallBack<ResultData<CartoonIndex>>() {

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
            public void onSuccess(ResultData<CartoonIndex> result) {
                // A reply without data is reported as the empty case, as category does.
                if (result.getData() == null) {
                    // Calls this wrapper's own onError, so the callBack null check and the empty
                    // error stay in one place.
                    onError(0, "empty");
                    return;
                }
                // changedData edits the parsed object in place, and the callback gets its
                // book_list with the headers prepended.
                CartoonIndex index = changedData(result.getData());
                if (callBack != null) {
                    callBack.onSuccess(index.getBook_list());
                }
            }
        });
    }


    public static boolean isLoadingCategory() {
        // True while at least one category or changed request is between onRequest and its success
        // or error; the count is static, so it spans all callers.
        return loadingCount > 0;
    }

    /**
     * 上报视频任务
     *
     * @param id
     * @param callBack
     */
    public static void unlockTaskReport(String id, final OnHttpCallback<JsonObject> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("book_id", id);
        // Uses the same SCENE_MORE type as getMoreChapter.
        map.put("type", Constance.SCENE_MORE); //作为多章任务
        OkHttpEngine.getHttpEngine().post("user/add_video_num", map, new HttpCallBack<ResultData<JsonObject>>() {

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
            public void onSuccess(ResultData<JsonObject> result) {
                if (callBack != null) {
                    callBack.onSuccess(result.getData());
                }
            }
        });
    }
}
