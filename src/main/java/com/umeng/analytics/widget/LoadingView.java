/*
 * Frame layout that inflates view_loading and switches among loading, error, empty and hidden
 * states. Each state sets visibility, whether the view is enabled, the progress bar and the status
 * image. A click on the whole view calls the refresh listener, but a disabled view does not
 * dispatch onClick. That means only the enabled empty and error states can trigger a retry. The
 * view starts in the loading state. Detaching it resets the view and drops the listener.
 */
package com.umeng.analytics.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.R;

/**
 * 加载页自定义View
 * 有四个状态：加载、错误、空页面、隐藏
 */

public class LoadingView extends FrameLayout implements View.OnClickListener {

    private ProgressBar mProgressBar;
    private ImageView mStatus;
    private TextView mLoadMsg;
    private OnRefreshListener mOnRefreshListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_loading, this);
        // The view listens to its own clicks, and the enabled flag of each state decides whether a
        // tap reaches onClick.
        setOnClickListener(this);
        mProgressBar = findViewById(R.id.load_pb);
        mStatus = findViewById(R.id.load_status);
        mLoadMsg = findViewById(R.id.load_msg);
        showLoadingStatus();
    }

    @Override
    public void onClick(View view) {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }

    }

    /**
     * Hidden state: gone, disabled, with the image cleared. The message text is left as it was.
     */
    public void reset() {
        setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
        mProgressBar.setIndeterminate(false);
        mStatus.setImageResource(0);
        setEnabled(false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
        // The listener is dropped on detach, so a view attached again needs setOnRefreshListener
        // called again.
        mOnRefreshListener = null;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.mOnRefreshListener = onRefreshListener;
    }

    public void showEmptyStatus() {
        showEmptyStatus("数据为空");
    }

    public void showErrorStatus() {
        showErrorStatus("加载失败,点击重试!");
    }

    public void showLoadingStatus() {
        showLoadingStatus("加载中,请稍后...");
    }

    public void showEmptyStatus(String emptyMsg) {
        setVisibility(VISIBLE);
        setEnabled(true);
        mProgressBar.setVisibility(GONE);
        mProgressBar.setIndeterminate(false);
        mStatus.setImageResource(R.mipmap.ic_ijza_misjev_empty);
        mLoadMsg.setText(emptyMsg);
    }

    public void showErrorStatus(String errorMsg) {
        setVisibility(VISIBLE);
        setEnabled(true);
        mProgressBar.setVisibility(GONE);
        mProgressBar.setIndeterminate(false);
        mStatus.setImageResource(R.mipmap.ic_laa_lwd_error);
        mLoadMsg.setText(errorMsg);
    }

    public void showLoadingStatus(String loadingMsg) {
        setVisibility(VISIBLE);
        // Disabled while loading so that taps do not start another refresh.
        setEnabled(false);
        mProgressBar.setVisibility(VISIBLE);
        mProgressBar.setIndeterminate(true);
        mStatus.setImageResource(0);
        mLoadMsg.setText(loadingMsg);
    }

    /**
     * Called when the view is tapped while it is in the empty or error state.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
