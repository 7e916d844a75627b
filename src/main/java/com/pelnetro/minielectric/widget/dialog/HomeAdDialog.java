package com.pelnetro.minielectric.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.minielectric.R;
import com.pelnetro.minielectric.entity.ActivityDTO;
import com.pelnetro.minielectric.module.WebViewActivity;
import com.pelnetro.minielectric.utils.AppSessionUtils;
import com.pelnetro.minielectric.utils.ImageUtils;

public class HomeAdDialog extends Dialog {

    /**
     * A transparent window background lets the layout's own shape show instead of the default
     * dialog frame.
     */
    public HomeAdDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public HomeAdDialog(Context context, int theme) {
        super(context, theme);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public static void showDialog(Context context, ActivityDTO activityDTO) {
        Builder builder = new Builder(context, activityDTO);
        HomeAdDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Always forces a non-cancelable dialog whatever flag is passed, so the dialog closes only
     * through the close or content image.
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(false);
    }

    public static class Builder {

        private Context context;

        private ActivityDTO mActivityDTO;


        public Builder(Context context, ActivityDTO data) {
            this.context = context;
            this.mActivityDTO = data;
        }

        public HomeAdDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the dialog style resource; the same transparent background is applied in the
            // constructor.
            final HomeAdDialog dialog = new HomeAdDialog(context, R.style.dialog);
            View layout = inflater.inflate(R.layout.dialog_home_ad, null);
            dialog.addContentView(layout,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView iv_content = layout.findViewById(R.id.iv_content);
            ImageView iv_close = layout.findViewById(R.id.iv_close);

            // The image address is the session's storage base URL joined directly to the cover
            // path, so activityDTO must not be null.
            ImageUtils.Companion
                    .showImage(context, iv_content, AppSessionUtils.getInstance().getOSSUrl()
                            + mActivityDTO.getCoverPic(), null);

            // Tapping the ad opens a web page titled with the activity name and then closes the
            // dialog; the context must be able to start an activity.
            iv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", mActivityDTO.getName());
                    bundle.putString("url", mActivityDTO.getLinkUrl());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            });

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }

}
