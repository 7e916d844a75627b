/*
 * Collects a feedback report: the user picks one of four types, writes text and adds pictures,
 * each uploaded through OSSUpload as soon as it is picked. An upload's returned URL goes into
 * imageList, and the picture goes into selectList, only after the upload succeeds; selectList then
 * feeds the image grid. Submitting joins the URLs with commas and posts them through FeedBackApi
 * along with the type index and the text. On success it opens FeedBackTipActivity and closes this
 * screen. Both the back key and the title's left button open a bottom dialog, and its second item
 * leaves without submitting.
 */
package com.pelnetro.minielectric.module.me.feedback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import com.hss01248.dialog.StyledDialog
import com.hss01248.dialog.config.ConfigBean
import com.hss01248.dialog.interfaces.MyItemDialogListener
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.FeedBackApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.config.Constants
import com.pelnetro.minielectric.entity.params.FeedBackParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.OSSUpload
import com.pelnetro.minielectric.impl.AppOSSUploadImpl
import com.pelnetro.minielectric.widget.CommonTitleBar
import com.pelnetro.minielectric.widget.gridimage.FullyGridLayoutManager
import com.pelnetro.minielectric.widget.gridimage.GridImageAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.cyretor.base.dialog.SweetAlertDialog
import com.cyretor.base.utils.FileUtils
import com.cyretor.base.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_feedback.*

class FeedBackActivity : BaseActivity() {

    // The value this adapter returns from getSelectIndex is sent as feedbackType on submit.
    var feedBackTypeAdapter = FeedBackTypeAdapter(
        this, listOf(
            FeedBackType.TYPE1.value,
            FeedBackType.TYPE2.value,
            FeedBackType.TYPE3.value,
            FeedBackType.TYPE4.value
        )
    )

    private lateinit var adapter: GridImageAdapter
    // Holds pictures whose upload succeeded, in the same order as imageList; the grid is given
    // this list.
    private var selectList: MutableList<LocalMedia> = ArrayList()
    //图片Url集合
    var imageList: MutableList<String> = ArrayList()
    //OSS存储路径
    var imagesUrl: String = ""
    //OSS本地图片路径
    private var localImage: LocalMedia? = null
    // Created in initView and handed to each upload call.
    private lateinit var pDialog: SweetAlertDialog
    //底部弹框
    lateinit var bottomDialog: ConfigBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        // bottomDialog is lateinit and is only set in initView below, which runs before this click
        // can happen.
        findViewById<CommonTitleBar>(R.id.title).btnLeft.setOnClickListener {
            bottomDialog.show()
        }
        initView()
        bindView()
    }

    private fun initView() {
        bottomDialog = StyledDialog.buildBottomItemDialog(
            arrayListOf("继续填写", "暂不填写"),
            "取消",
            object : MyItemDialogListener() {
                override fun onItemClick(text: CharSequence?, position: Int) {
                    // Only the second item, position 1, closes the screen; the first item leaves
                    // the form as it is.
                    if (position == 1) {
                        finish()
                    }
                }
            })

        pDialog = SweetAlertDialog(this, 5)
        // Feedback types are laid out three per row, and pictures four per row below.
        rv_feedback_type.layoutManager = GridLayoutManager(this, 3)
        rv_feedback_type.adapter = feedBackTypeAdapter
        val manager = FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        adapter = GridImageAdapter(
            this,
            object : GridImageAdapter.onPicClickListener {

                override fun onAddPicClick() {
                    // 选择图片
                    PictureSelector.create(this@FeedBackActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .compress(true)
                        .compressSavePath(FileUtils.createDir(Constants.IMAGE))
                        .selectionMode(PictureConfig.SINGLE)
                        .imageSpanCount(3)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }

                // The same index is removed from both lists; a picture joins the grid only with
                // its uploaded URL, so the two stay paired.
                override fun onDeletePicClick(index: Int) {
                    selectList.removeAt(index)
                    imageList.removeAt(index)
                }
            })
        rv_feedback_image.layoutManager = manager
        adapter.setSelectMax(8)
        rv_feedback_image.adapter = adapter
        adapter.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(i: Int, view: View?) {
                // The preview opens at the tapped position within selectList; with no pictures the
                // tap does nothing.
                if (!selectList.isEmpty()) {
                    PictureSelector.create(this@FeedBackActivity).externalPicturePreview(i, selectList)
                }
            }
        })
    }

    private fun bindView() {

        btn_feedback.setOnClickListener {
            //提交
            if (TextUtils.isEmpty(et_feedback_content.text)) {
                ToastUtils.showShort("反馈内容不能为空")
                return@setOnClickListener
            }
            //拼接图片地址
            for (i in imageList.indices) {
                if (i == 0) {
                    imagesUrl = imageList[i]
                } else {
                    imagesUrl += "," + imageList[i]
                }
            }

            val params = FeedBackParams()
            params.feedbackType = feedBackTypeAdapter.getSelectIndex()
            params.feedbackContent = et_feedback_content.text.toString()
            params.feedbackAttach = imagesUrl

            HttpHelper.create(FeedBackApi::class.java)
                .create(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<String>(this) {
                    override fun onHandleSuccess(data: String) {
                        // The tip screen is started before this one finishes, so the user lands
                        // there instead of the previous screen.
                        jumpToActivity(FeedBackTipActivity::class.java)
                        finish()
                    }

                    override fun onHandleError(code: Int, message: String) {
                        // The form stays filled, so the user can submit again.
                        ToastUtils.showShort(message)
                    }
                })
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the key-down of back is consumed and shows the dialog; returning true keeps the
        // default back handling from closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            //显示底部弹框
           bottomDialog.show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result is read as a picture pick.
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            // Kept in a field so the upload callback can add the same picture to the grid.
            localImage = selectList[0]
            //上传服务器图片
            val ossUpload = OSSUpload()
            ossUpload.ossUpdate(this@FeedBackActivity,localImage!!.path, object : AppOSSUploadImpl {
                override fun onOSSUploadISuccess(ossUploadResult: String) {
                    imageList.add(ossUploadResult)
                    // The picked image joins the grid together with its URL, so a failed upload
                    // leaves neither behind.
                    this@FeedBackActivity.selectList.add(this@FeedBackActivity.selectList.size, localImage!!)
                    // The adapter gets the whole list again and redraws every cell.
                    adapter.setList(this@FeedBackActivity.selectList)
                    adapter.notifyDataSetChanged()
                }

                override fun onOSSUploadIFailure(errorResult: String) {
                    ToastUtils.showShort(errorResult)
                }
            }, pDialog)
        }
    }

}
