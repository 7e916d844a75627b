/*
 * Follows the certification flow from the service grid to one business record's detail and checks
 * each vehicle field it lists. It then runs the certificate check twice through
 * QRCodeView.presentCode: an issued code reaches the result screen and an unknown code reaches the
 * failure screen. Both flows start from the service grid by position, its children 8 and 9.
 */
package com.pelnetro.minielectric.module.service

import android.Manifest
import android.app.Activity
import android.view.ViewGroup
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.module.CertificationActivity
import com.pelnetro.minielectric.module.service.brand.BrandBusinessActivity
import com.pelnetro.minielectric.module.service.brand.WithBrandDetailActivity
import com.pelnetro.minielectric.module.service.qualified.QualifiedCheckActivity
import com.pelnetro.minielectric.module.service.qualified.QualifiedCheckFailActivity
import com.pelnetro.minielectric.module.service.qualified.QualifiedCheckResultActivity
import cn.bingoogolapple.qrcode.core.QRCodeView
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RegistrationQueryTest {
    @Before fun backend() = Phone.startBackend()

    /**
     * Collects texts from the whole window of [screen], so a check need not know which layout
     * holds a value.
     */
    private fun shown(screen: Activity) = Phone.texts(screen.window.decorView)

    @Test fun theBusinessDetailShowsItsVehicleAndTheCertificateCheckKnowsOnlyIssuedCodes() {
        val main = Phone.logIn()
        Phone.tap(main, "tab_service")
        val tiles = main.findViewById<ViewGroup>(R.id.auto_flow_service)
        // The tiles are read without waiting, so the grid must already be filled when the service
        // tab is tapped; otherwise getChildAt returns null and the click throws.
        tiles.getChildAt(8).performClick()
        Phone.tap(main, "mm_btn_commit")
        val certification = Phone.follow(CertificationActivity::class.java)
        Phone.tap(certification, "sbt_progress_check")
        val progress = Phone.follow(BrandBusinessActivity::class.java)
        Phone.waitFor("the business list") { shown(progress).contains("业务流水号：YY20240001") }
        Phone.tap(progress, "sbtn_check_detail")
        val detail = Phone.follow(WithBrandDetailActivity::class.java)
        // Both info sections are opened before the wait; the expected values cover the certificate
        // code, validity range, dimensions, weight, speed, power and voltage.
        Phone.tap(detail, "stv_car_owner_info")
        Phone.tap(detail, "stv_car_info")
        Phone.waitFor("the detail") { shown(detail).contains("HG3505000001") }
        assertTrue(shown(detail).containsAll(listOf("2015.06.01-2035.06.01", "1750mm", "680mm", "1100mm", "1200mm", "55.0kg", "25km/h", "400W", "48V")))

        // CAMERA is granted before the check tile is clicked, because that tile opens the scanning
        // screen.
        shadowOf(Phone.app).grantPermissions(Manifest.permission.CAMERA)
        tiles.getChildAt(9).performClick()
        Phone.follow(QualifiedCheckActivity::class.java)
        QRCodeView.presentCode("HG3505000001")
        val result = Phone.follow(QualifiedCheckResultActivity::class.java)
        assertTrue(shown(result).containsAll(listOf("雅迪", "DE3")))
        // The tile is clicked again to start a fresh check for the second code.
        tiles.getChildAt(9).performClick()
        Phone.follow(QualifiedCheckActivity::class.java)
        QRCodeView.presentCode("HG0000000000")
        Phone.follow(QualifiedCheckFailActivity::class.java)
    }
}
