package com.pelnetro.minielectric.impl

/**
 * Called when the empty-state view is clicked.
 */
interface OnEmptyClickListener {
    /**
     * Lets a screen retry or reload when nothing was shown.
     */
    fun onEmptyClick()
}
