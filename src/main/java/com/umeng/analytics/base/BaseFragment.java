/*
 * Base fragment that places the subclass layout inside a shared frame with a LoadingView overlay
 * and switches between that content and loading, empty or error states. onCreateView builds the
 * views, and onViewCreated marks the fragment created and then calls onCreated. Visibility inside
 * a ViewPager is tracked from setUserVisibleHint together with onResume and onPause, which call
 * onShow and onHide with true when the lifecycle triggered them and false for a page switch. A
 * loading dialog is created lazily and closed when the view is destroyed.
 */
package com.umeng.analytics.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.umeng.analytics.R;
import com.umeng.analytics.user.UserManager;
import com.umeng.analytics.user.ui.SuperUserContainer;
import com.umeng.analytics.widget.LoadingDialog;
import com.umeng.analytics.widget.LoadingView;

public abstract class BaseFragment extends Fragment implements LoadingView.OnRefreshListener {

    public int mPosition;
    /**
     * Null when inLayoutId returns 0; the status methods check for that before touching it.
     */
    private View mRootView;
    /**
     * Comes from base_fragment; this fragment is its refresh listener, so its refresh events reach
     * onRefresh.
     */
    private LoadingView mLoadingView;
    /**
     * 标志位，标志已经初始化完成
     */
    private boolean isCreate = false;
    private LoadingDialog mLoadingDialog;
    /**
     * True while this page is the one shown; set from the hint in onViewCreated and in
     * setUserVisibleHint, and read by onPause and onResume.
     */
    private boolean isVisible = false;

    /**
     * Return 0 to get only the LoadingView with no content layout.
     */
    public abstract int inLayoutId(); //RootView的layout

    public abstract void onCreated();

    /**
     * 如果在ViewPager中使用Fragment 切换时回调
     */
    public void onHide(boolean fromLifecycle) {

    }

    /**
     * 如果在ViewPager中使用Fragment 切换时回调
     */
    public void onShow(boolean fromLifecycle) {

    }

    public void closeLoadingDialog() {
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 添加VIP
     */
    public void deBlockVip() {
        if (!UserManager.getInstance().isCartoonVip()) {
            startActivity(new Intent(getContext(), SuperUserContainer.class));
        }
    }

    /**
     * 从RootView中获取控件
     *
     * @param id
     * @return
     */
    public <T extends View> T findViewById(int id) {
        // Searches the root built in onCreateView, so ids from both base_fragment and the subclass
        // layout are found; usable only while getView() is non-null, between onCreateView and
        // onDestroyView.
        return getView().findViewById(id);
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * 是否退出
     *
     * @return
     */
    public boolean isFinishing() {
        Activity activity = getActivity();
        if (activity != null) {
            return activity.isFinishing();
        }
        // A fragment with no activity counts as finishing.
        return true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.base_fragment, null);
        int inLayoutId = inLayoutId();
        if (inLayoutId != 0) {
            mRootView = getActivity().getLayoutInflater().inflate(inLayoutId, null);
            // Inflating without a parent drops the inflated view's root layout params, so
            // MATCH_PARENT params are set here before the view is added to base_container.
            mRootView.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            FrameLayout baseContainer = root.findViewById(R.id.base_container);
            baseContainer.addView(mRootView);
        }
        mLoadingView = root.findViewById(R.id.base_load);
        mLoadingView.setOnRefreshListener(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the dialog is released here; if the fragment builds a new view later, the next
        // showLoadingDialog creates a new dialog.
        closeLoadingDialog();
        mLoadingDialog = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isVisible) {
            // True marks a lifecycle pause rather than a page switch; pages not shown get no
            // onHide.
            onHide(true);
        }
    }

    /**
     * 子类实现重试逻辑
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Worked order for the first page of a ViewPager: setUserVisibleHint(true) arrives before
        // the view and is only stored, onViewCreated sets isVisible, then this onResume calls
        // onShow(true). Pages not shown get no onShow here.
        if (isCreate && isVisible) {
            onShow(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCreate = true;
        // Hints that arrive before the view exists only set the user-visible hint, so the current
        // page is marked visible here.
        if (getUserVisibleHint()) {
            isVisible = true;
        }
        // Called once the view tree exists, so findViewById works inside the subclass hook.
        onCreated();
    }

    public void runOnUiThread(Runnable r) {
        // Silently dropped when the fragment has no activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(r);
        }
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * 设置对用户是否可见时回调,
     * 这个只会在ViewPager中使用Fragment
     * Fragment嵌套使用这个方法没有回调，
     * 但是仍然会回调系统自带的 onHiddenChanged 方法需要注意一下
     *
     * @param isVisibleToUser 是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onViewCreated, isCreate is false; the hint is only stored, and onViewCreated reads
        // it.
        if (isCreate) {
            // Once the view exists, each hint change updates isVisible and calls onShow or onHide
            // with false to mark a page switch.
            if (isVisibleToUser) {
                isVisible = true;
                onShow(false);
            } else {
                isVisible = false;
                onHide(false);
            }
        }
    }

    public void showContentView() {
        if (mLoadingView != null) {
            // Restores the content; what reset does to the LoadingView is left to that class.
            mLoadingView.reset();
        }
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示空状态
     */
    public void showEmptyStatus() {
        showEmptyStatus("数据为空");
    }

    /**
     * 显示错误状态
     */
    public void showErrorStatus() {
        showErrorStatus("加载失败,点击重试!");
    }

    /**
     * 显示loading对话框
     */
    public void showLoadingDialog(String msg) {
        try {
            if (mLoadingDialog == null) {
                // Uses the activity as context; any failure while creating or showing is printed
                // and swallowed.
                mLoadingDialog = new LoadingDialog(getActivity());
            }
            mLoadingDialog.showLoading(msg);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 显示loading状态
     */
    public void showLoadingStatus() {
        showLoadingStatus("加载中,请稍后...");
    }

    public void showEmptyStatus(String msg) {
        // No-op until onCreateView has run; otherwise the overlay shows the message and the
        // content root is hidden with GONE so only the status remains.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showEmptyStatus(msg);
            if (mRootView != null) {
                mRootView.setVisibility(View.GONE);
            }
        }
    }

    public void showErrorStatus(String msg) {
        // Same pattern as showEmptyStatus, with the error state.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showErrorStatus(msg);
            if (mRootView != null) {
                mRootView.setVisibility(View.GONE);
            }
        }
    }

    public void showLoadingStatus(String msg) {
        // Same pattern as showEmptyStatus, with the loading state.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showLoadingStatus(msg);
            if (mRootView != null) {
                mRootView.setVisibility(View.GONE);
            }
        }
    }

}
