/*
 * Bookshelf screen that shows the user's saved books in a three-column grid and a recommendation
 * view below it. Each time the fragment is shown or pulled to refresh, it requests the bookshelf
 * page and reloads the recommendations. A failed request shows the error status, and a successful
 * one fills the grid or shows an empty layout. Tapping a book opens its detail screen.
 */
package com.umeng.analytics.index.view;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.R;
import com.umeng.analytics.base.BaseFragment;
import com.umeng.analytics.index.adapter.BookshelfAdpter;
import com.umeng.analytics.user.AppData;
import com.umeng.analytics.user.bean.BookshelfBean;
import com.umeng.analytics.user.call.OnHttpCallback;
import com.umeng.analytics.utils.ScreenUtils;

import java.util.List;

// 书架页面
public class BookshelfFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;
    private BookshelfAdpter bookAdapter;

    public BookshelfFragment() {
    }

    /**
     * Stores the position through the base class setter.
     */
    public BookshelfFragment(int position) {
        setPosition(position);
    }


    @Override
    public int inLayoutId() {
        return R.layout.fragment_bookshelf;
    }

    @Override
    public void onCreated() {
        // Sizes the status bar placeholder to the device status bar height so content starts below
        // it.
        findViewById(R.id.status_bar).getLayoutParams().height = ScreenUtils.getStatusBarHeight(getContext());
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh runs the same load as showing the fragment, and both response
                // branches stop the spinner.
                loadData();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.bookshelf_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        bookAdapter = new BookshelfAdpter();
        bookAdapter.setOnItemClickListener(this::itemClick);
        recyclerView.setAdapter(bookAdapter);
    }

    private void itemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The clicked view's tag must be a BookshelfBean.ItemBean: another type throws
        // ClassCastException, and a null tag fails at getId.
        BookshelfBean.ItemBean item = (BookshelfBean.ItemBean) view.getTag();
        CartoonDetailActivity.startDetail(getActivity(), item.getId());

    }

    @Override
    public void onShow(boolean fromLifecycle) {
        super.onShow(fromLifecycle);
        // Reloads on every show, so books added elsewhere appear when the user returns.
        loadData();
    }

    private void loadData() {
        AppData.bookshelfPage(new OnHttpCallback<BookshelfBean>() {
            @Override
            public void onRequest() {
            }

            @Override
            public void onError(int code, String msg) {
                refreshLayout.setRefreshing(false);
                showErrorStatus(msg);
            }

            @Override
            public void onSuccess(BookshelfBean data) {
                refreshLayout.setRefreshing(false);
                showContentView();
                showPage(data.getList());
            }
        });
        // Reloads recommendations right after the bookshelf request is issued, without waiting for
        // its result.
        RecommendLikeView view = findViewById(R.id.recommend_like);
        view.loadData();
    }

    private void showPage(List<BookshelfBean.ItemBean> data) {
        // Both a null and an empty list clear the grid and enable the empty layout.
        if (data == null || data.isEmpty()) {
            bookAdapter.setList(null);
            bookAdapter.setUseEmpty(true);
            bookAdapter.setEmptyView(R.layout.view_empty);
        } else {
            bookAdapter.setList(data);
        }
    }
}
