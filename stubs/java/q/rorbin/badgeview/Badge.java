// Stand-in for BadgeView (q.rorbin.badgeview) 1.1.x: Badge
package q.rorbin.badgeview;

import android.graphics.drawable.Drawable;

public interface Badge {
    Badge setBadgeText(String text);

    Badge setBadgeGravity(int gravity);

    Badge setBadgeBackground(Drawable drawable);

    void hide(boolean animate);
}
