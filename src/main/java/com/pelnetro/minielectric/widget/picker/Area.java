/*
 * First level of the picker's region tree: a display text and the streets under it, an empty list
 * by default.
 */
package com.pelnetro.minielectric.widget.picker;

import java.util.ArrayList;
import java.util.List;

/**
 * 区（第一级）
 */
public class Area {
    private String text;
    private List<Street> children = new ArrayList<>();

    public String getText() {
        return text;
    }

    public List<Street> getChildren() {
        return children;
    }
}
