/*
 * Paged list of hot recommendations. loadData requests the current page, showPage fills or extends
 * the adapter and advances page, and the adapter's load-more module calls loadData again when the
 * user scrolls to the end. Page 1 gets a blocking loading dialog and, on failure, a retry view;
 * later pages report through the load-more footer instead. Tapping an item opens that comic's
 * detail screen.
 */
package com.umeng.analytics.index.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.umeng.analytics.R;
import com.umeng.analytics.base.BaseActivity;
import com.umeng.analytics.index.adapter.RecommedHotAdapter;
import com.umeng.analytics.user.AppData;
import com.umeng.analytics.user.bean.BookshelfBean;
import com.umeng.analytics.user.call.OnHttpCallback;
import com.umeng.analytics.utils.ScreenUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HotRecommendActivity extends BaseActivity {

    private RecommedHotAdapter adapter;

    /**
     * Next page to request, starting at 1. It only advances after a non-empty result, so a retry
     * asks for the same page again.
     */
    private int page = 1;
    /**
     * Also the test for whether more pages exist: a page shorter than this ends the paging.
     */
    private int pageSize = 20;

    private void loadData() {
        AppData.hotData(page, pageSize, new OnHttpCallback<BookshelfBean>() {
            @Override
            public void onError(int code, String msg) {
                closeLoadingDialog();
                // page is still 1 only when the first request failed, so the retry view replaces
                // the list. Later failures keep the loaded items, and the footer marks the load as
                // failed.
                if (page == 1) {
                    showError(msg);
                } else {
                    adapter.getLoadMoreModule().loadMoreFail();
                    Toast.makeText(HotRecommendActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(BookshelfBean data) {
                // Only page 1 opened a loading dialog in onRequest, so only page 1 closes it here.
                if (page == 1) {
                    closeLoadingDialog();
                }
                showPage(data.getList());
            }

            @Override
            public void onRequest() {
                if (page == 1) {
                    showLoadingDialog("请求中");
                }
            }
        });
    }

    private void showError(String error) {
        View emptyView = View.inflate(this, R.layout.view_loading, null);
        TextView msg = emptyView.findViewById(R.id.load_msg);
        msg.setText(error);
        // Tapping the error view calls loadData with page unchanged, so page 1 is requested again.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        adapter.setEmptyView(emptyView);
    }

    /**
     * On page 1 an empty result clears the list and shows the empty layout. On later pages an
     * empty result ends the paging.
     */
    private void showPage(List<BookshelfBean.ItemBean> list) {
        if (list == null || list.isEmpty()) {
            if (page == 1) {
                adapter.setList(null);
                adapter.setUseEmpty(true);
                adapter.setEmptyView(R.layout.view_empty);
            } else {
                adapter.getLoadMoreModule().loadMoreEnd(true);
            }
            return;
        }
        if (page == 1) {
            adapter.setList(list);
        } else {
            adapter.addData(list);
        }
        // With pageSize 20, a page of 20 items marks the load complete and page becomes 2 for the
        // next scroll. A page of 13 calls loadMoreEnd(true), which ends the paging and hides the
        // footer, although page still increments.
        if (list.size() >= pageSize) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd(true);
        }
        page++;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recommend_hot);
    }

    @Override
    public void onCreated() {
        useFullScreenStatusBar();
        View statusView = findViewById(R.id.status_bar);
        statusView.getLayoutParams().height = ScreenUtils.getStatusBarHeight(this);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RecyclerView recycler = findViewById(R.id.cartoon_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecommedHotAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NotNull BaseQuickAdapter<?, ?> adapter, @NotNull View view, int position) {
                // The bean is taken from the clicked view's tag, not looked up by position.
                BookshelfBean.ItemBean bean = (BookshelfBean.ItemBean) view.getTag();
                CartoonDetailActivity.startDetail(HotRecommendActivity.this, bean.getId());
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        recycler.setAdapter(adapter);
        loadData();
    }
}
