/*
 * Profile tab that shows the user's avatar, nickname and ID from UserManager and the app version
 * from DeviceUtils, and handles taps on three menu rows. onCreated fills the views and routes the
 * row clicks to onClick, and onShow loads the feed ad view once.
 */
package com.umeng.analytics.index.view;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.imageview.ShapeableImageView;
import com.umeng.analytics.R;
import com.umeng.analytics.advert.AdSdk;
import com.umeng.analytics.advert.view.ExpressView;
import com.umeng.analytics.base.BaseFragment;
import com.umeng.analytics.user.UserManager;
import com.umeng.analytics.utils.DeviceUtils;
import com.umeng.analytics.utils.ImageLoader;
import com.umeng.analytics.utils.ScreenUtils;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private ExpressView mExpressView;

    /**
     * The system recreates fragments through the public no-argument constructor, so a restored
     * instance skips setPosition.
     */
    public MineFragment() {

    }

    public MineFragment(int position) {
        setPosition(position);
    }

    @Override
    public int inLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by view id. Only the feed row does real work, playing a video ad;
        // the clear and version rows just show a fixed toast.
        if (v.getId() == R.id.feed_item) {
            AdSdk.showVideo(getContext(), false,null);
        } else if (v.getId() == R.id.clear_item) {
            Toast.makeText(getContext(), "清理完成", Toast.LENGTH_LONG).show();
        } else if (v.getId() == R.id.version_item) {
            Toast.makeText(getContext(), "已是最新版本", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreated() {
        showContentView();
        View statusView = findViewById(R.id.status_bar);
        statusView.getLayoutParams().height = ScreenUtils.getStatusBarHeight(getContext());
        ShapeableImageView imageView = findViewById(R.id.user_avatar);
        ImageLoader.loadImage(imageView, UserManager.getInstance().getAvatar());
        TextView nickname = findViewById(R.id.user_nickname);
        TextView version = findViewById(R.id.version_tv);
        nickname.setText(UserManager.getInstance().getNickname());
        // A version name of 1.2.0 is shown as V1.2.0; the user id is formatted the same way,
        // behind an "ID:" prefix.
        version.setText(String.format("V%s", DeviceUtils.getVersionName()));
        TextView userid = findViewById(R.id.user_id);
        userid.setText(String.format("ID:%s", UserManager.getInstance().getUserid()));
        findViewById(R.id.feed_item).setOnClickListener(this);
        findViewById(R.id.clear_item).setOnClickListener(this);
        findViewById(R.id.version_item).setOnClickListener(this);
    }

    /**
     * Once mExpressView is set, the null check stops any further load. The first call with
     * fromLifecycle == false does the single load.
     */
    @Override
    public void onShow(boolean fromLifecycle) {
        //信息流广告只加载一次
        if (!fromLifecycle && mExpressView == null) {
            mExpressView = findViewById(R.id.express_view);
            mExpressView.showExpress();
        }
    }
}
