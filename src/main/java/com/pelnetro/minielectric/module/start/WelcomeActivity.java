/*
 * Shows the first-launch introduction as a horizontal pager of three bundled images with a dot
 * indicator. The button leading to LoginActivity is shown when the last page is reached and hidden
 * on any other page, driven by the page-change listener. Pressing it opens login and closes this
 * screen.
 */
package com.pelnetro.minielectric.module.start;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.WindowManager;

import com.pelnetro.minielectric.R;
import com.pelnetro.minielectric.aspectJ.BuriedPointAspectJ;
import com.pelnetro.minielectric.base.BaseActivity;
import com.pelnetro.minielectric.module.login.LoginActivity;
import com.cyretor.base.utils.SizeUtils;
import com.viewpagerindicator.as.library.indicator.RecyclerCirclePageIndicator;
import com.viewpagerindicator.as.library.pageview.RecyclerViewPager;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WelcomeActivity extends BaseActivity {
    private static JoinPoint.StaticPart onCreateJoinPoint;

    /**
     * Page images in display order; the list size also decides which page counts as the last.
     */
    private List<Integer> mDefaultImages = new ArrayList<Integer>() {{
        add(R.drawable.img_start1);
        add(R.drawable.img_start2);
        add(R.drawable.img_start3);
    }};

    /**
     * Opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen so back does not
     * return to the introduction.
     */
    private View.OnClickListener mGoHomeOnclickListener = view -> {
        Intent i = new Intent();
        i.setClass(WelcomeActivity.this, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    };

    static {
        ajc$preClinit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before setup so the finally block reports this onCreate to the tracking hook
        // even if setup throws.
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        try {
            super.onCreate(savedInstanceState);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_welcome);

            RecyclerViewPager mRecyclerViewPager = findViewById(R.id.id_viewpager);
            // A horizontal LinearLayoutManager plus single-page fling makes the RecyclerView move
            // one page per swipe, like a pager.
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerViewPager.setLayoutManager(manager);
            ViewPagerAdapter adapter = new ViewPagerAdapter(this, mDefaultImages);
            mRecyclerViewPager.setAdapter(adapter);
            mRecyclerViewPager.setSinglePageFling(true);

            RecyclerCirclePageIndicator mIndicator = findViewById(R.id.indicator);
            mIndicator.setViewPager(mRecyclerViewPager);
            // The active dot is opaque white; inactive dots and outlines share a translucent
            // white. Radius and stroke are converted from dp so they scale with screen density.
            mIndicator.setFillColor(Color.parseColor("#FFFFFFFF"));
            mIndicator.setRadius(SizeUtils.dp2px(5));
            mIndicator.setStrokeWidth(SizeUtils.dp2px(1));
            mIndicator.setStrokeColor(Color.parseColor("#60FFFFFF"));
            mIndicator.setPageColor(Color.parseColor("#60FFFFFF"));
            findViewById(R.id.welcome_go_home_tv).setOnClickListener(mGoHomeOnclickListener);
            mRecyclerViewPager.addOnPageChangedListener((oldPosition, newPosition) -> {
                // With three images the button appears at position 2 and hides again when swiping
                // back.
                if (newPosition == mDefaultImages.size() - 1) {
                    findViewById(R.id.welcome_go_home_tv).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.welcome_go_home_tv).setVisibility(View.GONE);
                }
            });
        } finally {
            //埋点统计
            BuriedPointAspectJ.aspectOf().activityHook(point);
        }
    }

    /**
     * Builds the static descriptor of onCreate's execution once at class load, so onCreate can
     * create its join point.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("WelcomeActivity.java", WelcomeActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.pelnetro.minielectric.module.start.WelcomeActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 54);
    }
}
