/*
 * Shows a draggable overlay button, held in a lazily created singleton. initWindow builds the view
 * once, sizes it, attaches click and touch handling, adds it at the right edge three quarters of
 * the way down, and hides it. visibleWindow shows the view or builds it, and dismissWindow removes
 * it and clears the fields so it can be built again. A drag moves the window by raw-coordinate
 * deltas, a release bounces it to the nearer screen edge, and a tap opens AiuiActivity.
 * mLayoutParams is shared by the touch handler, the animator and updateViewLayout.
 */
package com.pelnetro.minielectric.window;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnetro.minielectric.R;
import com.pelnetro.minielectric.module.aiui.AiuiActivity;
import com.pelnetro.minielectric.utils.CommonUtils;
import com.pelnetro.minielectric.widget.FrameAnimation;
import com.cyretor.base.utils.LogUtils;
import com.cyretor.base.utils.ScreenUtils;
import com.cyretor.base.utils.SizeUtils;

public class FloatWindow {
    /**
     * Width in dp of both the image and the window; the window height uses it too, so the window
     * is square while the image is 80 dp tall.
     */
    private static final int mViewWidth = 100;
    private Point mPoint = new Point();
    /**
     * Nothing in this class assigns it; visibleWindow shows the existing view only while it is
     * true.
     */
    public static boolean FLOAT_WINDOW_ISSHOW;
    WindowManager mWindowManager;
    WindowManager.LayoutParams mLayoutParams;
    View mView;


    private FloatWindow() {
    }

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation
     * creates exactly one instance.
     */
    private static class SingletonInstance {
        private static final FloatWindow INSTANCE = new FloatWindow();
    }

    public static FloatWindow getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public void initWindow(Context context) {
        try {
            // Runs only while no window has been added; dismissWindow() and a refused addView
            // reset both fields so the next call builds the window again.
            if (mWindowManager == null && mView == null) {
                mWindowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
                mView = LayoutInflater.from(context).inflate(R.layout.float_window, null);
                mWindowManager.getDefaultDisplay().getSize(mPoint);
                ImageView ivFloat = mView.findViewById(R.id.iv_float);
                new FrameAnimation(ivFloat, CommonUtils.getRes(context, R.array.aiui_shake), 100, true);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivFloat.getLayoutParams();
                layoutParams.width = SizeUtils.dp2px(mViewWidth);
                layoutParams.height = SizeUtils.dp2px(80);
                ivFloat.setLayoutParams(layoutParams);
                initListener(context);
                mLayoutParams = new WindowManager.LayoutParams();
                WindowManager.LayoutParams layoutParams1 = new WindowManager.LayoutParams();
                // From API 26 on, app overlays must use TYPE_APPLICATION_OVERLAY; older releases
                // use TYPE_SYSTEM_ALERT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    layoutParams1.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    layoutParams1.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
                mLayoutParams.format = PixelFormat.RGBA_8888;
                mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                // These flags pass touches outside the window to the windows below and keep this
                // window from taking key focus.
                mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                mLayoutParams.width = SizeUtils.dp2px(mViewWidth);
                mLayoutParams.height = SizeUtils.dp2px(mViewWidth);
                // With x equal to the screen width, the window's left edge is placed at the right
                // edge of the screen.
                mLayoutParams.x = ScreenUtils.getScreenWidth();
                mLayoutParams.y = ScreenUtils.getScreenHeight() * 3 / 4;
                // Adding an overlay needs the overlay permission; the window starts hidden until
                // visibleWindow shows it.
                mWindowManager.addView(mView, mLayoutParams);
                hideWindow();
            }
        } catch (Exception e) {
            LogUtils.e(e);
            mWindowManager = null;
            mView = null;
        }
    }

    private void initListener(Context context) {
        mView.setOnClickListener(v -> {
            Intent intent = new Intent(context, AiuiActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
        // Movement below this platform distance still counts as a tap.
        int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mView.setOnTouchListener(new View.OnTouchListener() {
            float startX, startY, moveX, moveY;
            int finalMoveX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The start point tells a tap from a drag, in screen coordinates because
                        // the window follows the finger. The raw point is the move reference.
                        startX = event.getRawX();
                        startY = event.getRawY();
                        moveX = event.getRawX();
                        moveY = event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        //真实坐标
                        float mx = event.getRawX() - moveX;
                        float my = event.getRawY() - moveY;
                        // Each move adds the delta since the previous event; the compound
                        // assignment truncates the float sum back to int.
                        mLayoutParams.x += mx;
                        mLayoutParams.y += my;
                        mWindowManager.updateViewLayout(mView, mLayoutParams);
                        moveX = event.getRawX();
                        moveY = event.getRawY();
                        break;

                    case MotionEvent.ACTION_UP:
                        // Snaps to whichever half holds the view's centre; on a 1080 px display
                        // with a 300 px view, x=500 gives a centre of 650 ≥ 540, so finalMoveX is
                        // 780, while x=100 gives 250, so it is 0.
                        if (mLayoutParams.x + mView.getMeasuredWidth() / 2 >= mWindowManager.getDefaultDisplay().getWidth() / 2) {
                            finalMoveX = mWindowManager.getDefaultDisplay().getWidth() - mView.getMeasuredWidth();
                        } else {
                            finalMoveX = 0;
                        }
                        stickToSide();
                        // A release that moved at least touchSlop on either axis returns true,
                        // which consumes it so the click listener does not fire; a smaller move
                        // returns false and the click runs, and both cases snap.
                        if (Math.abs(startX - event.getRawX()) >= touchSlop || Math.abs(startY - event.getRawY()) >= touchSlop) {
                            return true;
                        }
                        break;
                }
                return false;
            }

            private void stickToSide() {
                // Duration equals the distance in pixels as milliseconds, so a window 780 px away
                // animates for 780 ms and one already at the edge takes none.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(mLayoutParams.x, finalMoveX).setDuration(Math.abs(mLayoutParams.x - finalMoveX));
                valueAnimator.setInterpolator(new BounceInterpolator());
                valueAnimator.addUpdateListener(animation -> {
                    mLayoutParams.x = (int) animation.getAnimatedValue();
                    updateViewLayout();
                });
                valueAnimator.start();
            }
        });
    }

    final void updateViewLayout() {
        // Skips the update once dismissWindow has cleared the view, for instance while a snap
        // animation is still running.
        if (mView != null && mLayoutParams != null) {
            mWindowManager.updateViewLayout(mView, mLayoutParams);
        }
    }

    public void hideWindow() {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    public void visibleWindow(Context context) {
        // If the flag is false or no view exists it calls initWindow instead, which does nothing
        // when the view exists and otherwise builds it hidden.
        if (mView != null && FLOAT_WINDOW_ISSHOW) {
            mView.setVisibility(View.VISIBLE);
        } else {
            initWindow(context);
        }
    }

    public void dismissWindow() {
        if (mWindowManager != null && mView != null) {
            // removeViewImmediate detaches the view at once; clearing both fields lets initWindow
            // build a fresh window.
            mWindowManager.removeViewImmediate(mView);
            mWindowManager = null;
            mView = null;
        }
    }
}
