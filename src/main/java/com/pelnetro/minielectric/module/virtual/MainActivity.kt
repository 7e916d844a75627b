/*
 * Runs the home screen in experience mode: it raises the global experience flag and fills
 * appSession with fixed sample vehicles, an empty location and a login holding three config
 * entries. Four IndexFragment pages are bound to the bottom navigation, and tapping any tab but
 * the vehicle-condition one shows the experience-mode dialog.
 */
package com.pelnetro.minielectric.module.virtual

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.KeyEvent
import com.pelnetro.minielectric.MinielectricApplication
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.config.AppConfig
import com.pelnetro.minielectric.config.PlatformConfig
import com.pelnetro.minielectric.entity.EbikeAppConfigDTO
import com.pelnetro.minielectric.entity.EbikeInfoDTO
import com.pelnetro.minielectric.entity.LocationInfo
import com.pelnetro.minielectric.entity.LoginUserDTO
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.CommonUtils
import com.cyretor.base.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {

    private var mPageAdapter: FragmentPagerAdapter? = null
    private var clickTime: Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initView()
        PlatformConfig.isExperienceMode = true
        createData()
    }

    private fun initView() {
        val fragments = ArrayList<Fragment>()
        bnve_home.setItemIconTintList(null)
        bnve_home.enableAnimation(false)
        bnve_home.enableShiftingMode(false)
        bnve_home.enableItemShiftingMode(false)
        fragments.add(IndexFragment())
        fragments.add(IndexFragment())
        fragments.add(IndexFragment())
        fragments.add(IndexFragment())
        mPageAdapter = MainFragmentAdapter(supportFragmentManager, this, fragments)
        vp_home.adapter = mPageAdapter
        // Keeps one page on each side of the current one alive in the pager.
        vp_home.offscreenPageLimit = 1
        bnve_home.setupWithViewPager(vp_home)
        // Only the vehicle tab is available in experience mode
        bnve_home.setOnNavigationItemSelectedListener {
            // The title is compared with a literal string, not a resource id; returning false asks
            // the navigation view not to show the tapped item as selected.
            if (it.title != "车况") {
                CommonUtils.showExperienceModeDialog(this)
            }
            false
        }
    }

    private fun createData() {
        val ebikeList = arrayListOf<EbikeInfoDTO>(
            EbikeInfoDTO(
                "泉州-鲤城M77888",
                1,
                "小牛",
                "青春版",
                206
            ),
            EbikeInfoDTO(
                "泉州-鲤城M99888",
                0,
                " 新日",
                "虎鲨",
                45
            )
        )
        // A non-null list here lets VehicleTransferActivity's initiate button proceed instead of
        // toasting.
        appSession.ebikeList = ebikeList
        appSession.locationInfo = LocationInfo("")
        var appConfigList: ArrayList<EbikeAppConfigDTO> = arrayListOf(
            EbikeAppConfigDTO(
                AppConfig.MONITOR_SWITCH.value,
                "1"
            ),
            EbikeAppConfigDTO(
                AppConfig.TRAJECTORY_SWITCH.value,
                "1"
            ),
            EbikeAppConfigDTO(
                AppConfig.RFID_MONITOR_WARN_TEXT.value,
                "当前为体验模式"
            )
        )
        // The login info carries only app config entries: the monitor and trajectory switches set
        // to "1" and the experience-mode warning text.
        appSession.loginInfo = LoginUserDTO(appConfigList)
    }

    class MainFragmentAdapter(
        fm: FragmentManager?,
        private var mContext: Context,
        private val mFragmets: List<Fragment>
    ) :
        FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // The adapter hands back the same prebuilt instances; FragmentPagerAdapter asks for an
            // item only when no fragment for that position is attached yet.
            return mFragmets[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Positions 0 to 2 get their own titles; anything else, such as 3, falls through to
            // the me title.
            return when (position) {
                0 -> {
                    mContext.resources.getString(R.string.vehicle_condition)
                }
                1 -> {
                    mContext.resources.getString(R.string.nearby)
                }
                2 -> {
                    mContext.resources.getString(R.string.service)
                }
                else -> mContext.resources.getString(R.string.me)
            }
        }

        override fun getCount(): Int {
            // Fixed at four to match the four fragments added in initView; a larger count would
            // make getItem throw for the missing index.
            return 4
        }

    }

    // Press back twice within 2 seconds to exit
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // clickTime starts at 0, so the first press always toasts; a press at t then one at
            // t+1500 ms exits, while one at t+2500 ms toasts again and restarts the window.
            if (System.currentTimeMillis() - clickTime > 2000
            ) {
                ToastUtils.showShort("再按一次退出应用")
                clickTime = System.currentTimeMillis()

            } else {
                AppSessionUtils.CURRENT_CAR = 0
                MinielectricApplication.getInstance().finishAllActivities()
            }
            return true
        }
        // Only back is consumed; other keys keep their default handling.
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        appSession.invalidate()
    }
}
