/*
 * Cycles an array of image resources through an ImageView, one frame per interval, by reposting a
 * single Runnable on a main-thread Handler. The constructor posts the first frame at once.
 * changeAnimation, pauseAnimation and restartAnimation each remove pending posts before changing
 * state, so only one chain of frames runs.
 */
package com.pelnetro.minielectric.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 帧动画：按固定间隔在ImageView上轮播一组图片资源，创建即开始播放
 */
public class FrameAnimation {
    private final ImageView imageView;
    /**
     * Delay in milliseconds between frames, passed to postDelayed.
     */
    private final int duration;
    private final boolean isRepeat;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int[] frameRes;
    private int index;
    private boolean paused;
    private boolean started;
    private AnimationListener animationListener;

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // A null or empty frame array stops the chain without any listener call.
            if (paused || frameRes == null || frameRes.length == 0) {
                return;
            }
            // started makes onAnimationStart fire once per sequence. changeAnimation clears it so
            // a new set of frames reports its start again.
            if (!started) {
                started = true;
                if (animationListener != null) {
                    animationListener.onAnimationStart();
                }
            }
            imageView.setImageResource(frameRes[index]);
            index++;
            if (index < frameRes.length) {
                handler.postDelayed(this, duration);
            } else if (isRepeat) {
                index = 0;
                if (animationListener != null) {
                    animationListener.onAnimationRepeat();
                }
                handler.postDelayed(this, duration);
            } else if (animationListener != null) {
                animationListener.onAnimationEnd();
            }
        }
    };

    public FrameAnimation(ImageView imageView, int[] frameRes, int duration, boolean isRepeat) {
        this.imageView = imageView;
        this.frameRes = frameRes;
        this.duration = duration;
        this.isRepeat = isRepeat;
        handler.post(nextFrame);
    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    /** 换一组帧，从第一帧开始播放 */
    public void changeAnimation(int[] frameRes) {
        handler.removeCallbacks(nextFrame);
        this.frameRes = frameRes;
        index = 0;
        started = false;
        paused = false;
        handler.post(nextFrame);
    }

    public void pauseAnimation() {
        paused = true;
        handler.removeCallbacks(nextFrame);
    }

    /**
     * Continues from the current index rather than from the first frame.
     */
    public void restartAnimation() {
        handler.removeCallbacks(nextFrame);
        paused = false;
        handler.post(nextFrame);
    }
}
