/*
 * Self-contained recommendation block: it inflates its own layout, shows items in a three-column
 * grid and opens the detail screen on tap. Nothing is fetched until a caller invokes loadData. The
 * view then hides itself on an error or an empty list and shows the grid otherwise.
 */
package com.umeng.analytics.index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.umeng.analytics.R;
import com.umeng.analytics.index.adapter.CartoonAdapter;
import com.umeng.analytics.user.AppData;
import com.umeng.analytics.user.bean.BookshelfBean;
import com.umeng.analytics.user.call.OnHttpCallback;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RecommendLikeView extends LinearLayout {

    private CartoonAdapter recomAdapter;

    public RecommendLikeView(Context context) {
        // Passes null attributes so that both constructors build the same content through
        // initView.
        super(context, null);
        initView(context);
    }

    public RecommendLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_recommend_like, this);
        RecyclerView likeRecView = findViewById(R.id.like_view);
        likeRecView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recomAdapter = new CartoonAdapter();
        recomAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NotNull BaseQuickAdapter<?, ?> adapter, @NotNull View view, int position) {
                BookshelfBean.ItemBean bean = (BookshelfBean.ItemBean) view.getTag();
                // The bean comes from the item view's tag, and the context captured from the
                // constructor launches the detail screen.
                CartoonDetailActivity.startDetail(context, bean.getId());
            }
        });
        likeRecView.setAdapter(recomAdapter);
    }

    private void showRecommendsView(List<BookshelfBean.ItemBean> list) {
        // GONE removes the whole block from the layout, so an empty result takes up no space.
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            recomAdapter.setList(list);
        }
    }

    public void loadData() {
        AppData.recommendData(new OnHttpCallback<BookshelfBean>() {
            @Override
            public void onError(int code, String msg) {
                // A failed request hides the block instead of showing an error; any list set by an
                // earlier load stays in the adapter.
                setVisibility(GONE);
            }

            @Override
            public void onSuccess(BookshelfBean data) {
                showRecommendsView(data.getList());
            }

            @Override
            public void onRequest() {

            }
        });
    }
}
