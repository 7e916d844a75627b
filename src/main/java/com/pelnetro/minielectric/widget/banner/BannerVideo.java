package com.pelnetro.minielectric.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * 轮播图中的视频页：播放时暂停轮播，播完恢复；记录是否处于全屏
 */
public class BannerVideo extends JzvdStd {
    /**
     * Static, so it is shared by every banner video. The last instance whose screen mode changed
     * sets it.
     */
    public static boolean isFullscreen = false;
    private Banner banner;
    private boolean inFullscreen;

    public BannerVideo(Context context) {
        this(context, null);
    }

    public BannerVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setBanner(Banner banner) {
        this.banner = banner;
    }

    @Override
    protected void updateUi() {
        super.updateUi();
        boolean full = currentScreen == SCREEN_WINDOW_FULLSCREEN;
        if (full != inFullscreen) {
            inFullscreen = full;
            isFullscreen = full;
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // Autoplay resumes after playback completes only when not in fullscreen, so pages don't
        // turn behind a fullscreen player.
        if (banner != null && !isFullscreen) {
            banner.startAutoPlay();
        }
    }
}
