/*
 * Shows one comic's detail page: it reads the comic id from the launching intent, requests the
 * detail, and fills the header, a horizontal chapter strip and the comment list from the result.
 * The like and follow buttons send a request and, on success, flip a local "1"/"0" status and swap
 * the button icon without reloading. Tapping a chapter requests its page. An
 * ApiConstance.IMAGE_BUY error offers a rewarded video, and a valid result unlocks the chapter and
 * retries. A successful chapter request opens the reader and sets a flag so that onResume reloads
 * the detail and the recommendations. The interstitial and express ads show only after the first
 * successful load.
 */
package com.umeng.analytics.index.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.JsonObject;
import com.umeng.analytics.R;
import com.umeng.analytics.advert.AdSdk;
import com.umeng.analytics.advert.help.Result;
import com.umeng.analytics.advert.listener.OnShowListener;
import com.umeng.analytics.advert.view.ExpressView;
import com.umeng.analytics.base.BaseActivity;
import com.umeng.analytics.index.CartoonData;
import com.umeng.analytics.index.adapter.DetailChapterAdapter;
import com.umeng.analytics.index.adapter.DetailCommentAdapter;
import com.umeng.analytics.index.bean.CartoonDetailBean;
import com.umeng.analytics.index.bean.ChapterDetailBean;
import com.umeng.analytics.index.bean.ChaptersBean;
import com.umeng.analytics.index.bean.CheckMoreChaptersBean;
import com.umeng.analytics.manager.AppManager;
import com.umeng.analytics.net.ApiConstance;
import com.umeng.analytics.user.call.OnHttpCallback;
import com.umeng.analytics.utils.ImageLoader;
import com.umeng.analytics.utils.ScreenUtils;
import com.umeng.analytics.utils.ToastUtils;
import com.umeng.analytics.utils.Utils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 漫画详情
 */
public class CartoonDetailActivity extends BaseActivity {
    /**
     * Starts the detail page for one comic id. The id travels as the "id" extra that onCreated
     * reads, so both places must use the same key.
     */
    public static void startDetail(Context context, String id) {
        Intent intent = new Intent(context, CartoonDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon_detail);
    }

    private String id, title, cover, intro;

    @Override
    public void onCreated() {
        useFullScreenStatusBar();
        // Sizes the placeholder status bar view to the real status bar height, so the content
        // below it is not covered in full-screen mode.
        findViewById(R.id.status_bar).getLayoutParams().height = ScreenUtils.getStatusBarHeight(this);
        findViewById(R.id.back_btn).setOnClickListener(v -> click(v));
        findViewById(R.id.detail_banner).setOnClickListener(v -> click(v));
        findViewById(R.id.more_comment).setOnClickListener(v -> click(v));
        findViewById(R.id.tv_more).setOnClickListener(v -> click(v));
        likeTv = findViewById(R.id.tv_like);
        followTv = findViewById(R.id.tv_follow);
        likeTv.setOnClickListener(v -> click(v));
        followTv.setOnClickListener(v -> click(v));
        // The id must be read before loadData, because every request in this class sends it.
        id = getIntent().getStringExtra("id");
        loadData();
        likeView = findViewById(R.id.recommend_like);
        likeView.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh is set only when a chapter request has opened the reader, so returning from the
        // reader reloads the detail and the recommendations once. Clearing the flag first keeps
        // later resumes from reloading again.
        if (refresh) {
            refresh = false;
            loadData();
            likeView.loadData();
        }
    }

    private boolean refresh;

    private void click(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (view.getId() == R.id.detail_banner) {
            // The banner opens the hot recommendation page once the video closes, whatever the
            // result. The more_comment button shows a video with no follow-up.
            AdSdk.showVideo(this, new OnShowListener() {
                @Override
                public void onClosure(Result result) {
                    startActivity(new Intent(CartoonDetailActivity.this, HotRecommendActivity.class));
                }
            });
        } else if (view.getId() == R.id.more_comment) {
            AdSdk.showVideo(this, null);
        } else if (view.getId() == R.id.tv_like) {
            cartoonLike();
        } else if (view.getId() == R.id.tv_follow) {
            cartoonFollow();
        } else if (view.getId() == R.id.tv_more) {
            showChapterDialog();
        }
    }

    private TextView likeTv;
    private TextView followTv;
    /**
     * These are local copies of the server's follow and like flags. "1" means on, and any other
     * value, including null, means off.
     */
    private String followStatus, likeStatus;
    private RecommendLikeView likeView;
    // 漫画--关注
    private void cartoonFollow() {
        CartoonData.cartoonFollow(id, new OnHttpCallback<JsonObject>() {

            @Override
            public void onError(int status, String errMessage) {
                Toast.makeText(CartoonDetailActivity.this, "收藏失败，稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequest() {

            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                // The new state is flipped from the last known value and the response body is
                // ignored. For example, "1" becomes "0", while "0" or null becomes "1".
                followStatus = "1".equals(followStatus) ? "0" : "1";
                setFollowView();
            }
        });
    }

    private void setFollowView() {
        // Only the left compound drawable is set: the first icon when followStatus is "1", the
        // second otherwise.
        followTv.setCompoundDrawablesWithIntrinsicBounds("1".equals(followStatus) ? R.mipmap.ic_tof_eyg_followe2 : R.mipmap.ic_ndt_cspim_foolow, 0, 0, 0);
    }

    // 漫画--点赞
    private void cartoonLike() {
        CartoonData.cartoonLike(id, new OnHttpCallback<JsonObject>() {

            @Override
            public void onError(int status, String errMessage) {
                Toast.makeText(CartoonDetailActivity.this, "点赞失败，稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequest() {

            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                // This makes the same local flip as follow. Only the icon changes; the like count
                // text is set only in showHead.
                likeStatus = "1".equals(likeStatus) ? "0" : "1";
                setLikeView();
            }
        });
    }

    private void setLikeView() {
        likeTv.setCompoundDrawablesWithIntrinsicBounds("1".equals(likeStatus) ? R.mipmap.ic_bhcby_qmklz_like2 : R.mipmap.ic_xnw_uwd_like1, 0, 0, 0);
    }

    private void loadData() {
        // Each call shows a loading dialog in onRequest and closes it on both success and error.
        // Errors are otherwise silent and leave the previous content in place.
        CartoonData.cartoonDetail(id, new OnHttpCallback<CartoonDetailBean>() {
            @Override
            public void onError(int status, String errMessage) {
                closeLoadingDialog();
            }

            @Override
            public void onRequest() {
                showLoadingDialog("请求中…");
            }

            @Override
            public void onSuccess(CartoonDetailBean bean) {
                closeLoadingDialog();
                setPageView(bean);
                // isShowAd limits the interstitial and the express view to the first successful
                // load, so reloads from onResume do not show them again.
                if (!isShowAd) {
                    isShowAd = true;
                    AdSdk.showInsert(CartoonDetailActivity.this, null);
                    ExpressView expressView = findViewById(R.id.express_view);
                    expressView.showExpress();
                }
            }
        });
    }

    private void setPageView(CartoonDetailBean bean) {
        showHead(bean);
        showChapter(bean.getChapters(), bean.getRecord_id());
        showComment(bean.getComment());
    }

    private void showHead(CartoonDetailBean bean) {
        // title, cover and intro are kept in fields because checkMoreStatus later passes them to
        // DetailMoreActivity.
        this.title = bean.getTitle();
        this.cover = bean.getCover();
        this.intro = bean.getIntro();
        ImageView bgCover = findViewById(R.id.bg_cover);
        // Exceptions thrown while building the Glide request are caught and logged, so the rest of
        // the header is still filled. Failed loads fall back to the default cover through error().
        try {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(R.drawable.ic_default_cover)
                    .error(R.drawable.ic_default_cover);
            Glide.with(bgCover.getContext())
                    .load(bean.getCover())
                    .apply(options)
                    .into(bgCover);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShapeableImageView cover = findViewById(R.id.detail_cover);
        ImageLoader.loadImage(cover, this.cover);
        ((TextView) findViewById(R.id.detail_title)).setText(this.title);
        ((TextView) findViewById(R.id.detail_intro)).setText(this.intro);
        // 分类标签
        LinearLayout categoryLayout = findViewById(R.id.detail_category);
        // Tags are rebuilt on each load, so removing the old views first keeps a reload from
        // duplicating them.
        categoryLayout.removeAllViews();
        if (bean.getCategory() != null && !bean.getCategory().isEmpty()) {
            int height = ScreenUtils.dip2px(20);
            int margin = ScreenUtils.dip2px(6);
            // One LayoutParams instance is shared by every tag: wrap width, 20dp tall, with an 8dp
            // gap on the right.
            ViewGroup.LayoutParams sub = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            ((LinearLayout.LayoutParams) sub).rightMargin = ScreenUtils.dip2px(8);
            categoryLayout.setVisibility(View.VISIBLE);
            for (CartoonDetailBean.CategoryBean item : bean.getCategory()) {
                TextView categoryTv = new TextView(this);
                // An empty color falls back to #A47AE0. Any other value must be a string that
                // Color.parseColor accepts, or it throws IllegalArgumentException.
                int color = Color.parseColor(TextUtils.isEmpty(item.getColor()) ? "#A47AE0" : item.getColor());
                categoryTv.setTextColor(color);
                categoryTv.setText(item.getTitle());
                categoryTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                categoryTv.setPadding(margin, 0, margin, 0);
                categoryTv.setGravity(Gravity.CENTER);
                categoryTv.setIncludeFontPadding(false);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setStroke(3, color);
                // A corner radius equal to the full height gives the tag rounded ends. The 3px
                // stroke uses the same color as the text.
                drawable.setCornerRadius(height);
                categoryTv.setBackground(drawable);
                categoryLayout.addView(categoryTv, sub);
            }
        } else {
            categoryLayout.setVisibility(View.GONE);
        }
        TextView readTv = findViewById(R.id.tv_read);
        // The statuses come from the fresh detail, so a reload replaces any state set earlier by
        // the like and follow toggles.
        likeStatus = bean.getUser_up();
        followStatus = bean.getFollow();
        likeTv.setText(String.format("%s喜欢", Utils.formatWan(bean.getUp_num(), true)));
        readTv.setText(String.format("%s观看", Utils.formatWan(bean.getRead(), true)));
        setLikeView();
        setFollowView();
    }

    private DetailChapterAdapter adapter;

    private void getChapterInfo(String chapterId) {
        // An empty chapter id has nothing to open, so no request is sent.
        if (TextUtils.isEmpty(chapterId)) {
            return;
        }
        CartoonData.getChapterPage(id, chapterId, new OnHttpCallback<ChapterDetailBean>() {
            @Override
            public void onError(int status, String errMessage) {
                closeLoadingDialog();
                // The error status picks the path: ApiConstance.IMAGE_BUY offers a rewarded video,
                // status 0 goes to deBlockVip, and any other status shows the server message.
                if (ApiConstance.IMAGE_BUY == status) {
                    // 看视频解锁
                    AdSdk.showVideo(CartoonDetailActivity.this, new OnShowListener() {
                        @Override
                        public void onClosure(Result result) {
                            // Only a valid result sends the unlock with type "1". An invalid
                            // result sends nothing, and the chapter stays as it was.
                            if (result.isValid()) {
                                delockChapter(chapterId, "1");
                            }
                        }

                        @Override
                        public void onShow(ATAdInfo atAdInfo, Activity activity) {
                            // The tip is shown on the activity passed in by the ad callback, not
                            // on this page.
                            ToastUtils.showVideoToast(activity, AppManager.getInstance().getTips(2));
                        }
                    });
                } else if (status == 0) {
                    deBlockVip();
                } else {
                    Toast.makeText(CartoonDetailActivity.this, errMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequest() {
                showLoadingDialog("章节获取中…");
            }

            @Override
            public void onSuccess(ChapterDetailBean bean) {
                closeLoadingDialog();
                refresh = true;
                CartoonActivity.startPreView(CartoonDetailActivity.this, id, bean);
            }
        });
    }

    /**
     * 章节解锁
     *
     * @param chapterId
     * @param type      1视频解锁
     */
    private void delockChapter(String chapterId, String type) {
        CartoonData.chapterDeblock(id, chapterId, type, new OnHttpCallback<JsonObject>() {
            @Override
            public void onError(int status, String errMessage) {
                Toast.makeText(CartoonDetailActivity.this, errMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequest() {

            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                // After a successful unlock, the same chapter id is requested again through
                // getChapterInfo, which opens the reader on success.
                getChapterInfo(chapterId);
            }
        });
    }

    private boolean isShowAd;

    private void showChapter(List<ChaptersBean> chapters, String record) {
        RecyclerView recyclerView = findViewById(R.id.chapter_recycler);
        if (chapters != null && !chapters.isEmpty()) {
            TextView indexTv = findViewById(R.id.detail_index);
            // position defaults to 0. With no record, or a record that matches no chapter id, the
            // strip starts at the first chapter.
            int position = 0;
            if (!TextUtils.isEmpty(record)) {
                indexTv.setVisibility(View.VISIBLE);
                for (int i = 0; i < chapters.size(); i++) {
                    ChaptersBean bean = chapters.get(i);
                    // The loop stops at the first chapter whose id equals the record and shows
                    // that chapter's name in the continue-reading line.
                    if (record.equals(bean.getId())) {
                        position = i;
                        indexTv.setText(Html.fromHtml(String.format("继续阅读: <font color=\"#9347FF\">%s</font>", bean.getChapter_name())));
                        break;
                    }
                }
            } else {
                indexTv.setVisibility(View.VISIBLE);
            }
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // The adapter is kept in a field because showChapterDialog later reads its data and
            // current chapter id.
            adapter = new DetailChapterAdapter(record);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NotNull View view, int position) {
                    // The position indexes the same chapters list that fills this adapter below.
                    ChaptersBean chaptersBean = chapters.get(position);
                    if (chaptersBean != null) {
                        getChapterInfo(chaptersBean.getId());
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            // The list is set before scrolling so that the target position already exists.
            adapter.setList(chapters);
            recyclerView.scrollToPosition(position);
        } else {
            // With no chapters, the strip is hidden and the adapter field is left as it was, null
            // if no load has set it. In that case showChapterDialog returns early.
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void showComment(List<CartoonDetailBean.CommentsBean> comments) {
        RecyclerView recyclerView = findViewById(R.id.comment_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A new adapter is built on each load, so a reload replaces the comments rather than
        // appending to them.
        BaseQuickAdapter<CartoonDetailBean.CommentsBean, BaseViewHolder> adapter = new DetailCommentAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setList(comments);
    }

    private void showChapterDialog() {
        // The dialog needs the chapter adapter, which exists only after some load has returned
        // chapters.
        if (adapter == null || adapter.getData() == null) {
            return;
        }
        ChaptersDialog dialog = new ChaptersDialog(this);
        dialog.setChapterClickListener(new ChaptersDialog.OnChapterClick() {
            @Override
            public void click(ChaptersBean bean, int position) {
                getChapterInfo(bean.getId());
            }

            @Override
            public void more() {
                checkMoreStatus();
            }
        });
        // Taps in the dialog go through the same getChapterInfo path as the strip, including the
        // video unlock flow.
        dialog.showDialog(adapter.getCurrentChapterId(), adapter.getData());
    }

    /**
     * 查询更多章节
     */
    private void checkMoreStatus() {
        CartoonData.getMoreChapter(id, new OnHttpCallback<CheckMoreChaptersBean>() {
            @Override
            public void onError(int status, String errMessage) {
                closeLoadingDialog();
                Toast.makeText(CartoonDetailActivity.this, errMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequest() {
                showLoadingDialog("更多章节查询中…");
            }

            @Override
            public void onSuccess(CheckMoreChaptersBean bean) {
                closeLoadingDialog();
                // A numCode of "1" only shows the no-more-chapters toast. Any other code, or a
                // null bean, opens DetailMoreActivity with the header fields saved in showHead.
                if (bean != null && "1".equals(bean.getNumCode())) {
                    Toast.makeText(CartoonDetailActivity.this, "暂无更多章节", Toast.LENGTH_SHORT).show();
                } else {
                    DetailMoreActivity.startDetailMore(CartoonDetailActivity.this, id, title, cover, intro, bean);
                }
            }
        });
    }

}
