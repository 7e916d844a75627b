/*
 * Lists the services of one type fetched from the server and opens the matching detail screen.
 * Launchers first write mServiceType, mPlateNo and UPGRADE_DIALOG into the companion object, and
 * init and initView read them after launch, so these static values must be set before
 * startActivity. In upgrade mode only the highest-priced entry is kept. A single result navigates
 * directly and closes this screen, while several fill a RecyclerView whose taps navigate the same
 * way. A failed request shows the empty view.
 */
package com.pelnetro.minielectric.module.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.ServiceApi
import com.pelnetro.minielectric.base.ListBaseActivity
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.base.adapter.OnRecyclerItemClickListener
import com.pelnetro.minielectric.entity.ServiceListDTO
import com.pelnetro.minielectric.entity.params.ServiceListParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.ImageUtils

class ServiceDirectoryActivity : ListBaseActivity() {

    /**
     * Sets the upgrade flag and type but leaves mPlateNo at whatever value the last launch stored.
     */
    fun startServiceListActivity(activity: Activity, serviceType: Int, isUpgrade: Boolean) {
        UPGRADE_DIALOG = isUpgrade
        mServiceType = serviceType
        activity.startActivity(Intent(activity, ServiceDirectoryActivity::class.java))
    }

    /**
     * The request carries only mServiceType, so the type stored before launch decides which
     * services come back.
     */
    override fun init() {
        val params = ServiceListParams().apply {
            setServiceType(mServiceType)
        }
        HttpHelper.create(ServiceApi::class.java).getServiceListForApp(params)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<List<ServiceListDTO>>(this) {

                    /**
                     * 业务层成功的回调
                     */
                    override fun onHandleSuccess(data: List<ServiceListDTO>) {
                        // Example: prices 30, 50 and 10 leave only the 50 entry, so initView takes
                        // its single-item path and jumps straight on.
                        if (UPGRADE_DIALOG) {
                            var list = mutableListOf<ServiceListDTO>().apply {
                                //价格最高的一项
                                add(data.sortedByDescending { it.price }[0])
                            }
                            initView(list)
                        } else {
                            initView(data)
                        }
                    }

                    /**
                     * 业务层的错误回调
                     */
                    override fun onHandleError(code: Int, message: String) {
                        // Every error code leads to the same empty view with the no-services text.
                        showEmptyView("暂无服务")
                    }
                })
    }

    companion object {
        /**
         * 服务类型：预约安装
         */
        const val RESERVATION_CODE = 1

        /**
         * 服务类型：防盗设备
         */
        const val ANTI_THEFT_CODE = 2

        /**
         * 安装服务
         */
        const val INSTALL_CODE = 3

        /**
         * GPS_CODE, ONLY_GPS_CODE and RFID_GPS_CODE route to InstallActivity together with
         * INSTALL_CODE in initView.
         */
        const val GPS_CODE = 4
        /**
         * 新增服务 智能电单车（GPS）
         */
        const val ONLY_GPS_CODE = 5
        const val RFID_GPS_CODE = 6
        /**
         * 服务类型
         */
        private var mServiceType = RESERVATION_CODE
        /**
         * 车牌
         */
        private var mPlateNo = ""

        /**
         * 是否为升级弹框点击
         */
        var UPGRADE_DIALOG = false

        /**
         * Always clears UPGRADE_DIALOG, so an earlier upgrade launch does not carry over into a
         * normal launch.
         */
        fun Activity.startServiceListActivity(serviceType: Int, plateNo: String) {
            UPGRADE_DIALOG = false
            mPlateNo = plateNo
            mServiceType = serviceType
            startActivity(Intent(this, ServiceDirectoryActivity::class.java))
        }
    }

    private fun initView(data: List<ServiceListDTO>) {
        val bundle = Bundle()
        // The reservation type gets only KEY_ID, while the anti-theft and install types also get
        // the plate under KEY_DATA. A type outside these codes matches no branch, yet the screen
        // still finishes.
        if (data.size == 1) {
            bundle.putString("KEY_ID", data[0].id)
            when (mServiceType) {
                RESERVATION_CODE -> jumpToActivity(ReservationActivity::class.java, bundle)
                ANTI_THEFT_CODE -> {
                    bundle.putString("KEY_DATA", mPlateNo)
                    jumpToActivity(AntiTheftActivity::class.java, bundle)
                }
                INSTALL_CODE, GPS_CODE, ONLY_GPS_CODE, RFID_GPS_CODE -> {
                    bundle.putString("KEY_DATA", mPlateNo)
                    jumpToActivity(InstallActivity::class.java, bundle)
                }
            }

            // The fade replaces the default transition, and finish keeps a one-item list off the
            // back stack.
            overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_alpha_hide)
            finish()
        } else {
            findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rv_list).adapter = ServiceListAdapter(this, data)
            // All taps share one bundle, and each tap overwrites KEY_ID and KEY_DATA before
            // navigating.
            findViewById<RecyclerView>(R.id.rv_list).addOnItemTouchListener(object : OnRecyclerItemClickListener(findViewById<RecyclerView>(R.id.rv_list)) {
                override fun onItemClick(view: View?, position: Int) {
                    bundle.putString("KEY_ID", data[position].id)
                    when (mServiceType) {
                        RESERVATION_CODE -> jumpToActivity(ReservationActivity::class.java, bundle)
                        ANTI_THEFT_CODE -> {
                            bundle.putString("KEY_DATA", mPlateNo)
                            jumpToActivity(AntiTheftActivity::class.java, bundle)
                        }
                        INSTALL_CODE, GPS_CODE, ONLY_GPS_CODE, RFID_GPS_CODE -> {
                            bundle.putString("KEY_DATA", mPlateNo)
                            jumpToActivity(InstallActivity::class.java, bundle)
                        }
                    }
                }
            })
        }
    }

    /**
     * Binds each entry's icon, name and content text into the item_service_list layout.
     */
    private class ServiceListAdapter(context: Context, data: List<ServiceListDTO>) : CommonAdapter<ServiceListDTO>(context, data) {
        /**
         * 设置布局
         */
        override fun getLayoutId(viewType: Int): Int = R.layout.item_service_list

        override fun convert(holder: CommonViewHolder, data: ServiceListDTO, position: Int) {
            val ivLogo = holder.getView<ImageView>(R.id.iv_service_list)
            val tvTitle = holder.getView<TextView>(R.id.tv_service_list_title)
            val tvContent = holder.getView<TextView>(R.id.tv_service_list_content)
            // The icon URL is the session's ossUrl prefix with the entry's serviceIco path
            // appended.
            ImageUtils.showImage(mContext, ivLogo,
                    AppSessionUtils.getInstance().ossUrl + data.serviceIco,
                    null)
            tvTitle.text = data.name
            tvContent.text = data.serviceContent
        }
    }

    /**
     * 标题
     */
    override fun title(): String = "服务列表"
}
