// Stand-in for BottomNavigationViewEx 1.x (on the design BottomNavigationView): a bottom bar of the
// items of a menu resource (app:menu), one checked, optionally driving a ViewPager
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelnetro.minielectric.R;

public class BottomNavigationViewEx extends LinearLayout {
    private static final int[] CHECKED = {android.R.attr.state_checked};
    private static final int[] UNCHECKED = {};
    private Menu menu;
    private ColorStateList iconTint;
    private ColorStateList textColor;
    private OnNavigationItemSelectedListener listener;
    private ViewPager viewPager;
    private int checked;
    /**
     * These three flags are only stored by the enable methods below, and nothing in this stub
     * reads them, so the bar never animates or shifts its items. The library, by contrast, changes
     * the look of the bar when they are turned off.
     */
    private boolean animation = true;
    private boolean shiftingMode = true;
    private boolean itemShiftingMode = true;

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomNavigationViewEx);
        int menuRes = a.getResourceId(R.styleable.BottomNavigationViewEx_menu, 0);
        textColor = a.getColorStateList(R.styleable.BottomNavigationViewEx_itemTextColor);
        a.recycle();
        int accent = Color.rgb(0x21, 0x96, 0xF3);
        if (textColor == null) {
            textColor = new ColorStateList(new int[][]{CHECKED, UNCHECKED}, new int[]{accent, Color.GRAY});
        }
        iconTint = textColor;
        if (menuRes != 0) {
            inflateMenu(menuRes);
        }
    }

    public void inflateMenu(int resId) {
        menu = new PopupMenu(getContext(), this).getMenu();
        new MenuInflater(getContext()).inflate(resId, menu);
        removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            final int index = i;
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setId(menu.getItem(i).getItemId());
            item.setGravity(Gravity.CENTER);
            int pad = (int) (4 * getResources().getDisplayMetrics().density);
            item.setPadding(0, pad, 0, pad);
            ImageView icon = new CheckedImageView(getContext());
            icon.setImageDrawable(menu.getItem(i).getIcon());
            TextView title = new TextView(getContext());
            title.setText(menu.getItem(i).getTitle());
            title.setTextSize(12);
            item.addView(icon);
            item.addView(title);
            item.setOnClickListener(v -> select(index));
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        check(0);
    }

    public Menu getMenu() {
        return menu;
    }

    private void select(int index) {
        MenuItem item = menu.getItem(index);
        if (listener != null && !listener.onNavigationItemSelected(item)) {
            return;
        }
        check(index);
        if (viewPager != null) {
            viewPager.setCurrentItem(index, false);
        }
    }

    private void check(int index) {
        checked = index;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout item = (LinearLayout) getChildAt(i);
            CheckedImageView icon = (CheckedImageView) item.getChildAt(0);
            TextView title = (TextView) item.getChildAt(1);
            menu.getItem(i).setChecked(i == index);
            icon.checked = i == index;
            icon.refreshDrawableState();
            icon.setImageTintList(iconTint);
            title.setTextColor(textColor.getColorForState(i == index ? CHECKED : UNCHECKED, Color.GRAY));
        }
    }

    public ColorStateList getItemIconTintList() {
        return iconTint;
    }

    public void setItemIconTintList(ColorStateList tint) {
        iconTint = tint;
        if (menu != null) {
            check(checked);
        }
    }

    public BottomNavigationViewEx enableAnimation(boolean enable) {
        animation = enable;
        return this;
    }

    public BottomNavigationViewEx enableShiftingMode(boolean enable) {
        shiftingMode = enable;
        return this;
    }

    public BottomNavigationViewEx enableItemShiftingMode(boolean enable) {
        itemShiftingMode = enable;
        return this;
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (menu != null && position < menu.size()) {
                    check(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (menu != null && pager.getCurrentItem() < menu.size()) {
            check(pager.getCurrentItem());
        }
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private static class CheckedImageView extends ImageView {
        boolean checked;

        CheckedImageView(Context context) {
            super(context);
        }

        @Override
        public int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            return checked ? mergeDrawableStates(state, CHECKED) : state;
        }
    }
}
