/*
 * Shows the home feed of index rows in a vertical list, loaded through CartoonData.index with this
 * fragment as the HTTP callback. The pull-to-refresh gesture and the LoadingView retry action both
 * lead to onRefresh, which requests data only when getPosition() is 0. While the list is empty,
 * the callbacks switch the full-screen loading or error view; once rows exist, they switch the
 * swipe spinner instead. The first successful load also pre-caches a video ad and an interstitial
 * ad, once per fragment instance.
 */
package com.umeng.analytics.index;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.umeng.analytics.R;
import com.umeng.analytics.advert.AdSdk;
import com.umeng.analytics.advert.help.Result;
import com.umeng.analytics.advert.listener.OnShowListener;
import com.umeng.analytics.base.BaseFragment;
import com.umeng.analytics.index.adapter.CartoonIndexAdapter;
import com.umeng.analytics.index.bean.CartoonIndexItem;
import com.umeng.analytics.index.view.HotRecommendActivity;
import com.umeng.analytics.user.UserManager;
import com.umeng.analytics.user.call.OnHttpCallback;
import com.umeng.analytics.widget.LoadingView;

import java.util.List;

public class IndexHomeFragment extends BaseFragment implements OnHttpCallback<List<CartoonIndexItem>> {

    private LoadingView mLoadingView;
    private CartoonIndexAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Set on the first onSuccess so ad caching runs once per fragment instance; later refreshes
     * skip it.
     */
    private boolean isCacheAd = false;

    public IndexHomeFragment() {
    }

    /**
     * Stores the tab position through setPosition; onRefresh requests data only when this is 0.
     */
    public IndexHomeFragment(int position) {
        setPosition(position);
    }

    @Override
    public int inLayoutId() {
        return R.layout.fragment_index;
    }


    @Override
    public void onCreated() {
        showContentView();

        mRefreshLayout = findViewById(R.id.swiper_layout);
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        //下拉滑动距离
        mRefreshLayout.setProgressViewOffset(true, 0, 150);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                IndexHomeFragment.this.onRefresh();
            }
        });


        // This view becomes the adapter's empty view, so its retry action refreshes through the
        // same path as the swipe gesture.
        mLoadingView = new LoadingView(getContext());
        mLoadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                IndexHomeFragment.this.onRefresh();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Starts with no data; rows arrive through setList in onSuccess.
        mAdapter = new CartoonIndexAdapter(null);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                CartoonIndexItem cartoonIndexItem = mAdapter.getData().get(position);
                // Only rows flagged isBxItem react to taps. A VIP user is shown a video first, and
                // HotRecommendActivity opens only if the closing Result is valid; a non-VIP user
                // goes to deBlockVip instead.
                if (cartoonIndexItem.isBxItem()) {
                    if (UserManager.getInstance().isCartoonVip()){
                        AdSdk.showVideo(getContext(), new OnShowListener() {
                            @Override
                            public void onClosure(Result result) {
                                if (result.isValid()) {
                                    startActivity(new Intent(getContext(), HotRecommendActivity.class));
                                }
                            }
                        });
                    } else {
                        deBlockVip();
                    }
                }
            }
        });
        // Set before any data exists, so the loading and error states are what the user sees while
        // the list is empty.
        mAdapter.setEmptyView(mLoadingView);
        recyclerView.setAdapter(mAdapter);

        // Triggers the first load as soon as the views are built.
        onRefresh();
    }


    @Override
    public void onRequest() {
        // An empty list means a first or previously failed load, so the full-screen loading view
        // is shown; with rows already listed, only the swipe spinner runs and the old content
        // stays visible.
        if (mAdapter.getData().size() == 0) mLoadingView.showLoadingStatus();
        else {
            if (mRefreshLayout != null) mRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onSuccess(List<CartoonIndexItem> data) {
        // The view fields are only assigned in onCreated, so each is null-checked before use.
        if (mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
        if (mLoadingView != null) mLoadingView.reset();
        if (mAdapter != null) {
            // setList replaces the whole list, so a refresh never appends to old rows.
            mAdapter.setList(data);
        }

        if (!isCacheAd) {
            isCacheAd = true;
            AdSdk.cacheVideo(getActivity());
            AdSdk.cacheInsert(getActivity());
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
        // The message goes to the empty view, so it is seen only while the list has no rows;
        // otherwise only the spinner stops.
        if (mLoadingView != null) mLoadingView.showErrorStatus(msg);
    }

    @Override
    public void onRefresh() {
        // Fragments created for any other position issue no request here.
        if (getPosition() == 0) CartoonData.index(this);
    }
}
