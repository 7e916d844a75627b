/*
 * Collects a vehicle's plate number, VIN and driving-licence photo, then checks both numbers with
 * the server before passing them to the host activity. The photo comes back through
 * onActivityResult and is uploaded to OSS. The remote path from that upload is stored in
 * uploadImgPath, and submit requires it. Submit calls checkPlateNo, and only its clean result
 * chains into checkVinNo. When neither number has a record or an appointment, the values are
 * written to the host's ebikeAppointRecord and jumpToFragment is called.
 */
package com.pelnetro.minielectric.module.service.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.ServiceApi
import com.pelnetro.minielectric.base.BaseFragment
import com.pelnetro.minielectric.entity.CheckPlateNoDTO
import com.pelnetro.minielectric.entity.params.BaseParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.OSSUpload
import com.pelnetro.minielectric.impl.AppOSSUploadImpl
import com.pelnetro.minielectric.module.service.InstallProcessActivity
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.widget.dialog.CarPlateSelectDialog
import com.luck.picture.lib.PictureSelector
import com.cyretor.base.dialog.SweetAlertDialog
import com.cyretor.base.utils.ToastUtils
import kotlinx.android.synthetic.main.fragment_car_auth.view.*

class CarAuthFragment : BaseFragment() {
    lateinit var mView: View
    // Local path of the chosen licence photo. When it is empty, a tap on the image opens the
    // picker instead of a preview.
    private var localImgPath = ""
    // Remote path returned by a successful OSS upload; submit stops while it is empty.
    private var uploadImgPath = ""
    // Built on the first tap and reused afterwards, so later taps show the same dialog instance.
    private var mCarPlateSelectDialog: CarPlateSelectDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        mView = inflater!!.inflate(R.layout.fragment_car_auth, container, false)
        bindView()
        return mView
    }

    private fun bindView() {
        //车牌号
        mView.tv_plate_no.setOnClickListener {
            if (mCarPlateSelectDialog == null) {
                mCarPlateSelectDialog = CarPlateSelectDialog(activity)
                        .create(object : CarPlateSelectDialog.CarPlateSelectDialogImpl {
                            override fun onConfirm(data: String) {
                                mView.tv_plate_no.text = data
                            }
                        })
            }
            mCarPlateSelectDialog!!.show()
        }
        //行驶证
        mView.iv_car_certificate.setOnClickListener {
            if (localImgPath.isEmpty()) {
                ImageUtils.selectImage(activity)
            } else {
                ImageUtils.showImageDialog(activity, localImgPath)
            }
        }
        //提交
        mView.btn_commit.setOnClickListener {
            val plateNo = mView.tv_plate_no.text.toString()
            val vinNo = mView.et_vin_no.text.toString()

            if (plateNo.isEmpty()) {
                ToastUtils.showShort("车牌号不能为空")
                return@setOnClickListener
            }
            if (vinNo.isEmpty()) {
                ToastUtils.showShort("车架号不能为空")
                return@setOnClickListener
            }
            // The photo check looks at the uploaded path, not the local one, so a picked image
            // whose upload has not succeeded still blocks submit.
            if (uploadImgPath == "") {
                ToastUtils.showShort("行驶证不能为空")
                return@setOnClickListener
            }
            checkPlateNo(plateNo, vinNo)
        }
    }

    /**
     * 检查车牌号是否已经备案
     */
    private fun checkPlateNo(plateNo: String, vinNo: String) {
        // Dismissed here only on the stopping branches; when the plate passes, pDialog stays
        // showing until checkVinNo finishes.
        pDialog.show()
        HttpHelper.create(ServiceApi::class.java)
            .checkPlateNo(PlateNoDTO(plateNo))
            .compose(BaseObservable<CheckPlateNoDTO>())
            .subscribe(object : BaseObserver<CheckPlateNoDTO>(activity) {
                override fun onHandleSuccess(data: CheckPlateNoDTO) {
                    // hasRecord is tested before hasAppoint, so a plate with both flags shows only
                    // the record message.
                    if (data.hasRecord) {
                        ToastUtils.showShort("该车牌已备案")
                        pDialog.dismiss()
                    } else if (data.hasAppoint) {
                        ToastUtils.showShort("该车牌已预约")
                        pDialog.dismiss()
                    } else {
                        // pDialog is left showing here; checkVinNo dismisses it on every outcome.
                        checkVinNo(vinNo)
                    }
                }
                override fun onHandleError(code: Int, message: String) {
                    super.onHandleError(code, message)
                    pDialog.dismiss()
                }
            })

    }

    /**
     * 检查车架号是否已经备案
     */
    private fun checkVinNo(vinNo: String) {
        HttpHelper.create(ServiceApi::class.java)
            .checkVinNo(VinNoDTO(vinNo))
            .compose(BaseObservable<CheckPlateNoDTO>())
            .subscribe(object : BaseObserver<CheckPlateNoDTO>(activity) {
                override fun onHandleSuccess(data: CheckPlateNoDTO) {
                    pDialog.dismiss()
                    if (data.hasRecord) {
                        ToastUtils.showShort("该车架号已备案")
                    } else if (data.hasAppoint) {
                        ToastUtils.showShort("该车架已预约")
                    } else {
                        // The host must be InstallProcessActivity; any other host makes this cast
                        // throw ClassCastException.
                        val activity = activity as InstallProcessActivity
                        // The plate and VIN are re-read from the views rather than taken from the
                        // checked arguments. An edit made while the requests were running is what
                        // gets stored.
                        activity.ebikeAppointRecord.plateNo = mView.tv_plate_no.text.toString()
                        activity.ebikeAppointRecord.vinNo = mView.et_vin_no.text.toString()
                        activity.ebikeAppointRecord.drivingLicPic = uploadImgPath
                        activity.jumpToFragment()
                    }
                }

                override fun onHandleError(code: Int, message: String) {
                    super.onHandleError(code, message)
                    pDialog.dismiss()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Any RESULT_OK result is treated as an image pick whatever the requestCode, and only
            // the first selected item is used.
            localImgPath = PictureSelector.obtainMultipleResult(data)[0].path
            //上传OSS
            OSSUpload().ossUpdate(activity, localImgPath,
                object : AppOSSUploadImpl {
                    // The preview is refreshed and uploadImgPath is set only after the upload
                    // succeeds.
                    override fun onOSSUploadISuccess(ossUploadResult: String) {
                        ImageUtils.showSkipCacheImage(
                            activity,
                            mView.iv_car_certificate,
                            localImgPath
                        )
                        uploadImgPath = ossUploadResult
                    }

                    override fun onOSSUploadIFailure(errorResult: String) {
                        ToastUtils.showShort(errorResult)
                        // Clearing localImgPath makes the next tap reopen the picker.
                        // uploadImgPath keeps any earlier successful value.
                        localImgPath = ""
                    }

                },
                SweetAlertDialog(activity, 5)
            )
        }
    }

    //车牌号
    class PlateNoDTO internal constructor(
        var plateNo: String
    ) : BaseParams()

    //车架号
    class VinNoDTO internal constructor(
        var vinNo: String
    ) : BaseParams()
}
