/*
 * Runs the main tabbed screen: a view pager of tab fragments linked to a bottom navigation bar,
 * whose first tab depends on whether the session holds a bike list. On creation it sets the push
 * alias to the user's phone and fetches the owner's details. It shows a one-time location prompt
 * and registers analytics, social-platform and push services. The adapter reads the bike list from
 * the shared session, and getRecordBike writes that list when a refresh broadcast arrives, so the
 * adapter must exist before the receiver is registered. Location and float-window permission
 * results come back through request codes 0 and 201.
 */
package com.pelnetro.minielectric.module

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import android.text.TextUtils
import android.view.KeyEvent
import android.app.Dialog

import com.amap.api.location.AMapLocation
import com.hss01248.dialog.StyledDialog
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.EbikeInfoApi
import com.pelnetro.minielectric.api.EbikeOwnerApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.config.PlatformConfig
import com.pelnetro.minielectric.entity.EbikeInfoDTO
import com.pelnetro.minielectric.entity.EbikeOwnerDTO
import com.pelnetro.minielectric.entity.LocationInfo
import com.pelnetro.minielectric.entity.params.EbikeParams
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.module.index.NoRecordIndexFragment
import com.pelnetro.minielectric.module.index.fragment.IndexFragment
import com.pelnetro.minielectric.module.me.MeFragment
import com.pelnetro.minielectric.module.service.ServiceFragment
import com.pelnetro.minielectric.module.tool.ToolFragment
import com.pelnetro.minielectric.push.UmengNotificationService
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.LocationUtils
import com.pelnetro.minielectric.utils.UpdateVersionUtils
import com.pelnetro.minielectric.widget.dialog.DialogImpl
import com.pelnetro.minielectric.widget.dialog.PermissionContentHolder
import com.pelnetro.minielectric.window.FloatWindow
import com.cyretor.base.utils.AdaptScreenUtils
import com.cyretor.base.utils.LogUtils
import com.cyretor.base.utils.PermissionUtils
import com.cyretor.base.utils.SPUtils
import com.cyretor.base.utils.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {

    // Preference key for the one-time location prompt; the prompt appears only while the stored
    // value differs from HAS_SHOW.
    private val LOCATION_KEY = "location"

    private val HAS_SHOW = "hasShowed"

    // 再点击一次退出应用
    private var clickTime: Long = 0
    // Created in initView during onCreate, before the refresh receiver is registered, so the
    // non-null assertions in getRecordBike hold for any broadcast.
    private var mPageAdapter: FragmentStatePagerAdapter? = null

    // Assigned only inside the first-launch branch of onCreate and read only from that dialog's
    // callbacks, which cannot run before the assignment.
    private lateinit var alarmDialog: Dialog

    // initView must run before registerReceiver, because a refresh broadcast calls getRecordBike,
    // which dereferences mPageAdapter.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        PlatformConfig.isExperienceMode = false
        val pushAgent = PushAgent.getInstance(this)

        // If setting the alias fails, it is tried once more with the same phone and alias type,
        // and the result of that second try is ignored.
        pushAgent.setAlias(appSession.phone, "account") { success, message ->
            LogUtils.i("success = $success")
            LogUtils.i("message = $message")
            if (!success) {
                pushAgent.setAlias(appSession.phone, "account") { s, s1 ->

                }
            }
        }

        initView()

        UpdateVersionUtils(this).checkUpdate(false)

        // 获取个人信息
        getUserInfo()
        // Each ACTION_REFRESH_BIKES broadcast reloads the bike list; onDestroy unregisters this
        // receiver.
        registerReceiver(mBikeRefreshReceiver, IntentFilter("ACTION_REFRESH_BIKES"))

        if (sp.getString(LOCATION_KEY) != HAS_SHOW) {
            // The flag is stored before the dialog is shown, so the prompt never returns on a
            // later launch, even if the user cancels it.
            sp.put(LOCATION_KEY, HAS_SHOW)
            alarmDialog = StyledDialog.buildCustom(PermissionContentHolder(this, object : DialogImpl {
                override fun onConfirm() {
                    // 请求定位
                    requestLocation()

                    // The location request is started before the dialog is dismissed and before
                    // permissions are asked, so the first fix may fail if location permission is
                    // not yet granted; it is asked again once the permission is granted.
                    alarmDialog.dismiss()

                    // 请求定位、悬浮窗权限
                    requestRequiredPermissions()
                }

                // Cancelling only closes the dialog; no location fix or permission request is
                // made.
                override fun onCancel() {
                    alarmDialog.dismiss()
                }
            })).show()
        }

        initUmeng()
    }

    /**
     * 请求定位权限、提示悬浮窗权限
     */
    private fun requestRequiredPermissions() {
        // The location permissions are requested only when at least one of the two is missing,
        // under request code 0, so a grant is handled in onRequestPermissionsResult.
        if (!PermissionUtils.isACCESS_COARSE_LOCATION()
            || !PermissionUtils.isACCESS_FINE_LOCATION()
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION"
                ), 0
            )
        }

        // 提示开启悬浮窗权限
        if (!PermissionUtils.checkFloatWindowPermission(this)) {
            // Code 201 comes back in onActivityResult, which then sets up the float window.
            PermissionUtils.requestFloatWindowPermission(this, 201)
        }
    }

    /**
     * 获取权限
     */
    private fun initPermission() {
        try {

            // If any of the seven checks fails, only the coarse and fine location permissions are
            // requested, under code 0. Any exception thrown while checking becomes a short toast.
            if (!PermissionUtils.isACCESS_COARSE_LOCATION()
                || !PermissionUtils.isACCESS_FINE_LOCATION()
                || !PermissionUtils.isCALL_PHONE()
                || !PermissionUtils.isWRITE_EXTERNAL_STORAGE()
                || !PermissionUtils.isREAD_EXTERNAL_STORAGE(
                    this
                )
                || !PermissionUtils.isREAD_CAMERA()
                || !PermissionUtils.isRECORD_AUDIO()
            ) {
                val permissions = arrayOf(
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION"
                )

                ActivityCompat.requestPermissions(this, permissions, 0)
            }

        } catch (e: Exception) {
            ToastUtils.showShort("获取权限失败")
        }

    }

    private fun requestLocation() {
        val locationUtils = LocationUtils.getInstance()
        // On success, the fix is copied into a new LocationInfo on the session, and the session
        // area is then derived from the city. Errors are dropped.
        locationUtils.initLocation(this, object : LocationUtils.MyLocationListener {

            override fun onLocationSuccess(aMapLocation: AMapLocation) {
                val locationInfo = LocationInfo()
                locationInfo.latitude = aMapLocation.latitude
                locationInfo.longitude = aMapLocation.longitude
                locationInfo.address = aMapLocation.address
                locationInfo.city = aMapLocation.city
                locationInfo.district = aMapLocation.district
                appSession.locationInfo = locationInfo
                // The first AREA_LIST entry contained in the city name wins. For example, if entry
                // 2 is contained in the city, area becomes 2 and the scan stops. If no entry
                // matches, area keeps its previous value.
                for (i in AppSessionUtils.AREA_LIST.indices) {
                    if (aMapLocation.city.contains(AppSessionUtils.AREA_LIST[i])) {
                        appSession.area = i
                        return
                    }
                }
            }

            // A failed fix leaves the session's location and area unchanged.
            override fun onLocationError(errorMsg: String) {

            }
        }, true)

        locationUtils.requestLocation()
    }

    private fun initUmeng() {
        // The SDK is initialised with the app key, channel, device type and push secret before the
        // share keys are set and before push registration in initPush.
        UMConfigure.init(
            this,
            "YOUR_UMENG_APP_KEY",
            "minielectric",
            UMConfigure.DEVICE_TYPE_PHONE,
            "YOUR_UMENG_PUSH_SECRET"
        )
        //选用AUTO页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        //微信 appid appsecret
        com.umeng.socialize.PlatformConfig.setWeixin(PlatformConfig.WEXIN.APP_ID, PlatformConfig.WEXIN.APP_SECRET)
        //新浪微博 appkey appsecret
        com.umeng.socialize.PlatformConfig.setSinaWeibo(
            PlatformConfig.WEIBO.APP_KEY,
            PlatformConfig.WEIBO.APP_SECRET,
            PlatformConfig.WEIBO.APP_URL
        )
        //QQ appid appkey
        com.umeng.socialize.PlatformConfig.setQQZone(PlatformConfig.QQ.APP_ID, PlatformConfig.QQ.APP_KEY)

        // Push registration runs only after UMConfigure.init above.
        initPush()
    }

    private fun initPush() {
        val mPushAgent = PushAgent.getInstance(this)
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                //注册成功会返回device token
                LogUtils.i("注册成功：deviceToken：-------->  $deviceToken")
                // The device token is kept in preferences under KEY_CLIENT_ID. A failed
                // registration is only logged and stores nothing.
                SPUtils.getInstance().put("KEY_CLIENT_ID", deviceToken)
            }

            override fun onFailure(s: String, s1: String) {
                LogUtils.i("注册失败：-------->  s:$s,s1:$s1")
            }
        })

        // Incoming push messages are routed to UmengNotificationService.
        mPushAgent.pushIntentServiceClass = UmengNotificationService::class.java
    }

    /**
     * 获取个人信息
     */
    private fun getUserInfo() {
        // Without login info or an owner id there is nothing to query, so the user info is left as it was.
        if (TextUtils.isEmpty(appSession.loginInfo?.ownerId)) {
            return
        }
        val idParams = IdParams()
        // The guard above ensures loginInfo and ownerId are non-empty here.
        idParams.id = appSession.loginInfo.ownerId
        HttpHelper.create(EbikeOwnerApi::class.java).getOwnerById(idParams)
            .compose(BaseObservable<EbikeOwnerDTO>())
            .subscribe(object :BaseObserver<EbikeOwnerDTO>(this){
                // The fetched owner replaces the session's userInfo. On error, the server message
                // is shown and userInfo is kept.
                override fun onHandleSuccess(data: EbikeOwnerDTO) {
                    appSession.userInfo = data
                }
                override fun onHandleError(code: Int, message: String) {
                    ToastUtils.showShort(message)
                }
            })
    }

    fun getRecordBike() {
        val ebikeParams = EbikeParams()
        // Only bikes with status 1 are requested.
        ebikeParams.status = 1
        HttpHelper.create(EbikeInfoApi::class.java).getMyEbikeList(ebikeParams)
            .compose(BaseObservable<List<EbikeInfoDTO>>())
            .subscribe(object :ProgressObserver<List<EbikeInfoDTO>>(this){
                override fun onHandleSuccess(data: List<EbikeInfoDTO>) {
                    appSession.ebikeList = data
                    // A new list makes the adapter drop its index pages through getItemPosition,
                    // so page 0 is rebuilt from getItem.
                    mPageAdapter!!.notifyDataSetChanged()
                }
                override fun onHandleError(code:Int, message: String) {
                    // Only error code 0 (no bikes) clears the list and refreshes the pager; other
                    // errors leave the list and page 0 as they were.
                    if (code == 0) {
                        appSession.ebikeList = null
                        mPageAdapter!!.notifyDataSetChanged()
                    }
                }
            })

    }

    private fun initView() {

        val fragmentList = ArrayList<Fragment>()
        // A null tint list keeps the menu icons in their own colours.
        bnve_home.itemIconTintList = null
        bnve_home.enableAnimation(false)
        bnve_home.enableShiftingMode(false)//取消shiftmode效果
        bnve_home.enableItemShiftingMode(false)//取消itemshiftmode效果

        fragmentList.add(NoRecordIndexFragment())
        fragmentList.add(IndexFragment())
        fragmentList.add(ToolFragment())
        fragmentList.add(ServiceFragment())
        fragmentList.add(MeFragment())
        mPageAdapter = MainFragmentAdapter(supportFragmentManager, this, fragmentList)
        vp_home.adapter = mPageAdapter
        // With a limit of 3 and 4 pages, every page stays alive once created.
        vp_home.offscreenPageLimit = 3//预加载的页数

        bnve_home.setupWithViewPager(vp_home)

    }

    // Exposes 4 pages taken from a list of 5 fragments. Page 0 is the no-record page while the
    // session bike list is null, and the index page otherwise. Pages 1 to 3 always map to list
    // slots 2 to 4.
    class MainFragmentAdapter(fm: FragmentManager?, context: Context, fragmets: List<Fragment>) :
        FragmentStatePagerAdapter(fm) {
        private val mFragmets: List<Fragment> = fragmets
        private var mContext: Context = context
        override fun getCount(): Int {
            return 4
        }

        /**
         * Example: with a null bike list, position 0 returns slot 0 and position 2 returns slot 3.
         * With a list present, position 0 returns slot 1.
         */
        override fun getItem(position: Int): Fragment {
            //没有车辆
            return if (AppSessionUtils.getInstance().ebikeList == null && position == 0) {
                mFragmets[position]
            } else {//有车辆
                mFragmets[position + 1]
            }
        }

        /**
         * && binds tighter than ||, so the index fragment is always rebuilt, and the no-record
         * fragment is rebuilt only once a bike list exists. Every other fragment stays in place.
         */
        override fun getItemPosition(`object`: Any?): Int {
            //设置不启用ViewPager缓存
            // The no-record page is rebuilt too once a bike list exists, so page 0 turns into the index.
            return if (mFragmets[1] == `object` || mFragmets[0] == `object` && AppSessionUtils.getInstance().ebikeList != null) {
                PagerAdapter.POSITION_NONE
            } else {
                PagerAdapter.POSITION_UNCHANGED
            }
        }

        /**
         * The titles are read through the activity passed in as context, so they go through the
         * adjusted resources of getResources.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> mContext.resources.getString(R.string.vehicle_condition)
                1 -> mContext.resources.getString(R.string.nearby)
                2 -> mContext.resources.getString(R.string.service)
                else -> mContext.resources.getString(R.string.me)
            }
        }
    }

    // Every resource lookup in this activity passes super's resources and the width 1080 through
    // AdaptScreenUtils.adaptWidth.
    override fun getResources(): Resources {
        return AdaptScreenUtils.adaptWidth(super.getResources(), 1080)
    }

    /**
     * 退出应用
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // With clickTime starting at 0, the first back press only shows the toast. A second
            // press within 2000 ms exits; at exactly 2000 ms it also exits, since the test is
            // strictly greater.
            if (System.currentTimeMillis() - clickTime > 2000) {
                ToastUtils.showShort("再按一次退出应用")
                clickTime = System.currentTimeMillis()
            } else {
                // The current car index is reset before finishing, and the float window is removed
                // as the app exits.
                AppSessionUtils.CURRENT_CAR = 0
                finish()
                FloatWindow.getInstance().dismissWindow()
            }
            return true
        }
        // Back is handled above; every other key (volume and the rest) keeps its default handling.
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        LogUtils.i("Tag: onPause")

    }

    override fun onResume() {
        super.onResume()
        // Each return to this screen marks the float window as shown and makes it visible.
        FloatWindow.FLOAT_WINDOW_ISSHOW = true
        FloatWindow.getInstance().visibleWindow(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mBikeRefreshReceiver)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 0 is the location request of requestRequiredPermissions.
        if (requestCode == 0 && grantResults.contains(PackageManager.PERMISSION_GRANTED)) {
            // Any single granted permission is enough; for example, granting only coarse location
            // still starts a new fix.
            requestLocation()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The float window is set up whatever the result code is, after the settings screen opened
        // under 201 returns.
        if (requestCode == 201) {
            FloatWindow.getInstance().initWindow(this)
        }

    }

    // Initialised when the activity is constructed, so it already exists when onCreate registers
    // it.
    private val mBikeRefreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            getRecordBike()
        }
    }
}
