/*
 * Singleton aspect that turns woven join points into tracking events. Page hooks pass the method
 * signature string, and click hooks pass the first argument's toString. Both go to one shared
 * BuriedPointProcess for matching.
 */
package com.pelnetro.minielectric.aspectJ;

import org.aspectj.lang.JoinPoint;

/**
 * 埋点：页面进入与点击的切面，织入处在 finally 中调用，交给 BuriedPointProcess 按签名、控件匹配事件
 */
public class BuriedPointAspectJ {

    private static final BuriedPointAspectJ INSTANCE = new BuriedPointAspectJ();

    private final BuriedPointProcess mProcess = new BuriedPointProcess();

    public static BuriedPointAspectJ aspectOf() {
        return INSTANCE;
    }

    /**
     * 页面：以方法签名（如 void 包名.类名.onCreate(Bundle)）匹配
     */
    public void activityHook(JoinPoint joinPoint) {
        mProcess.pageProcess(joinPoint.getSignature().toString());
    }

    /**
     * 点击：以被点击控件的描述（含控件id名）匹配
     */
    public void clickFilterHook(JoinPoint joinPoint) {
        // Calls with no argument, or a null first argument, are skipped because there is no view
        // description to match.
        Object[] args = joinPoint.getArgs();
        if (args.length > 0 && args[0] != null) {
            mProcess.clickProcess(args[0].toString());
        }
    }
}
