/*
 * Shows a paged grid of comics filtered by a category and a sort type. The category radio buttons
 * come from a copy of the app config with "全部" prepended. Checking one, or switching the hot tab,
 * resets page to 1 and reloads. Each successful response replaces the grid. When a response is
 * full, a next footer is attached and page advances, so tapping the footer requests the following
 * page. Tapping a cover opens CartoonDetailActivity with that item's id.
 */
package com.umeng.analytics.index.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.expressad.widget.FeedbackRadioGroup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.umeng.analytics.R;
import com.umeng.analytics.base.BaseFragment;
import com.umeng.analytics.index.adapter.CartoonAdapter;
import com.umeng.analytics.manager.AppManager;
import com.umeng.analytics.user.AppData;
import com.umeng.analytics.user.bean.BookshelfBean;
import com.umeng.analytics.user.call.OnHttpCallback;
import com.umeng.analytics.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CategoryFragment extends BaseFragment {

    public CategoryFragment() {

    }

    /**
     * The position goes to BaseFragment through setPosition; the no-argument constructor does not
     * call it.
     */
    public CategoryFragment(int position) {
        setPosition(position);
    }

    @Override
    public int inLayoutId() {
        return R.layout.fragment_catrgory;
    }

    @Override
    public void onCreated() {
        showContentView();
        findViewById(R.id.status_bar).getLayoutParams().height = ScreenUtils.getStatusBarHeight(getContext());
        initCategory();
        cartoonRecycler = findViewById(R.id.cartoon_recycler);
        // The grid has three columns, so a full page of 18 fills six rows.
        cartoonRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new CartoonAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NotNull View view, int position) {
                // The item is read from the clicked view's tag, not from the adapter data. The
                // cast fails unless the tag holds a BookshelfBean.ItemBean.
                BookshelfBean.ItemBean bean = (BookshelfBean.ItemBean) view.getTag();
                CartoonDetailActivity.startDetail(getActivity(), bean.getId());
            }
        });
        countTv = findViewById(R.id.cartoon_count);
        cartoonRecycler.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // This reloads with the current page value, which is not reset here.
        loadData();
    }

    @Override
    public void onShow(boolean fromLifecycle) {
        super.onShow(fromLifecycle);
        // The first load happens only on a page switch (not a resume) while the list is still empty.
        if (!fromLifecycle && adapter.getData().isEmpty()) {
            page = 1;
            loadData();
        }
    }

    private RecyclerView cartoonRecycler;
    private CartoonAdapter adapter;
    private TextView countTv;
    private String dataType = "1";
    /**
     * page is 1-based. pageSize sets both the request size and the full-page test in showList.
     */
    private int page = 1, pageSize = 18;

    private void initCategory() {
        FeedbackRadioGroup group = findViewById(R.id.category_group);
        List<String> config = AppManager.getInstance().getAppConfig().getIndex_category_config();
        // A copy, so "全部" is not added to the shared config list again on each view creation.
        List<String> categoryList = config == null ? null : new ArrayList<>(config);
        if (categoryList != null && !categoryList.isEmpty()) {
            group.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams sub = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(30));
            ((RadioGroup.LayoutParams) sub).leftMargin = ScreenUtils.dip2px(12);
            ((RadioGroup.LayoutParams) sub).topMargin = ScreenUtils.dip2px(12);
            categoryList.add(0, "全部");
            for (int i = 0; i < categoryList.size(); i++) {
                RadioButton tv = new RadioButton(getContext());
                tv.setText(categoryList.get(i));
                // Each button's id is its index, which the listener uses to look up the category;
                // index 0 is "全部".
                tv.setId(i);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tv.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.selector_category));
                tv.setBackgroundResource(R.drawable.selector_category_bg);
                tv.setPadding(ScreenUtils.dip2px(12), 0, ScreenUtils.dip2px(12), 0);
                tv.setButtonDrawable(null);
                tv.setHeight(ScreenUtils.dip2px(30));
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(sub);
                group.addView(tv);
            }
            // Checking index 0 before the listener is attached sets the default without starting a
            // load.
            group.check(0);
            category = categoryList.get(0);
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    category = categoryList.get(checkedId);
                    page = 1;
                    loadData();
                }
            });
        } else {
            category = "";
            group.setVisibility(View.GONE);
        }
        RadioGroup hotGroup = findViewById(R.id.hotGroup);
        hotGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Only tab_hot selects "2". Any other checked id, including -1 when the check is
                // cleared, selects "1".
                if (id == R.id.tab_hot) {
                    dataType = "2";
                } else {
                    dataType = "1";
                }
                page = 1;
                loadData();
            }
        });
    }

    private String category;

    private void loadData() {
        AppData.categoryData(category, dataType, page, pageSize, new OnHttpCallback<BookshelfBean>() {
            @Override
            public void onError(int status, String errMessage) {
                closeLoadingDialog();
                // Errors on later pages keep the current grid. Only a first-page failure replaces
                // the content with the error view.
                if (page == 1) {
                    showErrorStatus(errMessage);
                }
            }

            @Override
            public void onRequest() {
                showLoadingDialog("加载中…");
            }

            @Override
            public void onSuccess(BookshelfBean bean) {
                closeLoadingDialog();
                showContentView();
                showList(bean);
            }
        });
    }

    private void showList(BookshelfBean bean) {
        // The count shows 0 when the response is null.
        countTv.setText(String.format("共%s部漫画", bean != null ? bean.getCount() : 0));
        if (bean == null || bean.getList() == null || bean.getList().isEmpty()) {
            // An empty first page clears the grid and shows the empty view. An empty later page
            // only shows a toast and keeps the current items and page.
            if (page == 1) {
                adapter.setList(null);
                adapter.setUseEmpty(true);
                adapter.setEmptyView(R.layout.view_empty);
            } else {
                Toast.makeText(getContext(), "没有更多了", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // setList replaces the items rather than appending, so each page is shown on its own.
        adapter.setList(bean.getList());
        // A response of at least pageSize items counts as full. For example, 18 items on page 1
        // adds the footer and sets page to 2, while 12 items removes the footer and leaves page at
        // 1.
        if (bean.getList().size() >= pageSize) {
            // The footer count check keeps the same view from being added twice over consecutive
            // full pages.
            if (adapter.getFooterLayoutCount() == 0) {
                getFootNext();
                adapter.setFooterView(nextBtn);
            }
            page += 1;
        } else {
            adapter.removeAllFooterView();
        }
    }

    private View nextBtn;

    private void getFootNext() {
        // The footer is inflated once and reused. Its tap loads the page that showList already
        // advanced and scrolls to the top so the new page starts there.
        if (nextBtn == null) {
            nextBtn = View.inflate(getContext(), R.layout.view_footer_next, null);
            nextBtn.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cartoonRecycler.scrollToPosition(0);
                    loadData();
                }
            });
        }
    }
}
