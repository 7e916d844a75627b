/*
 * Builds a non-cancelable loading dialog that plays a frame animation. createDialog makes a new
 * Builder, stores it in the static mBuilder and returns the dialog that builder inflated. That
 * static field is shared by every LoadingDialog, so the latest createDialog call decides which
 * builder show and dismiss notify. show displays nothing until some builder has been stored, and
 * dismiss calls the builder hook before closing the window.
 */
package com.pelnetro.minielectric.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.minielectric.R;
import com.pelnetro.minielectric.utils.CommonUtils;
import com.pelnetro.minielectric.widget.FrameAnimation;
import com.cyretor.base.utils.LogUtils;

public class LoadingDialog extends Dialog {

    /**
     * Set only by createDialog and replaced on each call; read by show and dismiss of every
     * instance.
     */
    private static Builder mBuilder;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public static LoadingDialog createDialog(Context context) {
        mBuilder = new LoadingDialog.Builder(context);
        LoadingDialog  createDialog  = mBuilder.create();
        createDialog.setCancelable(false);
        return createDialog;
    }

    public static class Builder {
        /**
         * Holds the last dialog this builder created, replaced on each create call.
         */
        private LoadingDialog mDialog;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public LoadingDialog create() {
            //获取布局填充器
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //这里传入写好的style
            mDialog = new LoadingDialog(context, R.style.dialog);
            //设置布局
            View layout = inflater.inflate(R.layout.dialog_loading, null);
            mDialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView dialogIvContent = layout.findViewById(R.id.dialog_iv_content);
            //创建一个帧动画
            FrameAnimation mFrameAnimation = new FrameAnimation(dialogIvContent,
                    CommonUtils.getRes(context,R.array.gps_loading), 100, true);
            mFrameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {

                }

                @Override
                public void onAnimationRepeat() {

                }
            });

            return mDialog;
        }

        public void showDialog() {
        }

        public void dismissDialog() {
        }

    }

    @Override
    public void show() {
        // If createDialog never ran, the call is logged and ignored, so a dialog made with the
        // public constructor alone never appears.
        if (mBuilder == null) {
            LogUtils.e("LoadingDialog not create");
            return;
        }
        super.show();
        // The window is shown first, then the builder's hook runs.
        mBuilder.showDialog();
    }

    @Override
    public void dismiss() {
        // Like show, this relies on createDialog having stored a builder; the hook runs before the
        // window is removed.
        mBuilder.dismissDialog();
        super.dismiss();
    }


}
