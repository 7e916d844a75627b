// Stand-in for SHSegmentControl (com.sevenheaven.segmentcontrol): a row of segments, one selected
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.minielectric.R;

public class SegmentControl extends LinearLayout {
    private final int selectedColor;
    private int selectedIndex;
    private OnSegmentControlClickListener listener;

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads only the texts and selectedColor attributes and draws square corners, while
        // SHSegmentControl also takes corner radius, text size and other colours from its
        // attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentControl);
        CharSequence texts = a.getText(R.styleable.SegmentControl_texts);
        selectedColor = a.getColor(R.styleable.SegmentControl_selectedColor, Color.rgb(0x00, 0x99, 0xCC));
        a.recycle();
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke((int) getResources().getDisplayMetrics().density, selectedColor);
        setBackground(frame);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        String[] parts = texts == null ? new String[0] : texts.toString().split("\\|");
        for (int i = 0; i < parts.length; i++) {
            final int index = i;
            TextView tv = new TextView(context);
            tv.setText(parts[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad * 2, pad, pad * 2, pad);
            tv.setOnClickListener(v -> {
                setSelectedIndex(index);
                if (listener != null) {
                    listener.onSegmentControlClick(index);
                }
            });
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        setSelectedIndex(0);
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setBackgroundColor(i == index ? selectedColor : Color.TRANSPARENT);
            tv.setTextColor(i == index ? Color.WHITE : selectedColor);
        }
    }

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }
}
