/*
 * Home screen that hosts four tabs in a TabViewPager driven by a bottom navigation bar. onCreated
 * reports activity, fetches user info and on success schedules the VIP prompt, and registers
 * RewardReceiver for package-added and package-changed broadcasts. It also maps the navigation
 * menu to page indices 0 to 3 and asks AdSdk for an interstitial on each page selection. The
 * receiver registered in onCreated is unregistered in onDestroy.
 */
package com.umeng.analytics.index.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.umeng.analytics.R;
import com.umeng.analytics.advert.AdSdk;
import com.umeng.analytics.advert.task.RewardReceiver;
import com.umeng.analytics.base.BaseActivity;
import com.umeng.analytics.index.IndexHomeFragment;
import com.umeng.analytics.manager.VipTaskHandler;
import com.umeng.analytics.user.UserData;
import com.umeng.analytics.user.bean.UserInfo;
import com.umeng.analytics.user.call.OnHttpCallback;
import com.umeng.analytics.utils.ScreenUtils;
import com.umeng.analytics.utils.Utils;
import com.umeng.analytics.widget.TabViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Held so that onDestroy can unregister the same instance that onCreated registered.
     */
    private RewardReceiver mTaskReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void onCreated() {
        Utils.reportActive("main");
        useFullScreenStatusBar();
        // Only success matters: the VIP prompt is scheduled once user info arrives, and errors are
        // ignored.
        UserData.userInfo(new OnHttpCallback<UserInfo>() {
            @Override
            public void onError(int errCode, String msg) {

            }

            @Override
            public void onSuccess(UserInfo data) {
                VipTaskHandler.getInstance().delayShowVip(MainActivity.this);
            }

            @Override
            public void onRequest() {

            }
        });
        ScreenUtils.useTransparent(this, true);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI as their data, so without this scheme the filter
        // would match none of them.
        filter.addDataScheme("package");
        mTaskReceiver = new RewardReceiver();
        registerReceiver(mTaskReceiver, filter);
        TabViewPager viewPager = findViewById(R.id.view_pager);
        BottomNavigationView navigationView = findViewById(R.id.tab_navigation);
        navigationView.setItemIconTintList(null);
        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // The menu ids map to the same indices the fragments are added at below. Returning
                // false for any other id leaves the navigation selection unchanged.
                switch (item.getItemId()) {
                    case R.id.navigation_index:
                        viewPager.setCurrentItem(0);
                        return true;
                    case R.id.navigation_classify:
                        viewPager.setCurrentItem(1);
                        return true;
                    case R.id.navigation_book:
                        viewPager.setCurrentItem(2);
                        return true;
                    case R.id.navigation_mine:
                        viewPager.setCurrentItem(3);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Each fragment gets the index of its place in the adapter list. All four are added before
        // setAdapter, because addFragment does not notify the pager of changes.
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(new IndexHomeFragment(0));
        adapter.addFragment(new CategoryFragment(1));
        adapter.addFragment(new BookshelfFragment(2));
        adapter.addFragment(new MineFragment(3));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs on every page change, whether it comes from a tab tap or a swipe; null is
                // passed as the listener.
                AdSdk.showInsert(MainActivity.this, null);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(adapter);
        // A limit of 4 exceeds the three neighbours any page can have, so no page's view is torn
        // down when it scrolls off screen.
        viewPager.setOffscreenPageLimit(4);
        UserData.reportTaskStatus("0", null);
    }

    public class FragmentAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        /**
         * The order of calls sets the page index: the first fragment added becomes position 0.
         */
        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

        public FragmentAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before onCreated registered the receiver.
        if (mTaskReceiver != null) {
            unregisterReceiver(mTaskReceiver);
        }
        super.onDestroy();
    }
}
