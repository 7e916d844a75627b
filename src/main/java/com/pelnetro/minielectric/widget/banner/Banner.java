package com.pelnetro.minielectric.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.Jzvd;

/**
 * 图片/视频轮播：地址以视频后缀结尾的为视频页，其余为图片页，定时翻页
 */
public class Banner extends FrameLayout {
    /**
     * Delay between automatic page turns, in milliseconds.
     */
    private static final long INTERVAL = 3000;
    private final ViewPager viewPager;
    private final List<View> pages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoPlaying;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // The runnable re-posts itself only while autoplay is on and there is more than one
            // page. The modulo wraps from the last page to the first: with 3 pages, 2 goes to 0.
            if (autoPlaying && pages.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // When a video page other than the selected one is playing, videos are released
                // through Jzvd.releaseAllVideos.
                for (int i = 0; i < pages.size(); i++) {
                    View page = pages.get(i);
                    if (i != position && page instanceof Jzvd && ((Jzvd) page).currentState == Jzvd.CURRENT_STATE_PLAYING) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private static boolean isVideo(String url) {
        // Matching is case-insensitive, and the query string is cut off first, so "A.MP4?t=1"
        // counts as a video.
        String u = url.toLowerCase();
        int q = u.indexOf('?');
        if (q >= 0) {
            u = u.substring(0, q);
        }
        return u.endsWith(".mp4") || u.endsWith(".3gp") || u.endsWith(".mov") || u.endsWith(".avi")
                || u.endsWith(".flv") || u.endsWith(".mkv") || u.endsWith(".m3u8");
    }

    /**
     * This only rebuilds the page list. The pager shows the new pages after startBanner sets a
     * fresh adapter.
     */
    public void setDataList(List<String> list) {
        pages.clear();
        for (String url : list) {
            if (isVideo(url)) {
                BannerVideo video = new BannerVideo(getContext());
                video.setBanner(this);
                video.setUp(url, "", Jzvd.SCREEN_WINDOW_NORMAL);
                pages.add(video);
            } else {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext()).load(url).into(image);
                pages.add(image);
            }
        }
    }

    public void startBanner() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                // A page can still be attached to an earlier container. It is detached first
                // because addView throws for a child that already has a parent.
                if (page.getParent() instanceof ViewGroup) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        startAutoPlay();
    }

    public View getCurrentView() {
        int index = viewPager.getCurrentItem();
        // Returns null when there is no page at the current index, for example after destroy has
        // cleared the list.
        return index < pages.size() ? pages.get(index) : null;
    }

    public void startAutoPlay() {
        // The pending callback is removed first so repeated calls don't stack several timers.
        handler.removeCallbacks(nextPage);
        autoPlaying = true;
        handler.postDelayed(nextPage, INTERVAL);
    }

    public void stopAutoPlay() {
        autoPlaying = false;
        handler.removeCallbacks(nextPage);
    }

    public void destroy() {
        // The timer stops first so it cannot post a page turn after the pages are cleared.
        stopAutoPlay();
        Jzvd.releaseAllVideos();
        viewPager.setAdapter(null);
        pages.clear();
    }
}
