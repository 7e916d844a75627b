/*
 * Third and last level of the region tree, holding only a display text.
 */
package com.pelnetro.minielectric.widget.picker;

/**
 * 社区（第三级）
 */
public class Community {
    private String text;

    public String getText() {
        return text;
    }
}
