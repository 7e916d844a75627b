/*
 * Scans a QR code with the camera view, sends the decoded text as an id to the getInfoByScanCode
 * request, and opens either the result screen or the failure screen before closing itself. The
 * camera is started in onStart, and again after camera permission is granted. It is stopped in
 * onStop and released in onDestroy. Scans come back through the QRCodeView.Delegate callbacks
 * registered in scan().
 */
package com.pelnetro.minielectric.module.service.qualified

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.support.v4.app.ActivityCompat
import android.view.View
import android.widget.Toast

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.CommonApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.QualifiedCheckResult
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.cyretor.base.utils.LogUtils
import com.cyretor.base.utils.PermissionUtils
import com.cyretor.base.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_qualified_check.*

/**
 * @name:合格认证查询
 */
class QualifiedCheckActivity : BaseActivity(), QRCodeView.Delegate {

    // Request code that ties the permission request in onCreate to its answer in
    // onRequestPermissionsResult; answers with any other code are ignored there.
    private val CAMERA_CODE: Int = 112

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qualified_check)
        initTitleBar(R.id.title)
        initView()
        // The delegate is set before the camera starts in onStart, so onScanQRCodeSuccess is in
        // place for the first scan.
        scan()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Before M, permissions are granted at install time, so no runtime request is made on
            // those versions.
            if (!PermissionUtils.isREAD_CAMERA()) {

                // Both permissions are asked for in one request, so the answer carries one grant
                // entry per permission.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.VIBRATE), CAMERA_CODE)


            }
        }
    }

    private fun scan() {
        zbarview_car_info.setDelegate(this)
    }

    private fun initView() {
        img_scan.setOnClickListener {
            qualified_check_saoma_img.visibility = View.GONE
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_CODE) {

            // Each grant entry is handled on its own: with two permissions requested, the camera
            // is started once per granted entry and a toast is shown once per denied entry.
            grantResults.forEach {


                if (it == PackageManager.PERMISSION_GRANTED) {
                    zbarview_car_info.startCamera()
                    zbarview_car_info.showScanRect()
                    zbarview_car_info.startSpot()

                } else {
                    Toast.makeText(this, R.string.open_camera_permission_error, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the screen returns to the foreground, pairing with stopCamera in onStop.
        startScan()
    }

    private fun startScan() {
        LogUtils.i("startScan:开始扫描")
        zbarview_car_info.startCamera()
        zbarview_car_info.startSpotAndShowRect()
    }

    override fun onStop() {
        zbarview_car_info.stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        zbarview_car_info.onDestroy()
        super.onDestroy()
    }
    private fun vibrate() {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        // Vibrates for 200 milliseconds as feedback that a code was read.
        vibrator.vibrate(200)
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    override fun onScanQRCodeSuccess(result: String?) {
        LogUtils.i("扫描内容为：$result")
        vibrate()
        // A null result sends no request.
        result?.let { getInfoByScanCode(it) }
    }

    // A toast is shown here only when camera permission is already held; a denial is reported by
    // onRequestPermissionsResult instead.
    override fun onScanQRCodeOpenCameraError() {
        //打开相机出错
        if (PermissionUtils.isREAD_CAMERA()) {
            ToastUtils.showShort("scan error")
        }

    }

    private fun getInfoByScanCode(s: String) {
        val params = IdParams()
        // The whole scanned text is sent unchanged as the id.
        params.id = s
        HttpHelper.create(CommonApi::class.java)
            .getInfoByScanCode(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<QualifiedCheckResult>(this@QualifiedCheckActivity) {

                override fun onHandleSuccess(data: QualifiedCheckResult) {
                    LogUtils.i("getInfoByScanCode："+data)
                    val bundle = Bundle()
                    // The key must match the one QualifiedCheckResultActivity reads, and the
                    // result must be Serializable for putSerializable to accept it.
                    bundle.putSerializable("Qualified_Check", data)
                    jumpToActivity(QualifiedCheckResultActivity::class.java, bundle)
                    // Finishing here takes the scanner off the back stack, so leaving the next
                    // screen does not return to scanning.
                    finish()
                }

                override fun onHandleError(code: Int, message: String) {
                    // The base handler runs first, then the failure screen opens for every error
                    // code.
                    super.onHandleError(code, message)
                    jumpToActivity(QualifiedCheckFailActivity::class.java)
                    finish()
                }

            })
    }

}
