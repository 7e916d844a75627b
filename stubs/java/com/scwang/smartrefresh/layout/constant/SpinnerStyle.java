// Stand-in for SmartRefreshLayout 1.0.x: constant.SpinnerStyle
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind
}
