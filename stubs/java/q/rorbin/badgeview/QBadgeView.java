// Stand-in for BadgeView (q.rorbin.badgeview) 1.1.x: QBadgeView, a dot or text badge drawn over a target view
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int gravity = Gravity.END | Gravity.TOP;
    private Drawable background;

    public QBadgeView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public Badge bindTarget(View target) {
        if (getParent() == null || getParent() != target.getParent()) {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            ViewGroup parent = (ViewGroup) target.getParent();
            if (parent instanceof BadgeContainer) {
                parent.addView(this);
            } else if (parent != null) {
                int index = parent.indexOfChild(target);
                ViewGroup.LayoutParams lp = target.getLayoutParams();
                parent.removeView(target);
                BadgeContainer box = new BadgeContainer(getContext());
                parent.addView(box, index, lp);
                box.addView(target, new FrameLayout.LayoutParams(lp.width < 0 ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT,
                        lp.height < 0 ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT));
                box.addView(this);
            }
        }
        setVisibility(VISIBLE);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        // This stub accepts any gravity, while the library's setBadgeGravity throws
        // IllegalStateException for anything outside its fixed set of corner, edge and center
        // placements.
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackground(Drawable drawable) {
        background = drawable;
        invalidate();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // This stub ignores animate and just makes the badge GONE, where the library's QBadgeView
        // plays its explosion animation for hide(true).
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        float size = text.isEmpty() ? 8 * d : Math.max(16 * d, paint.measureText(text) + 8 * d);
        float h = text.isEmpty() ? 8 * d : 16 * d;
        int abs = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        float left = (abs & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? 0
                : (abs & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL ? (getWidth() - size) / 2 : getWidth() - size;
        float top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? getHeight() - h
                : (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL ? (getHeight() - h) / 2 : 0;
        if (background != null) {
            background.setBounds((int) left, (int) top, (int) (left + size), (int) (top + h));
            background.draw(canvas);
        } else {
            paint.setColor(Color.RED);
            canvas.drawRoundRect(left, top, left + size, top + h, h / 2, h / 2, paint);
        }
        if (!text.isEmpty()) {
            paint.setColor(Color.WHITE);
            canvas.drawText(text, left + size / 2, top + h / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
