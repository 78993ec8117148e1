/*
 * A centered dialog that shows a cover image, a title and an unlock button whose text counts
 * videos watched against the number needed. The close button dismisses it, and the unlock button
 * only forwards to the listener set with setOnUnlockClickListener. showDialog and updataDialog
 * both write to btn, which is assigned in onCreated.
 */
package com.umeng.analytics.index.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.imageview.ShapeableImageView;
import com.umeng.analytics.R;
import com.umeng.analytics.base.BaseDialog;
import com.umeng.analytics.utils.ImageLoader;
import com.umeng.analytics.utils.ScreenUtils;

public class UnlockMoreDialog extends BaseDialog {

    private TextView btn;
    private OnUnlockClick onUnlockClickListener;

    @Override
    public int inLayoutId() {
        return R.layout.dialog_unlock_more;
    }

    public UnlockMoreDialog(@NonNull Context context) {
        super(context);
        setMarginLayout(Gravity.CENTER, ScreenUtils.dip2px(88));
    }

    /**
     * The unlock button does not dismiss the dialog, so closing it is up to the listener; with no
     * listener set, the tap does nothing.
     */
    private void click(View v) {
        if (v.getId() == R.id.dialog_close) {
            dismiss();
        } else if (v.getId() == R.id.unlock_btn) {
            if (onUnlockClickListener != null) {
                onUnlockClickListener.unlockTask();
            }
        }
    }

    @Override
    public void onCreated() {
        findViewById(R.id.dialog_close).setOnClickListener(v -> click(v));
        btn = findViewById(R.id.unlock_btn);
        btn.setOnClickListener(v -> click(v));
    }

    public void setOnUnlockClickListener(OnUnlockClick onUnlockClickListener) {
        this.onUnlockClickListener = onUnlockClickListener;
    }

    public void  showDialog(String title, String url, String number,String currentNumber) {
        ShapeableImageView chapterCover = findViewById(R.id.chapter_cover);
        ImageLoader.loadImage(chapterCover, url);
        TextView subtitle = findViewById(R.id.unlock_title);
        subtitle.setText(title);
        // Example: number "3" and currentNumber "1" give "看3个视频解锁（1/3）", that is, watch 3 videos
        // to unlock, 1 of 3.
        btn.setText(String.format("看%s个视频解锁（%s/%s）", number,currentNumber,number));
        show();
    }

    /**
     * Only rewrites the button count; the cover, the title and whether the dialog is showing are
     * left as they are.
     */
    public void updataDialog( String number,String currentNumber){
        btn.setText(String.format("看%s个视频解锁（%s/%s）", number,currentNumber,number));
    }

    public interface OnUnlockClick {
        void unlockTask();
    }
}
