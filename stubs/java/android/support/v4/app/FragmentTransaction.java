// Stands in for the Android support library class android.support.v4.app.FragmentTransaction.
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {
    static final int ADD = 1;
    static final int REMOVE = 2;
    static final int HIDE = 3;
    static final int SHOW = 4;
    static final int DETACH = 5;
    static final int ATTACH = 6;

    static final class Op {
        final int cmd;
        final Fragment fragment;
        int containerId;
        String tag;

        Op(int cmd, Fragment fragment) {
            this.cmd = cmd;
            this.fragment = fragment;
        }
    }

    final FragmentManager mManager;
    final ArrayList<Op> mOps = new ArrayList<>();
    boolean mAddToBackStack;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        Op op = new Op(ADD, fragment);
        op.containerId = containerViewId;
        op.tag = tag;
        mOps.add(op);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        return op(REMOVE, fragment);
    }

    public FragmentTransaction hide(Fragment fragment) {
        return op(HIDE, fragment);
    }

    public FragmentTransaction show(Fragment fragment) {
        return op(SHOW, fragment);
    }

    FragmentTransaction detach(Fragment fragment) {
        return op(DETACH, fragment);
    }

    FragmentTransaction attach(Fragment fragment) {
        return op(ATTACH, fragment);
    }

    private FragmentTransaction op(int cmd, Fragment fragment) {
        mOps.add(new Op(cmd, fragment));
        return this;
    }

    /**
     * Ignores both animation resources; the library class stores them for the fragments' enter and
     * exit transitions.
     */
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        return this;
    }

    /**
     * Drops the name; the library class keeps it with the back stack entry.
     */
    public FragmentTransaction addToBackStack(String name) {
        mAddToBackStack = true;
        return this;
    }

    public int commit() {
        return mManager.execute(this);
    }

    public int commitAllowingStateLoss() {
        return mManager.execute(this);
    }

    void commitNowAllowingStateLoss() {
        mManager.execute(this);
    }
}
