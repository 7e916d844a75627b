/*
 * Supplies the alarm dialog content for the StyledDialog library's holder-based dialogs: it
 * returns the alarm layout, finds its image, title, content and buttons, and routes the ignore
 * button to the listener's onCancel and the see-details button to onConfirm. The setters write
 * into the found views, so they only work after findViews has run; calling them earlier throws
 * NullPointerException on the still-null fields.
 */
package com.pelnetro.minielectric.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hss01248.dialog.adapter.SuperLvHolder;
import com.pelnetro.minielectric.R;

/**
 * @description: 报警Dialog
 */
public class WarnDialogHolder extends SuperLvHolder {

    /**
     * Receives taps from both buttons and is passed in through the constructor.
     */
    DialogImpl mListener;
    private ImageView imageView;
    private TextView tvTitle;
    private TextView tvContent;
    private Button confirmBtn;

    public WarnDialogHolder(Context context,DialogImpl listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public void assingDatasAndEvents(Context context, Object itemData) {

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.dialog_alarm;
    }

    @Override
    protected void findViews() {
        imageView = rootView.findViewById(R.id.iv_image);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvContent = rootView.findViewById(R.id.tv_content);
        Button mIgnore = rootView.findViewById(R.id.btn_ignore);
        // Kept as a field, unlike the ignore button, so that rightBtnText can relabel it later.
        confirmBtn = rootView.findViewById(R.id.btn_see_details);
        mIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancel();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onConfirm();
            }
        });
    }

    /**
     * Takes a drawable resource id, not a bitmap.
     */
    public void setImage(int image) {
        imageView.setImageResource(image);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    /**
     * Changes only the see-details button's label; its click still goes to onConfirm.
     */
    public void rightBtnText(String text) {
        confirmBtn.setText(text);
    }
}
