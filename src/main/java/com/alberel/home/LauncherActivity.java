/*
 * Runs the splash flow. It first posts a settings request that needs no login, then shows the ad
 * fragments in a ViewPager followed by one extra blank page. The page listener starts the
 * animation of the selected ad page and stops the others. Landing on the blank page opens
 * MainActivity and finishes this activity. The settings reply arrives asynchronously and is stored
 * on the application only when its code is "1000", so any other reply leaves the stored setting
 * unchanged.
 */
package com.alberel.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.InitSettingCallback;
import com.alberel.bean.InitSettingBean;
import com.alberel.home.fragment.CouponLauncherFragment;
import com.alberel.home.fragment.InsuranceLauncherFragment;
import com.alberel.home.fragment.LauncherBaseFragment;
import com.alberel.truck.R;

import java.util.TreeMap;

/**
 * 启动页：依次展示广告页，翻过最后一页后进入首页
 */
public class LauncherActivity extends AppCompatActivity {

    public ViewPager vPager;
    /**
     * Index of the last selected page, which can be the blank page at the end.
     */
    public int currentSelect = 0;
    private LauncherBaseFragment[] pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_activity_launcher);
        // 首页轮播图与热门消息，货源页创建时读取
        new AlberelBackendService().postService("/stg/main/nonlogin/initSetting", new TreeMap<String, Object>(), new InitSettingCallback() {
            @Override
            public void onResponse(InitSettingBean response, int id) {
                if ("1000".equals(response.getCode())) {
                    AlberelApplication.getInstance().setInitSetting(response.getData());
                }
            }
        });
        pages = new LauncherBaseFragment[]{new CouponLauncherFragment(), new InsuranceLauncherFragment()};
        vPager = (ViewPager) findViewById(R.id.vPager);
        vPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // 最后一页之后是一个空页面，翻到它时进入首页
                return position < pages.length ? pages[position] : new Fragment();
            }

            @Override
            public int getCount() {
                // One more than the number of ad pages, because the blank page is the swipe target
                // that leaves the launcher. With two ads the count is 3, and selecting position 2
                // opens MainActivity.
                return pages.length + 1;
            }
        });
        vPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentSelect = position;
                for (int i = 0; i < pages.length; i++) {
                    if (i == position) {
                        pages[i].startAnimation();
                    } else {
                        pages[i].stopAnimation();
                    }
                }
                // The isFinishing check stops a repeated selection of the blank page from starting
                // MainActivity a second time once finish has been called.
                if (position >= pages.length && !isFinishing()) {
                    startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                    finish();
                }
            }
        });
    }
}
