package com.pelnetro.minielectric.base

import android.os.Bundle
import android.widget.ImageView
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.utils.ImageUtils

/**
 * 图片预览：显示 KEY_IMAGE_PATH（本地路径或网址）的图片，点击关闭
 */
class PreviewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)
        val ivPreview = findViewById<ImageView>(R.id.iv_preview)
        ImageUtils.showSkipCacheImage(this, ivPreview, intent.getStringExtra("KEY_IMAGE_PATH"))
        ivPreview.setOnClickListener { finish() }
    }
}
