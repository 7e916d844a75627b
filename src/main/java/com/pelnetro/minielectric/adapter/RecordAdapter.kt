/*
 * Shows each ServiceDTO name as a tappable row that offers navigation to the record's lat and lng.
 * A tap asks MapRouteUtils which of three map apps are installed and lists their labels in a
 * bottom dialog. The chosen label, the session's current location and the record's coordinates are
 * then passed to MapRouteUtils.toNavigation. If no map app is found, a toast is shown instead.
 */
package com.pelnetro.minielectric.adapter

import android.content.Context
import android.widget.TextView

import com.hss01248.dialog.StyledDialog
import com.hss01248.dialog.interfaces.MyItemDialogListener
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.entity.ServiceDTO
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.MapRouteUtils
import com.cyretor.base.utils.ToastUtils

class RecordAdapter(context: Context, data: List<ServiceDTO>) :
        CommonAdapter<ServiceDTO>(context, data) {

    override fun convert(holder: CommonViewHolder, data: ServiceDTO, position: Int) {

        var tvRecord = holder.getView(R.id.tv_record_name) as TextView

        tvRecord.text = data.name
        // Only orgType 1 sets the police background here; rows of any other type keep whatever
        // background the view already has.
        if (data.orgType == 1) {
            tvRecord.setBackgroundResource(R.drawable.icon_record_police_bg)
        }

        tvRecord.setOnClickListener {
            // The order of the checks fixes the dialog order; e.g. with only the Baidu and Tencent
            // apps installed, the list is BAIDU_MAP_TEXT then TENXUN_MAP_TEXT.
            val mapList = ArrayList<String>()

            if (MapRouteUtils.isInstalled(
                    mContext,
                    MapRouteUtils.GAODE_MAP
                )
            ) {
                mapList.add(MapRouteUtils.GAODE_MAP_TEXT)
            }
            if (MapRouteUtils.isInstalled(
                    mContext,
                    MapRouteUtils.BAIDU_MAP
                )
            ) {
                mapList.add(MapRouteUtils.BAIDU_MAP_TEXT)
            }
            if (MapRouteUtils.isInstalled(
                    mContext,
                    MapRouteUtils.TENXUN_MAP
                )
            ) {
                mapList.add(MapRouteUtils.TENXUN_MAP_TEXT)
            }
            if (mapList.isEmpty()) {
                ToastUtils.showShort("请先安装地图软件")
            } else {
                // The picked item's position indexes the same mapList, so the label passed to
                // toNavigation is the one that was tapped; "取消" is the cancel entry.
                StyledDialog.buildBottomItemDialog(
                    mapList, "取消",
                    object : MyItemDialogListener() {
                        override fun onItemClick(
                            text: CharSequence?,
                            position: Int
                        ) {
                            // The location is read at selection time, not at bind time, and its
                            // coordinates are turned into strings for toNavigation.
                            val locationInfo =
                                AppSessionUtils.getInstance().locationInfo
                            MapRouteUtils.toNavigation(
                                mContext,
                                mapList.get(position),
                                locationInfo.latitude.toString(),
                                locationInfo.longitude.toString(),
                                data.lat,
                                data.lng
                            )
                        }
                    }).show()
            }
        }

    }

    override fun getLayoutId(viewType: Int): Int {
        // Every record row uses item_record, whatever viewType is.
        return R.layout.item_record
    }
}
