// Stands in for the Android support library class android.support.v7.widget.SimpleItemAnimator.
package android.support.v7.widget;

/**
 * Unlike the support library, where this flag decides whether changed items are animated, this
 * stub only stores it.
 */
public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {
    private boolean mSupportsChangeAnimations = true;

    public boolean getSupportsChangeAnimations() {
        return mSupportsChangeAnimations;
    }

    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
        mSupportsChangeAnimations = supportsChangeAnimations;
    }
}
