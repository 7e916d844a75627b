/*
 * Shows a non-cancelable promotional dialog built from an ActivityDTO. showDialog runs
 * Builder.create, which inflates the layout, loads the cover image and wires two taps. Tapping the
 * image opens the DTO's link and then dismisses the dialog. Tapping the close icon only dismisses
 * it. After the dialog is shown, an analytics event is recorded against the same context. Because
 * setCancelable always passes false, back presses and outside touches never close it, so those two
 * taps are the only exits.
 */
package com.pelnetro.minielectric.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.minielectric.R;
import com.pelnetro.minielectric.entity.ActivityDTO;
import com.pelnetro.minielectric.utils.AppSessionUtils;
import com.pelnetro.minielectric.utils.CommonUtils;
import com.pelnetro.minielectric.utils.ImageUtils;
import com.umeng.analytics.MobclickAgent;

public class IndexAdDialog extends Dialog {

    public IndexAdDialog(Context context, int themeResId) {
        super(context, themeResId);
        // A transparent window background leaves only the inflated layout visible, without the
        // default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public static void showDialog(Context context, ActivityDTO mActivityDTO) {
        IndexAdDialog createDialog = new IndexAdDialog.Builder(context, mActivityDTO).create();
        createDialog.setCancelable(false);
        createDialog.show();
        MobclickAgent.onEvent(context, "1009");
    }

    public static class Builder {

        private Context context;
        private ActivityDTO mActivityDTO;

        public Builder(Context context, ActivityDTO mActivityDTO) {
            this.context = context;
            this.mActivityDTO = mActivityDTO;
        }

        public IndexAdDialog create() {
            //获取布局填充器
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //这里传入写好的style
            final IndexAdDialog dialog = new IndexAdDialog(context, R.style.dialog);
            //设置布局
            View layout = inflater.inflate(R.layout.dialog_home_ad, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final ImageView ivIndexAdContent = layout.findViewById(R.id.iv_index_ad_content);
            final ImageView ivIndexAdClose = layout.findViewById(R.id.iv_index_ad_close);
            // The image address is the session's OSS base URL followed by the DTO's relative cover
            // path; the helper both displays and saves that image.
            ImageUtils.Companion.showImageAndSave(context, ivIndexAdContent, AppSessionUtils.getInstance().getOSSUrl() + mActivityDTO.getCoverPic());
            ivIndexAdClose.setVisibility(View.VISIBLE);
            ivIndexAdContent.setOnClickListener(view -> {
                // The context is cast to Activity here, so a dialog built from any other kind of
                // context fails on this tap.
                CommonUtils.linkJump(((Activity) context), mActivityDTO.getLinkUrl(), mActivityDTO.getName());
                dialog.dismiss();
            });
            ivIndexAdClose.setOnClickListener(view -> {
                dialog.dismiss();
            });
            return dialog;
        }
    }

    /**
     * Any argument, including true from showDialog or other callers, reaches the base class as
     * false.
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(false);
    }
}
