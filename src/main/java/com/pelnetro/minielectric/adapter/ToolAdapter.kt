/*
 * Binds shop rows for the tool list: picture, name, address, opening hours and a joined
 * service-tag line. Tapping the row opens `ShopDetailActivity` with the whole `ServiceDTO`
 * serialized under "KEY_DATA". The distance text doubles as a navigation button. It first checks
 * which of three map apps are installed, then offers only those in a bottom dialog, and finally
 * starts route navigation from the session's stored location to the shop's `lat`/`lng`. Listeners
 * are reattached on every bind, so each one captures the `data` of the row currently shown.
 */
package com.pelnetro.minielectric.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hss01248.dialog.StyledDialog
import com.hss01248.dialog.interfaces.MyItemDialogListener
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.entity.LocationInfo
import com.pelnetro.minielectric.entity.ServiceDTO
import com.pelnetro.minielectric.module.tool.ShopDetailActivity
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.utils.MapRouteUtils
import com.pelnetro.minielectric.widget.OnMultiClickListener
import com.cyretor.base.utils.ToastUtils

class ToolAdapter(context: Context, data: List<ServiceDTO>) : CommonAdapter<ServiceDTO>(context, data) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_tool
    }

    override fun convert(holder: CommonViewHolder, data: ServiceDTO, position: Int) {
        val ivTool: ImageView = holder.getView(R.id.iv_tool)
        val toolName: TextView = holder.getView(R.id.tv_tool_name)
        val toolAddress: TextView = holder.getView(R.id.tv_tool_address)
        val shopBusinessHours: TextView = holder.getView(R.id.tv_shop_business_hours)
        val serviceTag: TextView = holder.getView(R.id.tv_service_tag)

        val rlTool: LinearLayout = holder.getView(R.id.rl_tool)
        val toolNavigation: TextView = holder.getView(R.id.tv_tool_navigation)

        val sessionUtils: AppSessionUtils = AppSessionUtils.getInstance()
        // The image URL is the session's object-storage base URL with `orgPic` appended directly.
        ImageUtils.showImage(mContext, ivTool, sessionUtils.ossUrl + data.orgPic)
        toolName.text = data.name
        toolAddress.text = data.contactAddress
        shopBusinessHours.text = "营业时间：${data.officeTime}"
        val serviceList = data.serviceList
        // The tag line is set when there are tags and cleared otherwise, so a recycled row does not
        // keep another shop's tags.
        if (serviceList.isNotEmpty()) {
            var tag = ""
            // The tags are joined with the Chinese list separator "、" and no separator comes
            // before the first one. For example, ["洗车", "补胎", "换电"] becomes "洗车、补胎、换电".
            for (i in serviceList.indices) {
                tag += if (i == 0) {
                    serviceList[i]
                } else {
                    "、" + serviceList[i]
                }
            }
            serviceTag.text = "服务标签：$tag"
        } else {
            serviceTag.text = ""
        }

        // The row uses `OnMultiClickListener`, while the navigation button below uses a plain
        // `View.OnClickListener`.
        rlTool.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                val intent = Intent(mContext, ShopDetailActivity::class.java)
                val bundle = Bundle()
                // `ServiceDTO` must be `Serializable` for `putSerializable`. `ShopDetailActivity`
                // reads the object back using the key "KEY_DATA".
                bundle.putSerializable("KEY_DATA", data)
                intent.putExtras(bundle)
                mContext.startActivity(intent)
            }

        })
        toolNavigation.text = data.distanceStr
        toolNavigation.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The list is filled in a fixed order (Gaode, Baidu, Tencent) with only the apps
                // that are installed. The dialog's `position` therefore maps straight back to
                // `mapList[position]`. With only Baidu and Tencent installed, position 0 means
                // Baidu.
                val mapList = ArrayList<String>()
                if (MapRouteUtils.isInstalled(mContext, MapRouteUtils.GAODE_MAP)) {
                    mapList.add(MapRouteUtils.GAODE_MAP_TEXT)
                }
                if (MapRouteUtils.isInstalled(mContext, MapRouteUtils.BAIDU_MAP)) {
                    mapList.add(MapRouteUtils.BAIDU_MAP_TEXT)
                }
                if (MapRouteUtils.isInstalled(mContext, MapRouteUtils.TENXUN_MAP)) {
                    mapList.add(MapRouteUtils.TENXUN_MAP_TEXT)
                }
                // With no supported map app installed, a toast asks the user to install one and no
                // dialog is shown.
                if (mapList.isEmpty()) {
                    ToastUtils.showShort("请先安装地图软件")
                    return
                }
                StyledDialog.buildBottomItemDialog(mapList, "取消", object :
                    MyItemDialogListener() {
                    override fun onItemClick(text: CharSequence?, position: Int) {
                        // The location is read when an item is tapped, not when the row is bound.
                        // Navigation therefore starts from the latest `locationInfo` held by the
                        // session.
                        val sessionUtils = AppSessionUtils.getInstance()
                        val myLocation: LocationInfo = sessionUtils.locationInfo
                        // The app's display text is passed as the map identifier, together with
                        // the current latitude and longitude as strings and the shop's `lat` and
                        // `lng`.
                        MapRouteUtils.toNavigation(
                            mContext,
                            mapList[position],
                            myLocation.latitude.toString(), myLocation.longitude.toString(),
                            data.lat, data.lng
                        )
                    }
                }).show()
            }
        })

    }


}
