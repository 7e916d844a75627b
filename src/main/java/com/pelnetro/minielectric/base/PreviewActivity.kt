/*
 * Full-screen image viewer that shows the path or URL passed as KEY_IMAGE_PATH through
 * ImageUtils.showSkipCacheImage and finishes on any tap on the image.
 */
package com.pelnetro.minielectric.base

import android.os.Bundle
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.utils.ImageUtils
import kotlinx.android.synthetic.main.activity_preview.*

/**
 * 查看原图：KEY_IMAGE_PATH 为本地路径或网络地址，点击关闭
 */
class PreviewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)
        ImageUtils.showSkipCacheImage(this, iv_preview, intent.getStringExtra("KEY_IMAGE_PATH"))
        iv_preview.setOnClickListener { finish() }
    }
}
