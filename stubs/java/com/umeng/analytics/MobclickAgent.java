// Stand-in for Umeng's MobclickAgent: Umeng's servers are not reachable here, so events are kept in a list.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    private static final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private static PageMode pageMode = PageMode.AUTO;

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    /** The event ids recorded so far, oldest first. */
    public static List<String> getEvents() {
        return new ArrayList<>(events);
    }

    public static void clearEvents() {
        events.clear();
    }

    /**
     * Only stored in this stub; in the real agent, AUTO tracks pages by itself.
     */
    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static PageMode getPageCollectionMode() {
        return pageMode;
    }
}
