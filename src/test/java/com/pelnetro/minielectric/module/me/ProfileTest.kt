/*
 * Opens the profile from the Me tab through openProfile, which other tests in this package share.
 * It checks two edits for 13800000001. A picked picture becomes the avatar, stored under
 * /defaultdir/ and cut to 80 pixels wide. The city picker starts at 福建省 and stores 厦门市 as the
 * city.
 */
package com.pelnetro.minielectric.module.me

import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import com.pelnetro.minielectric.Phone
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.module.MainActivity
import com.pelnetro.minielectric.module.me.user.PersonalInfoActivity
import com.pelnetro.minielectric.module.me.user.UserInfoActivity
import com.pelnetro.minielectric.server.Backend
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL
import javax.imageio.ImageIO

/** Opens 个人信息 from the Me tab, as a user taps the avatar, once the profile has loaded. */
internal fun openProfile(main: MainActivity): PersonalInfoActivity {
    Phone.tap(main, "tab_me")
    Phone.tap(main, "iv_me_avatar")
    val info = Phone.follow(PersonalInfoActivity::class.java)
    // A click listener on rl_basic_info is taken as the sign that the data has arrived, so callers
    // can tap rows that need it.
    Phone.waitFor("the profile") { info.findViewById<View>(R.id.rl_basic_info).hasOnClickListeners() }
    return info
}

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @Before fun backend() = Phone.startBackend()

    /**
     * Reads one column of the users row for 13800000001 from the backend.
     */
    private fun user(field: String) = Backend.field("users", "phone", "13800000001", field)

    @Test fun aPickedAvatarIsUploadedAndTheChosenCityStored() {
        val info = openProfile(Phone.logIn("13800000001", "123456"))
        Phone.tap(info, "iv_avatar")
        Phone.pickPicture(info)
        // The photo URL points under /defaultdir/ only once the new upload is stored, so this
        // waits for that value rather than the old avatar.
        Phone.waitFor("the new avatar") { user("photo")!!.contains("/defaultdir/") }
        assertEquals(80, ImageIO.read(URL(user("photo"))).width) // cut square
        // Width 80 matches the stored square, so the shown picture is the cut one, not the picked
        // original.
        Phone.waitFor("the new avatar shown") { Phone.showsPicked(info.findViewById(R.id.iv_avatar), width = 80) }

        Phone.tap(info, "rl_basic_info")
        val edit = Phone.follow(UserInfoActivity::class.java)
        Phone.waitFor("the details") { edit.findViewById<View>(R.id.rl_city).hasOnClickListeners() }
        Phone.tap(edit, "rl_city")
        val picker = Phone.dialog()!!.window!!.decorView
        // The dialog's NumberPickers are taken provinces first, then cities; destructuring throws
        // if fewer than two are found.
        val (provinces, cities) = Phone.views(picker).filterIsInstance<NumberPicker>()
        assertEquals("福建省", provinces.displayedValues[provinces.value])
        // The city is chosen by index into its displayed values, where a user's scroll would land.
        cities.value = cities.displayedValues.indexOf("厦门市")
        Phone.views(picker).filterIsInstance<Button>().first { it.text == "确定" }.performClick()
        Phone.waitFor("the city shown") { edit.findViewById<TextView>(R.id.tv_city).text.toString() == "福建省厦门市" }
        // Province and city are stored as separate fields, while tv_city shows them joined.
        assertEquals(listOf("福建省", "厦门市"), listOf(user("province"), user("city")))
    }
}
