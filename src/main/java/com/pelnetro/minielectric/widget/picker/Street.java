/*
 * Second level of the region tree: a display text and the communities under it, an empty list by
 * default.
 */
package com.pelnetro.minielectric.widget.picker;

import java.util.ArrayList;
import java.util.List;

/**
 * 街道（第二级）
 */
public class Street {
    private String text;
    private List<Community> children = new ArrayList<>();

    public String getText() {
        return text;
    }

    public List<Community> getChildren() {
        return children;
    }
}
