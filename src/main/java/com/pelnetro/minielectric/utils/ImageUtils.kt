package com.pelnetro.minielectric.utils

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.widget.dialog.CommonDialog

/**
 * 图片加载（Glide）与选择（PictureSelector）
 */
class ImageUtils {
    companion object {

        private fun defaultOptions(): RequestOptions {
            return RequestOptions().placeholder(R.drawable.placeholder_photo_part2)
                .error(R.drawable.placeholder_photo_part2)
        }

        fun showImage(context: Context, imageView: ImageView, url: String?) {
            showImage(context, imageView, url, null)
        }

        /**
         * @param options 为空时使用默认占位图
         */
        fun showImage(context: Context, imageView: ImageView, url: String?, options: RequestOptions?) {
            Glide.with(context).load(url).apply(options ?: defaultOptions()).into(imageView)
        }

        /**
         * 加载并缓存到磁盘
         */
        fun showImageAndSave(context: Context, imageView: ImageView, url: String?) {
            Glide.with(context).load(url)
                .apply(defaultOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView)
        }

        /**
         * 不使用缓存加载（同一路径的本地图片被替换后也能显示新图）
         */
        fun showSkipCacheImage(context: Context, imageView: ImageView, path: String?) {
            Glide.with(context).load(path)
                .apply(defaultOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView)
        }

        fun showGif(context: Context, imageView: ImageView, resId: Int) {
            Glide.with(context).load(resId).into(imageView)
        }

        /**
         * 视频封面
         */
        fun loadVideoScreenShot(context: Context, url: String?, imageView: ImageView) {
            Glide.with(context).load(url).apply(defaultOptions().centerCrop()).into(imageView)
        }

        /**
         * 从相册选择一张图片（压缩），结果在 onActivityResult 中以 requestCode 返回
         */
        fun selectImage(activity: Activity, requestCode: Int = PictureConfig.CHOOSE_REQUEST) {
            PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .compress(true)
                .forResult(requestCode)
        }

        /**
         * 显示已选图片，可重新选择（结果仍以 requestCode 返回）
         */
        fun showImageDialog(activity: Activity, path: String, requestCode: Int = PictureConfig.CHOOSE_REQUEST) {
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_image_preview, null)
            showSkipCacheImage(activity, view.findViewById(R.id.iv_dialog_image), path)
            val dialog = CommonDialog.Builder(activity).setView(view).show()
            view.findViewById<View>(R.id.tv_dialog_reselect).setOnClickListener {
                dialog.dismiss()
                selectImage(activity, requestCode)
            }
        }

        /**
         * 全屏查看图片
         */
        fun viewImage(activity: Activity, url: String) {
            val media = LocalMedia()
            media.path = url
            PictureSelector.create(activity).externalPicturePreview(0, mutableListOf(media))
        }
    }
}
