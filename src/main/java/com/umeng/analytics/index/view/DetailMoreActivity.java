/*
 * Screen that shows a comic's cover, title and intro and gates a download button behind an unlock
 * check. The button goes straight to the download when there is no check result or its numCode is
 * "1". Otherwise it opens UnlockMoreDialog, whose task plays a rewarded video; reportTask then
 * posts the unlock and checkStatus re-queries progress. checkStatus either completes the unlock
 * and starts the download or refreshes the dialog. The fields id, dialog and checkBean are shared
 * along this chain, and each status reply replaces checkBean.
 */
package com.umeng.analytics.index.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.anythink.core.api.ATAdInfo;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.JsonObject;
import com.umeng.analytics.R;
import com.umeng.analytics.advert.AdSdk;
import com.umeng.analytics.advert.help.Result;
import com.umeng.analytics.advert.listener.OnShowListener;
import com.umeng.analytics.base.BaseActivity;
import com.umeng.analytics.index.CartoonData;
import com.umeng.analytics.index.bean.CheckMoreChaptersBean;
import com.umeng.analytics.manager.AppManager;
import com.umeng.analytics.user.bean.AppConfig;
import com.umeng.analytics.user.call.OnHttpCallback;
import com.umeng.analytics.utils.ImageLoader;
import com.umeng.analytics.utils.ScreenUtils;
import com.umeng.analytics.utils.ToastUtils;

import org.jetbrains.annotations.Nullable;

/**
 * 查看全部章节
 */
public class DetailMoreActivity extends BaseActivity {

    /**
     * Comic id from the launching intent, sent with both the unlock report and the status query.
     */
    private String id;
    private String title;
    private String cover;

    /**
     * Recreated on each button tap that needs unlocking. checkStatus dismisses or updates the
     * instance shown last; that instance exists, because checkStatus is only reached from that
     * dialog's task.
     */
    private UnlockMoreDialog dialog;
    private TextView btn;
    private CheckMoreChaptersBean checkBean;

    /**
     * Both callbacks close the loading dialog that reportTask's onRequest opened. A numCode of "1"
     * relabels the button, starts the download and closes the dialog. Any other code keeps the
     * dialog open and passes getConfigNum and getNum to updataDialog, so the user can run the task
     * again.
     */
    private void checkStatus() {
        CartoonData.getMoreChapter(id, new OnHttpCallback<CheckMoreChaptersBean>() {
            @Override
            public void onError(int code, String msg) {
                closeLoadingDialog();
                Toast.makeText(DetailMoreActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(CheckMoreChaptersBean data) {
                closeLoadingDialog();
                checkBean = data;
                if ("1".equals(data.getNumCode())) {
                    btn.setText("立即下载");
                    checkSuccess();
                    dialog.dismiss();
                    Toast.makeText(DetailMoreActivity.this, "解锁成功", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.updataDialog(data.getConfigNum(), data.getNum());
                }
            }

            @Override
            public void onRequest() {

            }
        });
    }

    /**
     * Without down_info in the app config the screen just closes. An h5_url wins over apk_path
     * when both are set; if both are empty, nothing happens.
     */
    private void checkSuccess() {
        AppConfig.DownInfoBean infoBean = AppManager.getInstance().getAppConfig().getDown_info();
        if (infoBean == null) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(infoBean.getH5_url())) {
            startDownload(infoBean.getH5_url());
        } else if (!TextUtils.isEmpty(infoBean.getApk_path())) {
            startDownload(infoBean.getApk_path());
        }
    }

    private void click(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (view.getId() == R.id.btn_to) {
            // A null checkBean skips the gate, so a launch without a check result opens the
            // download directly.
            if (checkBean != null && !"1".equals(checkBean.getNumCode())) {
                showUnlockMoreDialog();
            } else {
                checkSuccess();
            }
        }
    }

    /**
     * Errors are not shown here: either outcome falls through to checkStatus, which fetches the
     * current state and closes the loading dialog opened in onRequest.
     */
    private void reportTask() {
        CartoonData.unlockTaskReport(id, new OnHttpCallback<JsonObject>() {
            @Override
            public void onError(int code, String msg) {
                checkStatus();
            }

            @Override
            public void onSuccess(JsonObject data) {
                checkStatus();
            }

            @Override
            public void onRequest() {
                showLoadingDialog("查询中…");
            }
        });
    }

    private void showUnlockMoreDialog() {
        dialog = new UnlockMoreDialog(this);
        dialog.setOnUnlockClickListener(new UnlockMoreDialog.OnUnlockClick() {
            @Override
            public void unlockTask() {
                AdSdk.showVideo(DetailMoreActivity.this, new OnShowListener() {

                    @Override
                    public void onShow(ATAdInfo atAdInfo, Activity activity) {
                        ToastUtils.showVideoToast(activity, AppManager.getInstance().getTips(3));
                    }

                    @Override
                    public void onClosure(Result result) {
                        // The report runs when the video closes, whatever the Result, so a video
                        // that was not watched to the end still leads to a status check.
                        reportTask();
                    }
                });
            }
        });
        // checkBean is non-null here, because click only calls this method after a null check.
        dialog.showDialog(title,cover,checkBean.getConfigNum(),checkBean.getNum());
    }

    /**
     * checkBean travels as a Parcelable extra and is read back with getParcelableExtra in
     * onCreated.
     */
    public static void startDetailMore(Activity acty, String id, String title, String cover, String intro,CheckMoreChaptersBean checkBean) {
        Intent intent = new Intent(acty, DetailMoreActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("cover", cover);
        intent.putExtra("intro", intro);
        intent.putExtra("check",checkBean);
        acty.startActivity(intent);
    }

    private void startDownload(String url) {
        // ACTION_VIEW with the BROWSABLE category hands the URL to an app that opens links, such
        // as a browser, instead of fetching it in this screen.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_more);
    }

    @Override
    public void onCreated() {
        useFullScreenStatusBar();
        View statusView = findViewById(R.id.status_bar);
        // The placeholder view takes the status bar's height so that the content starts below the
        // full-screen status bar.
        statusView.getLayoutParams().height = ScreenUtils.getStatusBarHeight(this);
        findViewById(R.id.back_btn).setOnClickListener(view -> click(view));
        btn = findViewById(R.id.btn_to);
        btn.setOnClickListener(view -> click(view));
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        cover = intent.getStringExtra("cover");
        // The intro is only displayed, so it stays a local variable rather than a field.
        String intro = intent.getStringExtra("intro");
        checkBean = intent.getParcelableExtra("check");

        TextView cartoon_title = findViewById(R.id.cartoon_title);
        cartoon_title.setText(title);
        TextView cartoon_intro = findViewById(R.id.cartoon_intro);
        cartoon_intro.setText(intro);
        ShapeableImageView imageView = findViewById(R.id.cartoon_img);
        ImageLoader.loadImage(imageView, cover);
    }

}
