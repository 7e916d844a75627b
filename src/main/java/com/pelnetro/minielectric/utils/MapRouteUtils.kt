/*
 * Lets the user pick an installed map app (Gaode, Baidu or Tencent, detected by package name) and
 * opens its route planner from a start point to a destination. mapNavigation collects the labels
 * of the installed apps and shows them in a bottom dialog. The chosen label goes to toNavigation,
 * which passes the coordinates as strings to the URI builder for that app. Each builder puts query
 * parameters onto an app-specific scheme URI and starts an activity with it. The display labels
 * also serve as the keys that toNavigation compares, so one constant drives both the dialog and
 * the dispatch.
 */
package com.pelnetro.minielectric.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.amap.api.maps.model.LatLng
import com.hss01248.dialog.StyledDialog
import com.hss01248.dialog.interfaces.MyItemDialogListener
import com.pelnetro.minielectric.R
import com.cyretor.base.utils.ToastUtils

/**
 *  跳转地图导航
 */
object MapRouteUtils {

    /**
     * Package names passed to isInstalled to detect each map app.
     */
    val GAODE_MAP = "com.autonavi.minimap"
    val BAIDU_MAP = "com.baidu.BaiduMap"
    val TENXUN_MAP = "com.tencent.map"
    /**
     * Labels shown in the dialog and compared with == in toNavigation, so editing one text changes
     * both.
     */
    val GAODE_MAP_TEXT = "高德地图"
    val BAIDU_MAP_TEXT = "百度地图"
    val TENXUN_MAP_TEXT = "腾讯地图"

    fun mapNavigation(context: Context,lLatLng:LatLng,dLatLng:LatLng){
        // The order of the checks below fixes the dialog order, with Gaode first when present.
        val mapList = ArrayList<String>()
        if( isInstalled(context,GAODE_MAP)){
            mapList.add(GAODE_MAP_TEXT)
        }
        if( isInstalled(context,BAIDU_MAP)){
            mapList.add(BAIDU_MAP_TEXT)
        }
        if( isInstalled(context,TENXUN_MAP)){
            mapList.add(TENXUN_MAP_TEXT)
        }
        // With no map app installed, the user only gets a toast and no dialog is built.
        if(mapList.isEmpty()){
            ToastUtils.showShort("请先安装地图软件")
            return
        }
        StyledDialog.buildBottomItemDialog(mapList,"取消",object : MyItemDialogListener() {
            override fun onItemClick(text: CharSequence?, position: Int) {
                // position indexes mapList directly, which works because the dialog items come
                // from the same list. For example, with only Baidu and Tencent installed, position
                // 1 resolves to the Tencent label.
                val mapType = mapList[position]
                // lLatLng is the start and dLatLng the destination, each latitude and longitude
                // turned into a decimal string.
                toNavigation(context,mapType,lLatLng.latitude.toString(),lLatLng.longitude.toString(),dLatLng.latitude.toString(),dLatLng.longitude.toString())
            }
        }).show()

    }

    /**
     * 根据包名检测某个APP是否安装
     */
    fun isInstalled(context: Context, packageName: String): Boolean {
        if (TextUtils.isEmpty(packageName)) return false
        // Scans the whole installed-application list on each call, so mapNavigation scans it three
        // times.
        val infos = context.packageManager.getInstalledApplications(0)
        var isInstall = false
        for (info in infos) {
            if (packageName == info.packageName) {
                isInstall = true
                break
            }
        }
        return isInstall
    }

    /**
     * Uses the same detection as mapNavigation, but returns null instead of an empty list and
     * shows the toast itself.
     */
    fun installMapList(context: Context): MutableList<String>? {
        val list:MutableList<String> = ArrayList()
        if (isInstalled(context,GAODE_MAP)){
            list.add(GAODE_MAP_TEXT)
        }
        if (isInstalled(context,BAIDU_MAP)){
            list.add(BAIDU_MAP_TEXT)
        }
        if (isInstalled(context,TENXUN_MAP)){
            list.add(TENXUN_MAP_TEXT)
        }
       return if (list.isEmpty()){
            ToastUtils.showShort("请先安装地图软件")
            null
        }else{
            list
        }
    }

    /**
     * A label matching none of the three constants does nothing.
     */
    fun toNavigation(context: Context,mapType: String,sLat:String,sLon:String,dLat:String,dLon:String){
        if (mapType==GAODE_MAP_TEXT){
            // The app's own name is sent as sourceApplication.
            val string = context.resources.getString(R.string.app_name)
            // sid, sname, did, dName, dev and t are all passed empty, so only the coordinates
            // reach Gaode.
            toGaoDeRoute(context,string,"",sLat,sLon,"","",dLat,dLon,"","","")
        }else if (mapType==BAIDU_MAP_TEXT){
            // coord_type is fixed to gcj02, the type the builder's comment describes, and all
            // other optional fields are left empty.
            toBaiDuDirection(context, "$sLat,$sLon","$dLat,$dLon","","","","","","","","gcj02")
        }else if (mapType==TENXUN_MAP_TEXT){
            // Names and type are empty, so the route defaults to drive, and the coordinates use
            // the "latitude,longitude" form.
            toTenCent(context, "", "", "$sLat,$sLon", "", "$dLat,$dLon")
        }
    }

    /**
     * 跳转高德地图的路径规划
     *
     * 1.sourceApplication 为应用的名称
     *
     * 2.did和dname不应同时存在 如果在POI详情页传递了did 则不应该传dname
     *
     * 3.t=0：驾车路线规划 t=1：公交路线规划 t=2：步行路线规划 不传t则默认为驾车路线规划
     */

    fun toGaoDeRoute(context: Context, sourceApplication: String, sid:String, sla:String, slon:String, sname:String, did:String, dlat:String, dlon:String, dName:String, dev:String, t:String){
        val uriBuffer = StringBuffer("androidamap://route/plan/?sourceApplication=")
        uriBuffer.append(sourceApplication)
        if (!TextUtils.isEmpty(sid)){
            uriBuffer.append("&sid=").append(sid)
        }
        if (!TextUtils.isEmpty(sla)){
            uriBuffer.append("&slat=").append(sla)
        }
        if (!TextUtils.isEmpty(slon)){
            uriBuffer.append("&slon=").append(slon)
        }
        if (!TextUtils.isEmpty(sname)){
            uriBuffer.append("&sname=").append(sname)
        }
        if (!TextUtils.isEmpty(did)){
            uriBuffer.append("&did=").append(did)
        }
        // Unlike the start fields, these five are always appended even when empty. From
        // toNavigation with start 30.1,120.2 and destination 31.0,121.5 the tail reads
        // "&slat=30.1&slon=120.2&dlat=31.0&dlon=121.5&dname=&dev=&t=".
        uriBuffer.append("&dlat=").append(dlat).append("&dlon=").append(dlon).append("&dname=").append(dName).append("&dev=").append(dev).append("&t=").append(t)

        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse(uriBuffer.toString())
        context.startActivity(intent)

    }

    /**
     * 跳转百度的路径规划
     *
     * 1.mode               出行方式
     *
     * 2.origin             起点
     * 3.destination        终点，origin和destination不能同时为空
     *
     * 4.origin_region       起点所在城市
     * 5.destination_region  终点所在城市
     *
     * 6.region             搜索城市
     *
     * 7.sy                 路线排序方式
     *
     * 8.index              导航第几条路线
     *
     * 9.target             导航方式
     *
     * 10.coord_type        坐标类型,gcj02：国测局加密坐标
     *
     */
     private fun toBaiDuDirection(context: Context,origin:String,destination:String,mode:String,region:String,origin_region:String,destination_region:String,sy:String,index:String,target:String,coord_type:String){
        val uriBuffer = StringBuffer("baidumap://map/direction?")
        // mode is written unconditionally, giving "mode=" when it is empty, as it is from
        // toNavigation.
        uriBuffer.append("mode=").append(mode)
        var hasOrigin = false//判断是否有起点
        var hasDestination = false//判断是否有目标地点
        if (!TextUtils.isEmpty(origin)){
            uriBuffer.append("&origin=$origin")
            hasOrigin = true
        }
        if (!TextUtils.isEmpty(destination)){
            uriBuffer.append("&destination=$destination")
            hasDestination = true
        }
        // This return happens only when both origin and destination are empty, so calls from
        // toNavigation never stop here.
        if (!hasOrigin && !hasDestination){
            ToastUtils.showShort("请输入起点或目的地")
            return
        }
        if (!TextUtils.isEmpty(region)){uriBuffer.append("&region=$region")}
        if (!TextUtils.isEmpty(origin_region)){uriBuffer.append("&origin_region=$origin_region")}
        if (!TextUtils.isEmpty(destination_region)){uriBuffer.append("&destination_region=$destination_region")}
        if (!TextUtils.isEmpty(sy)){uriBuffer.append("&sy=$sy")}
        if (!TextUtils.isEmpty(index)){uriBuffer.append("&index=$index")}
        if (!TextUtils.isEmpty(target)){uriBuffer.append("&target=$target")}
         if (!TextUtils.isEmpty(coord_type)){uriBuffer.append("&coord_type=$coord_type")}

        val intent = Intent()
        intent.data = Uri.parse(uriBuffer.toString())
        context.startActivity(intent)

    }

    /**
     * 跳转腾讯的路径规划
     *
     * type：路线类型，为空时使用 drive
     *
     * from：起点名称 （选填）
     * fromcoord：起点坐标 格式为“纬度,经度” （选填）
     *
     * to：终点名称 （选填）
     * tocoord : 终点坐标 格式为“纬度,经度” （选填）
     */
    fun toTenCent(context: Context, type:String, fromName:String, fromcoord:String, toName:String,tocoord:String) {
        val uriBuffer = StringBuffer("qqmap://map/routeplan?")
        // An empty type becomes "drive", giving "type=drive" as the first parameter.
        uriBuffer.append("type=").append(if (TextUtils.isEmpty(type)) "drive" else type)
        if (!TextUtils.isEmpty(fromName)){uriBuffer.append("&from=$fromName")}
        if (!TextUtils.isEmpty(fromcoord)){uriBuffer.append("&fromcoord=$fromcoord")}
        if (!TextUtils.isEmpty(toName)){uriBuffer.append("&to=$toName")}
        if (!TextUtils.isEmpty(tocoord)){uriBuffer.append("&tocoord=$tocoord")}

        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse(uriBuffer.toString())
        context.startActivity(intent)
    }
}
