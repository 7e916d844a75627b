package com.pelnetro.minielectric.impl;

/**
 * Callback for a window focus change, passing the new focus state as hasFocus.
 */
public interface IOnFocusListener {
    public void onWindowFocusChanged(boolean hasFocus);
}
