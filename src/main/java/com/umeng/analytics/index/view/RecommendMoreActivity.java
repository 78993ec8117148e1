/*
 * Shows a paged vertical list of items of one type, fetched through AppData.moreData, under a
 * title passed in by the launching intent. onCreated builds the list and its adapter, links item
 * taps to the detail screen and load-more to loadData, reads the extras and then requests the
 * first page. The field page starts at 1 and advances only in showPage after a non-empty response.
 * Whether page is still 1 decides what each callback does: on the first page they use a loading
 * dialog and an in-list error view, and on later pages they use the adapter's load-more footer and
 * a toast.
 */
package com.umeng.analytics.index.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.umeng.analytics.R;
import com.umeng.analytics.base.BaseActivity;
import com.umeng.analytics.index.adapter.RecommedMoreAdapter;
import com.umeng.analytics.user.AppData;
import com.umeng.analytics.user.bean.BookshelfBean;
import com.umeng.analytics.user.call.OnHttpCallback;
import com.umeng.analytics.utils.ScreenUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RecommendMoreActivity extends BaseActivity {
    /**
     * Read from the intent in onCreated before the first request, and sent unchanged with every
     * page request.
     */
    private String type;
    /**
     * 1-based number of the next page to request; a failed or empty request leaves it unchanged,
     * so a retry asks for the same page.
     */
    private int page = 1;
    /**
     * A response with fewer items than this is treated as the last page.
     */
    private int pageSize = 15;
    private RecommedMoreAdapter adapter;



    private void loadData() {
        AppData.moreData(type, page, pageSize, new OnHttpCallback<BookshelfBean>() {
            @Override
            public void onError(int code, String msg) {
                closeLoadingDialog();
                // A first-page failure has no items to keep, so the message goes into a tappable
                // empty view; a later failure keeps the loaded items and marks the footer as
                // failed.
                if (page == 1) {
                    showError(msg);
                } else {
                    adapter.getLoadMoreModule().loadMoreFail();
                    Toast.makeText(RecommendMoreActivity.this, msg, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onRequest() {
                if (page == 1) {
                    showLoadingDialog("请求中");
                }
            }

            @Override
            public void onSuccess(BookshelfBean data) {
                // The dialog is only opened for page 1 in onRequest, so it is only closed then.
                if (page == 1) {
                    closeLoadingDialog();
                }
                showPage(data.getList());
            }
        });

    }



    /**
     * Tapping the error view calls loadData again with page still at 1, because page only advances
     * after a successful non-empty page.
     */
    private void showError(String msg) {
        View view = View.inflate(this, R.layout.view_loading, null);
        TextView load_msg = view.findViewById(R.id.load_msg);
        load_msg.setText(msg);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        adapter.setEmptyView(view);
    }

    /**
     * Example with pageSize 15: page 1 returns 15 items, so setList, loadMoreComplete, and page
     * becomes 2; page 2 returns 7, so addData, loadMoreEnd, and page becomes 3.
     */
    private void showPage(List<BookshelfBean.ItemBean> data) {
        if (data != null && !data.isEmpty()) {
            if (page == 1) {
                adapter.setList(data);
            } else {
                adapter.addData(data);
            }

            // A full page means more may exist; a short page ends load-more.
            if (data.size() >= pageSize) {
                adapter.getLoadMoreModule().loadMoreComplete();

            } else {
                adapter.getLoadMoreModule().loadMoreEnd(true);
            }

            page++;
        } else {

            // An empty first page shows the empty layout. An empty later page ends paging and
            // page stays the same.
            if (page == 1) {
                // Clears the list so the empty layout set below is what appears.
                adapter.setList(null);
                adapter.setUseEmpty(true);
                adapter.setEmptyView(R.layout.view_empty);

            } else {
                adapter.getLoadMoreModule().loadMoreEnd(true);
            }
        }
    }


    /**
     * Puts the "type" and "title" extras that onCreated reads; the Context overload below does the
     * same.
     */
    public static void startMoreActivity(Activity activity, String type,String title) {
        Intent intent = new Intent(activity, RecommendMoreActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout whose views onCreated looks up.
        setContentView(R.layout.layout_recommend_more);
    }

    @Override
    public void onCreated() {
        useFullScreenStatusBar();
        View statusBar = findViewById(R.id.status_bar);
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        // Makes the status_bar view as tall as the system status bar, so the header below it
        // starts under the bar.
        layoutParams.height = ScreenUtils.getStatusBarHeight(this);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RecyclerView cartoonRecycler = findViewById(R.id.cartoon_recycler);
        cartoonRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecommedMoreAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NotNull View view, int position) {
                // The item comes from the clicked view's tag rather than from position, so the
                // adapter has to set that tag.
                BookshelfBean.ItemBean tag = (BookshelfBean.ItemBean) view.getTag();
                CartoonDetailActivity.startDetail(RecommendMoreActivity.this,tag.getId());
            }
        });

        // Load-more reuses loadData; showPage has already advanced page past the last loaded page.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        cartoonRecycler.setAdapter(adapter);
        // The adapter is created above before the first request, because the callbacks in loadData
        // use it.
        type = getIntent().getStringExtra("type");
        String title = getIntent().getStringExtra("title");
        TextView title_tv = findViewById(R.id.title_tv);
        title_tv.setText(title);

        loadData();
    }

    public static void startMoreActivity(Context context, String type,String title) {
        Intent intent = new Intent(context, RecommendMoreActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
