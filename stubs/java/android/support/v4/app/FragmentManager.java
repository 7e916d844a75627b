// Stands in for the Android support library class android.support.v4.app.FragmentManager.
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
    private final FragmentActivity mActivity;
    private final Fragment mParent;
    private final ArrayList<Fragment> mActive = new ArrayList<>();
    private final ArrayList<FragmentTransaction> mBackStack = new ArrayList<>();
    private final ArrayList<Fragment> mWaiting = new ArrayList<>();
    int mState = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /**
     * A null tag throws NullPointerException here, and the first match in activation order wins.
     * The support library returns null for a null tag and searches added fragments from the most
     * recently added back.
     */
    Fragment findFragmentByTag(String tag) {
        for (Fragment f : mActive) {
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    int execute(FragmentTransaction t) {
        for (FragmentTransaction.Op op : t.mOps) {
            Fragment f = op.fragment;
            switch (op.cmd) {
                case FragmentTransaction.ADD:
                    if (!mActive.contains(f)) {
                        mActive.add(f);
                    }
                    f.mContainerId = op.containerId;
                    f.mTag = op.tag;
                    f.mAdded = true;
                    break;
                case FragmentTransaction.REMOVE:
                    op.containerId = f.mContainerId;
                    op.tag = f.mTag;
                    f.mAdded = false;
                    break;
                case FragmentTransaction.HIDE:
                case FragmentTransaction.SHOW:
                    boolean hide = op.cmd == FragmentTransaction.HIDE;
                    if (f.mHidden != hide) {
                        f.mHidden = hide;
                        f.mHiddenChanged = !f.mHiddenChanged;
                    }
                    break;
                default:
                    f.mDetached = op.cmd == FragmentTransaction.DETACH;
                    break;
            }
        }
        for (FragmentTransaction.Op op : t.mOps) {
            moveToState(op.fragment);
        }
        for (FragmentTransaction.Op op : t.mOps) {
            Fragment f = op.fragment;
            if (f.mHiddenChanged) {
                f.mHiddenChanged = false;
                if (f.mView != null) {
                    f.mView.setVisibility(f.mHidden ? View.GONE : View.VISIBLE);
                }
                f.onHiddenChanged(f.mHidden);
            }
        }
        if (!t.mAddToBackStack) {
            return -1;
        }
        mBackStack.add(t);
        return mBackStack.size() - 1;
    }

    /**
     * Runs synchronously and reports whether anything was popped, as the support library's
     * popBackStackImmediate does; its popBackStack is public, void and asynchronous.
     */
    boolean popBackStack() {
        if (mBackStack.isEmpty()) {
            return false;
        }
        FragmentTransaction t = mBackStack.remove(mBackStack.size() - 1);
        FragmentTransaction undo = beginTransaction();
        for (int i = t.mOps.size() - 1; i >= 0; i--) {
            FragmentTransaction.Op op = t.mOps.get(i);
            switch (op.cmd) {
                case FragmentTransaction.ADD:
                    undo.remove(op.fragment);
                    break;
                case FragmentTransaction.REMOVE:
                    undo.add(op.containerId, op.fragment, op.tag);
                    break;
                case FragmentTransaction.HIDE:
                    undo.show(op.fragment);
                    break;
                case FragmentTransaction.SHOW:
                    undo.hide(op.fragment);
                    break;
                case FragmentTransaction.DETACH:
                    undo.attach(op.fragment);
                    break;
                default:
                    undo.detach(op.fragment);
                    break;
            }
        }
        execute(undo);
        return true;
    }

    void dispatch(int state) {
        mState = state;
        for (Fragment f : new ArrayList<>(mActive)) {
            moveToState(f);
        }
    }

    private static void dispatchChild(Fragment f, int state) {
        if (f.mChildFragmentManager != null) {
            f.mChildFragmentManager.dispatch(state);
        }
    }

    private FragmentActivity host() {
        return mParent != null ? mParent.mHost : mActivity;
    }

    private View findContainer(int id) {
        if (mParent != null) {
            return mParent.mView != null ? mParent.mView.findViewById(id) : null;
        }
        return mActivity.findViewById(id);
    }

    void moveToState(Fragment f) {
        moveToState(f, false);
    }

    private void moveToState(final Fragment f, boolean retry) {
        int target = !f.mAdded ? Fragment.INITIALIZING
                : f.mDetached ? Math.min(mState, Fragment.CREATED) : mState;
        while (f.mState < target) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mHost = host();
                    f.mParentFragment = mParent;
                    f.onAttach(f.mHost);
                    f.onCreate(null);
                    f.mState = Fragment.CREATED;
                    dispatchChild(f, Fragment.CREATED);
                    break;
                case Fragment.CREATED:
                    ViewGroup container = null;
                    if (f.mContainerId != 0) {
                        container = (ViewGroup) findContainer(f.mContainerId);
                        // A missing container gets one retry posted to the main looper before the
                        // IllegalArgumentException; the support library throws as soon as the
                        // container cannot be found.
                        if (container == null && !retry) {
                            if (!mWaiting.contains(f)) {
                                mWaiting.add(f);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mWaiting.remove(f);
                                        moveToState(f, true);
                                    }
                                });
                            }
                            return;
                        }
                        if (container == null) {
                            throw new IllegalArgumentException("No view found for id 0x"
                                    + Integer.toHexString(f.mContainerId) + " for fragment " + f);
                        }
                    }
                    f.mContainer = container;
                    f.mView = f.onCreateView(f.mHost.getLayoutInflater(), container, null);
                    if (f.mView != null) {
                        if (container != null) {
                            container.addView(f.mView);
                        }
                        if (f.mHidden) {
                            f.mView.setVisibility(View.GONE);
                        }
                        f.onViewCreated(f.mView, null);
                    }
                    f.onActivityCreated(null);
                    f.mState = Fragment.ACTIVITY_CREATED;
                    dispatchChild(f, Fragment.ACTIVITY_CREATED);
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onStart();
                    f.mState = Fragment.STARTED;
                    dispatchChild(f, Fragment.STARTED);
                    break;
                default:
                    f.onResume();
                    f.mState = Fragment.RESUMED;
                    dispatchChild(f, Fragment.RESUMED);
                    break;
            }
        }
        while (f.mState > target) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    dispatchChild(f, Fragment.STARTED);
                    f.onPause();
                    f.mState = Fragment.STARTED;
                    break;
                case Fragment.STARTED:
                    dispatchChild(f, Fragment.ACTIVITY_CREATED);
                    f.onStop();
                    f.mState = Fragment.ACTIVITY_CREATED;
                    break;
                case Fragment.ACTIVITY_CREATED:
                    dispatchChild(f, Fragment.CREATED);
                    f.onDestroyView();
                    if (f.mView != null && f.mContainer != null) {
                        f.mContainer.removeView(f.mView);
                    }
                    f.mView = null;
                    f.mContainer = null;
                    f.mState = Fragment.CREATED;
                    break;
                default:
                    dispatchChild(f, Fragment.INITIALIZING);
                    f.onDestroy();
                    f.onDetach();
                    f.mState = Fragment.INITIALIZING;
                    f.mHost = null;
                    f.mParentFragment = null;
                    f.mChildFragmentManager = null;
                    break;
            }
        }
        if (!f.mAdded && f.mState == Fragment.INITIALIZING) {
            mActive.remove(f);
            f.mHidden = false;
            f.mDetached = false;
        }
    }
}
