/*
 * Checks the Setting menu, its row touches, its back dialog, and the screens it opens:
 * TestKeyboard, Theme_Ac and PreferenceAc_mystic. Rows are found by adapter position and tapped at
 * their centre through the shared tap helper, and each launch is read from the application's
 * started-activity queue. The tall screen qualifier lets all seven menu rows be laid out, with
 * room left below the last one.
 */
package com.dorvafen.norwegian.keyboard.Setting

import android.content.DialogInterface
import android.content.Intent
import android.preference.CheckBoxPreference
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvafen.norwegian.keyboard.R
import com.dorvafen.norwegian.keyboard.adapter.RecyclerTouchListener
import com.dorvafen.norwegian.keyboard.hold
import com.dorvafen.norwegian.keyboard.idle
import com.dorvafen.norwegian.keyboard.pressDialogButton
import com.dorvafen.norwegian.keyboard.tap
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class SettingTest {

    private val app = RuntimeEnvironment.getApplication()
    private val store = "https://play.google.com/store/apps/details?id=com.dorvafen.norwegian.keyboard"

    /**
     * Throws if the row at that position isn't laid out.
     */
    private fun rowOf(list: RecyclerView, position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView

    private fun tapRow(list: RecyclerView, position: Int) {
        val row = rowOf(list, position)
        // Row bounds are relative to the list, so the centre is given in the list's own
        // coordinates.
        tap(list, row.left + row.width / 2f, row.top + row.height / 2f)
    }

    private fun openSetting(): Setting {
        val activity = Robolectric.setupActivity(Setting::class.java)
        // Lets work posted during setup, such as filling the list, run before the test looks.
        idle()
        return activity
    }

    @Test
    fun menuShowsSevenRowsAndBanner() {
        val activity = openSetting()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals(7, list.adapter!!.itemCount)
        val row = rowOf(list, 6)
        assertEquals("Privacy Policy", row.findViewById<TextView>(R.id.txt).text)
        assertEquals("Read Privacy Policy of Norwegian Keyboard", row.findViewById<TextView>(R.id.txt_dec).text)
        assertEquals(R.drawable.ic_locked, shadowOf(row.findViewById<ImageView>(R.id.img).drawable).createdFromResId)
        assertNotNull(activity.findViewById<AdView>(R.id.addView))
    }

    @Test
    fun tapOnEachRowOpensItsTarget() {
        val list = openSetting().findViewById<RecyclerView>(R.id.recyclerview)
        // Taps rows 0 to 6 in order and takes the one activity each tap started.
        val started = (0..6).map { tapRow(list, it); shadowOf(app).nextStartedActivity }
        assertEquals(TestKeyboard::class.java.name, started[0].component!!.className)
        assertEquals(PreferenceAc_mystic::class.java.name, started[1].component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started[1].flags)
        assertEquals(Theme_Ac::class.java.name, started[2].component!!.className)
        assertEquals("android.settings.INPUT_METHOD_SETTINGS", started[3].action)
        assertEquals(Intent.ACTION_CHOOSER, started[4].action)
        val shared = started[4].getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the app name, a newline, then the store link.
        assertEquals("Norwegian Keyboard\n$store", shared.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(store, started[5].dataString)
        assertEquals("https://privacy-policy.example/home", started[6].dataString)
    }

    @Test
    fun touchListenerReportsLongPressAndIgnoresTouchesOutsideRows() {
        val list = openSetting().findViewById<RecyclerView>(R.id.recyclerview)
        val seen = mutableListOf<String>()
        // This listener is added on top of the one the menu already has, and it records what it
        // reports.
        list.addOnItemTouchListener(RecyclerTouchListener(app, list, object : RecyclerTouchListener.ClickListener {
            override fun onClick(view: View, position: Int) {
                seen.add("click $position")
            }

            override fun onLongClick(view: View?, position: Int) {
                seen.add("long ${list.getChildAdapterPosition(view!!)} $position")
            }
        }))
        val row = rowOf(list, 2)
        // Held for a second, longer than the long-press timeout.
        hold(list, row.left + 10f, row.top + 10f)
        // The row's own adapter position matches the reported one, and the hold gives no click
        // after the lift.
        assertEquals(listOf("long 2 2"), seen)

        val belowRows = rowOf(list, 6).bottom + 20f
        // Makes sure the tap lands inside the list but under every row.
        assertTrue(belowRows < list.height)
        tap(list, list.width / 2f, belowRows)
        assertEquals(listOf("long 2 2"), seen)
        // No row under the finger, so nothing is reported and no activity starts.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun backAsksBeforeExitingAndOffersRating() {
        val activity = openSetting()
        activity.onBackPressed()
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        pressDialogButton(DialogInterface.BUTTON_NEUTRAL)
        assertEquals(store, shadowOf(app).nextStartedActivity.dataString)
        activity.onBackPressed()
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun testScreenHasTextFieldAndBanner() {
        val activity = Robolectric.setupActivity(TestKeyboard::class.java)
        assertTrue(activity.findViewById<EditText>(R.id.test_text).isShown)
        assertNotNull(activity.findViewById<AdView>(R.id.addView_testing))
    }

    @Test
    fun themePickerSavesTappedThemeAndMovesTick() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(app)
        // Starts from theme 5 with customTheme on, to see both change.
        preferences.edit().putInt("theme", 5).putBoolean("customTheme", true).commit()
        val activity = Robolectric.setupActivity(Theme_Ac::class.java)
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.skin_list)
        assertEquals(14, list.adapter!!.itemCount)
        // Fourteen themes in a two-column grid.
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        // Positions 0 to 5 whose tick image is visible.
        val ticked = { (0..5).filter { rowOf(list, it).findViewById<View>(R.id.tickimg).visibility == View.VISIBLE } }
        assertEquals(listOf(5), ticked())

        tapRow(list, 3)
        assertEquals(3, preferences.getInt("theme", 0))
        // Picking a listed theme turns customTheme off.
        assertFalse(preferences.getBoolean("customTheme", true))
        assertEquals(listOf(3), ticked())
        val snackbar = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals("Theme Changed", snackbar.text)
    }

    @Test
    fun preferencesScreenStoresTheKeyboardSettings() {
        val activity = Robolectric.setupActivity(PreferenceAc_mystic::class.java)
        val screen = activity.preferenceScreen
        val keys = (0 until screen.preferenceCount).map { screen.getPreference(it).key }
        // Four preferences in this order, the last being the banner row.
        assertEquals(listOf("prediction", "sound", "keypreview", "banner"), keys)
        assertTrue(screen.getPreference(3) is Preference_mystic)
        // The banner row builds its view with an ad slot inside.
        assertNotNull(screen.getPreference(3).getView(null, activity.listView).findViewById<AdView>(R.id.ad))

        val sound = screen.findPreference("sound") as CheckBoxPreference
        assertFalse(sound.isChecked)
        // List position 1 is the sound checkbox; clicking it stores true.
        activity.listView.performItemClick(null, 1, 0)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sound", false))
    }
}
