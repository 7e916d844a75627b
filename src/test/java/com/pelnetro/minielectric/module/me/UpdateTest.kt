/*
 * Dismisses the update notice shown after login, then asks for the update again from Settings and
 * follows the download. The service intent the app started is run in a built VersionUpdateService.
 * The install intent that service starts must be an APK view, and its content must equal the bytes
 * served at APK_URL.
 */
package com.pelnetro.minielectric.module.me

import android.Manifest
import android.content.Intent
import android.view.View
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.module.me.setting.SettingActivity
import com.pelnetro.minielectric.service.VersionUpdateService
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @Before fun backend() = Phone.startBackend()

    @Test fun aSkippedVersionIsStillOfferedInSettingsAndItsApkIsDownloadedAndHandedToTheInstaller() {
        // Storage permission is granted up front so the download path does not stop at a
        // permission request.
        shadowOf(Phone.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = Phone.logIn("13800000001", "123456")
        Phone.waitFor("the update notice") { Phone.dialog()?.findViewById<View>(R.id.iv_close) != null }
        // Closing the notice is the skip; settings must still offer the same version afterwards.
        Phone.tap(main, "iv_close")
        Phone.tap(main, "tab_me")
        Phone.tap(main, "rl_setting")
        val settings = Phone.follow(SettingActivity::class.java)
        Phone.tap(settings, "rl_update_version")
        Phone.waitFor("the update offer") { Phone.dialog()?.findViewById<View>(R.id.btn_update_version) != null }
        Phone.tap(settings, "btn_update_version")

        val download = shadowOf(Phone.app).nextStartedService
        // Robolectric only records started services, so the captured intent is given to a built
        // service, and one command runs with flags 0 and start id 1.
        Robolectric.buildService(VersionUpdateService::class.java, download).create().startCommand(0, 1)
        val install = Phone.nextStarted()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The installer's content must be the downloaded file itself, compared byte for byte with
        // what the URL serves.
        assertArrayEquals(URL(download.getStringExtra("APK_URL")).readBytes(),
            Phone.app.contentResolver.openInputStream(install.data!!)!!.readBytes())
    }
}
