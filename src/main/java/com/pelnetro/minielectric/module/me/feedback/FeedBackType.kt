/*
 * Lists the four feedback categories, each pairing an enum constant with its display label.
 */
package com.pelnetro.minielectric.module.me.feedback

/**
 * describe:
 * 意见反馈分类
 */
enum class FeedBackType constructor(val value: String) {
    TYPE1 ("产品bug"),
    TYPE2 ("产品功能"),
    TYPE3 ("我要吐槽"),
    TYPE4 ("其它")
}
