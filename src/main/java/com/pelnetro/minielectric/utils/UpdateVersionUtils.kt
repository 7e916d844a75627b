/*
 * Asks the server for the latest app version, shows a dialog describing it, and starts a download
 * service when the user accepts. checkUpdate sends the request, and its success callback stores
 * the reply in appUpgradeDTO. showUpdateDialog and manualUpdate then read that field, so both need
 * a successful check first. A version the user closed is kept in shared preferences under
 * KEY_VERSION, and automatic checks may send it in place of the installed version.
 */
package com.pelnetro.minielectric.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.pelnetro.minielectric.MinielectricApplication
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.CommonApi
import com.pelnetro.minielectric.config.Constants
import com.pelnetro.minielectric.entity.AppUpgradeDTO
import com.pelnetro.minielectric.entity.params.AppVersionUpdateParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.service.VersionUpdateService
import com.pelnetro.minielectric.widget.dialog.CommonDialog
import com.hss01248.dialog.StyledDialog
import com.cyretor.base.utils.PermissionUtils
import com.cyretor.base.utils.SPUtils
import com.cyretor.base.utils.SystemUtils
import com.cyretor.base.utils.ToastUtils

class UpdateVersionUtils(private val mContext: Context) {

    /**
     * Set only in the success callback, so reading it before a successful check throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appUpgradeDTO: AppUpgradeDTO

    fun checkUpdate(isCheckUpdate: Boolean) {
        checkUpdate(isCheckUpdate, null)
    }

    private fun checkUpdate(isCheckUpdate: Boolean, listener: DialogInterface.OnDismissListener?) {
        val params = AppVersionUpdateParams()
        val curVersionName = SystemUtils.getVersionName()
        // version the user chose to skip, if any
        val versionName = SPUtils.getInstance().getString("KEY_VERSION", curVersionName)
        // With no stored value, the default equals curVersionName, so both branches send the same
        // string. The stored version is sent only when compareVersion holds and isCheckUpdate is
        // false.
        if (SystemUtils.compareVersion(versionName, curVersionName) && !isCheckUpdate) {
            params.setCurrentVersion(versionName)
        } else {
            params.setCurrentVersion(curVersionName)
        }
        HttpHelper.create(CommonApi::class.java)
                .getUpdateVersion(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<AppUpgradeDTO>(mContext) {

                    override fun onHandleSuccess(data: AppUpgradeDTO) {
                        appUpgradeDTO = data
                        // Upgrade type 3 shows no dialog unless isCheckUpdate is true.
                        if (isCheckUpdate || data.getUpgradeType() != 3) {
                            showUpdateDialog(listener)
                        }
                    }

                    override fun onHandleError(code: Int, message: String) {
                        // Only error code 0 on a check with isCheckUpdate true shows the
                        // up-to-date alert; other errors show nothing here.
                        if (code == 0 && isCheckUpdate) StyledDialog.buildMdAlert(mContext.resources.getString(R.string.app_name),
                                mContext.resources.getString(R.string.update_version_newest_version),
                                null).show()
                    }
                })
    }

    fun showUpdateDialog(listener: DialogInterface.OnDismissListener?) {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_update_check, null)
        val updateVersionName = view.findViewById<TextView>(R.id.update_version_name)
        val updateContent = view.findViewById<TextView>(R.id.tv_update_version_content)
        val updateVersion = view.findViewById<Button>(R.id.btn_update_version)
        val closeTV = view.findViewById<ImageView>(R.id.iv_close)
        updateVersionName.text = appUpgradeDTO.getVersion()
        updateContent.text = Html.fromHtml(appUpgradeDTO.getUpdateContent())
        // Through checkUpdate the listener is always null, because the public overload passes
        // null.
        val builder = CommonDialog.Builder(mContext, R.style.dialog)
                .setView(view)
                .setOnCancelListener(listener)
                .show()
        updateVersion.setOnClickListener {
            manualUpdate()
            builder.dismiss()
        }
        closeTV.setOnClickListener {
            // Upgrade type 2 offers no skip, so closing finishes all activities. Any other type
            // stores this version under KEY_VERSION for later automatic checks.
            if (appUpgradeDTO.getUpgradeType() == 2) {
                MinielectricApplication.getInstance().finishAllActivities()
            } else {
                SPUtils.getInstance().put("KEY_VERSION", appUpgradeDTO.getVersion())
                builder.dismiss()
            }
        }
    }

    fun manualUpdate() {
        // Without write-storage permission, this requests it with code 1, shows a toast and
        // returns, so the user must tap update again after granting it.
        if (!PermissionUtils.isWRITE_EXTERNAL_STORAGE()) {
            PermissionUtils.requestPermission(mContext as Activity?, PermissionUtils.WRITE_EXTERNAL_STORAGE, 1)
            ToastUtils.showShort(R.string.write_external_storage)
            return
        }
        // The service gets the download URL, version and target directory as extras.
        val intent = Intent(mContext, VersionUpdateService::class.java)
        intent.putExtra("APK_URL", appUpgradeDTO.getUrl())
        intent.putExtra("VERSION", appUpgradeDTO.getVersion())
        intent.putExtra("DOWNLOAD_DIR", Constants.APK_DOWNLOAD)
        mContext.startService(intent)
    }
}
