/*
 * Holds the state for dropping repeated clicks on the same view: the last view let through, the
 * time it was let through, and the window in milliseconds. aspectOf returns one shared instance,
 * so the whole app shares this state. Woven click code reads and writes the private fields only
 * through the static accessors, which take the instance explicitly.
 */
package com.pelnetro.minielectric.aspectJ;

/**
 * 过滤短时间内对同一控件的重复点击：记下上次放行的控件与时间，FILTER_TIMEM 毫秒内再次点击同一控件不执行。
 * 切面已织入各点击处，织入代码通过下面的访问方法读写这些字段。
 */
public class CommonAspectJ {

    /**
     * Single instance, so every click site shares one last-click record.
     */
    private static final CommonAspectJ INSTANCE = new CommonAspectJ();

    /**
     * 上次放行的点击控件
     */
    private Object pointObject;
    /**
     * 上次放行点击的时间
     */
    private long sLastclick = 0;
    /**
     * 过滤时间（毫秒）
     */
    private int FILTER_TIMEM = 1000;

    public static CommonAspectJ aspectOf() {
        return INSTANCE;
    }

    /**
     * The woven code calls these accessors by their exact names, so renaming them or the fields
     * they reach would break those calls.
     */
    public static Object ajc$inlineAccessFieldGet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$pointObject(CommonAspectJ aspect) {
        return aspect.pointObject;
    }

    public static void ajc$inlineAccessFieldSet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$pointObject(CommonAspectJ aspect, Object value) {
        aspect.pointObject = value;
    }

    public static long ajc$inlineAccessFieldGet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$sLastclick(CommonAspectJ aspect) {
        return aspect.sLastclick;
    }

    public static void ajc$inlineAccessFieldSet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$sLastclick(CommonAspectJ aspect, long value) {
        aspect.sLastclick = value;
    }

    public static int ajc$inlineAccessFieldGet$com_pelnetro_minielectric_aspectJ_CommonAspectJ$com_pelnetro_minielectric_aspectJ_CommonAspectJ$FILTER_TIMEM(CommonAspectJ aspect) {
        return aspect.FILTER_TIMEM;
    }
}
