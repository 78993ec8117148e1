/*
 * Centered loading dialog built from dialog_loading. Its progress bar becomes indeterminate when
 * the dialog is created and stops on dismiss. showLoading shows the dialog and then sets its
 * message.
 */
package com.umeng.analytics.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.R;
import com.umeng.analytics.base.BaseDialog;

public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public int inLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    public void dismiss() {
        // The progress bar is switched to determinate after dismissing, which stops the spinning
        // animation.
        super.dismiss();
        ((ProgressBar)findViewById(R.id.dg_pb)).setIndeterminate(false);

    }

    @Override
    public void onCreated() {
        setMarginLayoutWap(Gravity.CENTER);
        ((ProgressBar)findViewById(R.id.dg_pb)).setIndeterminate(true);

    }


    public void showLoading(String msg){
        // The message is set after show() so that the layout is in place when dg_msg is looked up.
        super.show();
        ((TextView)findViewById(R.id.dg_msg)).setText(msg);
    }
}
