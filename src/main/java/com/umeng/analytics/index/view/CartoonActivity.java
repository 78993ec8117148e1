/*
 * Chapter preview screen that shows a chapter's pages in a vertical list, with a footer holding
 * back and next chapter buttons. The first chapter arrives through the intent built by
 * startPreView. Each next tap fetches the following chapter and swaps it in. A locked chapter
 * (IMAGE_BUY) plays a video ad, unlocks with type "1" when the ad closes, and fetches the same
 * chapter again. The id of the next chapter is kept in a field so successive taps move forward
 * chapter by chapter.
 */
package com.umeng.analytics.index.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.google.gson.JsonObject;
import com.umeng.analytics.R;
import com.umeng.analytics.advert.AdSdk;
import com.umeng.analytics.advert.help.Result;
import com.umeng.analytics.advert.listener.OnShowListener;
import com.umeng.analytics.base.BaseActivity;
import com.umeng.analytics.index.CartoonData;
import com.umeng.analytics.index.adapter.CartoonPreviewAdapter;
import com.umeng.analytics.index.bean.ChapterDetailBean;
import com.umeng.analytics.manager.AppManager;
import com.umeng.analytics.net.ApiConstance;
import com.umeng.analytics.user.call.OnHttpCallback;
import com.umeng.analytics.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

// 章节预览界面
public class CartoonActivity extends BaseActivity {

    private CartoonPreviewAdapter adapter;
    private RecyclerView recyclerView;

    private String nextChapterId;
    private String bookId;
    private TextView nextBtn;

    /**
     * The list is cast to ArrayList, so getList must return an ArrayList of Parcelable items or
     * this throws ClassCastException.
     */
    public static void startPreView(Activity activity, String bookId, ChapterDetailBean detailBean) {
        Intent intent = new Intent(activity, CartoonActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("next_id", detailBean.getNext_chapter_id());
        intent.putExtra("next_title", detailBean.getNext_chapter_title());
        intent.putParcelableArrayListExtra("detail", (ArrayList<? extends Parcelable>) detailBean.getList());
        activity.startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon);
    }

    @Override
    public void onCreated() {
        useFullScreenStatusBar();
        recyclerView = findViewById(R.id.cartoon_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new CartoonPreviewAdapter();
        // The footer is added after the pages, so the buttons appear only after the last page.
        View footView = View.inflate(this, R.layout.view_preview_foot, null);
        footView.findViewById(R.id.btn_back).setOnClickListener(this::click);
        nextBtn = footView.findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(this::click);
        adapter.addFooterView(footView);
        recyclerView.setAdapter(adapter);
        Intent intent = getIntent();
        bookId = intent.getStringExtra("book_id");
        nextChapterId = intent.getStringExtra("next_id");
        List<ChapterDetailBean.ListBean> list = intent.getParcelableArrayListExtra("detail");
        // Inserts ListBean(1) at index 1, so pages [p0, p1, p2] become [p0, ListBean(1), p1, p2].
        // This needs a non-null list with at least one element, or it throws.
        list.add(1, new ChapterDetailBean.ListBean(1));
        adapter.setList(list);
        String title = intent.getStringExtra("next_title");
        nextBtn.setText(String.format("下一话  %s", title));
    }

    private void click(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
        else if(view.getId() == R.id.btn_next) {
            // Uses the stored id, which each successful load replaces.
            getChapterInfo(nextChapterId);
        }
    }

    private void getChapterInfo(String chapterId) {
        // With no next id the tap does nothing, and no request or dialog is shown.
        if (TextUtils.isEmpty(chapterId)) {
            return;
        }
        CartoonData.getChapterPage(bookId, chapterId, new OnHttpCallback<ChapterDetailBean>() {
            @Override
            public void onRequest() {
                showLoadingDialog("章节获取中…");
            }

            @Override
            public void onError(int code, String msg) {
                closeLoadingDialog();
                // An IMAGE_BUY code plays a video ad, and closing the ad unlocks the chapter and
                // refetches it. Code 0 goes to deBlockVip, and any other code shows the server
                // message.
                if (ApiConstance.IMAGE_BUY == code) {
                    AdSdk.showVideo(CartoonActivity.this, new OnShowListener() {
                        @Override
                        public void onClosure(Result result) {
                            // Runs on every closure, because the result is not checked.
                            delockChapter(chapterId, "1");
                        }

                        @Override
                        public void onShow(ATAdInfo info, Activity activity) {
                            ToastUtils.showVideoToast(activity, AppManager.getInstance().getTips(2));
                        }
                    });
                } else if (code == 0) {
                    deBlockVip();
                } else {
                    Toast.makeText(CartoonActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(ChapterDetailBean data) {
                closeLoadingDialog();
                // Jumps to the top so the new chapter starts at its first page. Unlike the intent
                // list, no item is inserted at index 1 here.
                recyclerView.scrollToPosition(0);

                // Moves the chain forward: the next tap loads the chapter after this one.
                nextChapterId = data.getNext_chapter_id();
                adapter.setList(data.getList());
                nextBtn.setText(String.format("下一话  %s", data.getNext_chapter_title()));
            }
        });
    }

    /**
     * Unlocks the chapter on the server, then refetches it through getChapterInfo. If that fetch
     * returns IMAGE_BUY again, the ad-and-unlock cycle repeats.
     */
    private void delockChapter(String chapterId, String type) {
        CartoonData.chapterDeblock(bookId, chapterId, type, new OnHttpCallback<JsonObject>() {
            @Override
            public void onRequest() {

            }

            @Override
            public void onError(int code, String msg) {
                // No loading dialog is opened for this request, so a toast is the only feedback.
                Toast.makeText(CartoonActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                getChapterInfo(chapterId);
            }
        });
    }

}
