/*
 * Drives MainActivity under Robolectric. start puts another keyboard as the default input method,
 * builds the activity and clears what setup launched. Each test then clicks buttons, presses
 * dialog buttons through pressDialogButton, or changes the enabled or default input method. It
 * checks what the activity shows, starts or whether it finishes. PickerShadow replaces
 * showInputMethodPicker and only sets the shared pickerShown flag. Every test has to call start,
 * because stop destroys the controller that start sets.
 */
package com.dorvafen.norwegian.keyboard

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import com.dorvafen.norwegian.keyboard.Setting.Setting
import com.google.android.gms.ads.AdView
import org.junit.After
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInputMethodManager
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MainActivityTest.PickerShadow::class])
class MainActivityTest {

    // Records the input method picker, which the host's input method manager would show.
    @Implements(InputMethodManager::class)
    class PickerShadow : ShadowInputMethodManager() {
        @Implementation
        fun showInputMethodPicker() {
            // Sets the flag instead of showing anything, so the test can see the call was made.
            pickerShown = true
        }
    }

    companion object {
        /**
         * Shared by all tests and never cleared by the shadow, so a test reading it resets it
         * first.
         */
        var pickerShown = false
    }

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<MainActivity>

    // This package's input method as the host finds it, from the manifest.
    private val keyboard = InputMethodInfo(app, app.packageManager.queryIntentServices(
        Intent("android.view.InputMethod").setPackage(app.packageName), PackageManager.GET_META_DATA).single())

    private fun start(): MainActivity {
        // Another keyboard is the default, so the activity has no reason to move on to Setting
        // right away.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.other/.OtherKeyboard")
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Drops activities started during setup, so the next started activity is one the test
        // caused.
        shadowOf(app).clearNextStartedActivities()
        return controller.get()
    }

    /**
     * A button counts as selected when its background was built from R.drawable.seletected_btn.
     */
    private fun isSelected(button: Button) = shadowOf(button.background).createdFromResId == R.drawable.seletected_btn

    @After
    fun stop() {
        // Runs after each test and needs start to have set the controller.
        controller.destroy()
    }

    @Test
    fun opensWithButtonsAndBannerAndAsksForTheMicrophone() {
        val activity = start()
        assertEquals("Enable Keyboard", activity.findViewById<Button>(R.id.select_keyboard).text)
        assertEquals("Select Keyboard", activity.findViewById<Button>(R.id.select_inputmethod).text)
        assertTrue(activity.findViewById<AdView>(R.id.admain).isShown)
        val request = shadowOf(activity).lastRequestedPermission
        // The microphone is the only permission asked for at start.
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
    }

    @Test
    fun enableShowsPrivacyDialogThatOpensInputMethodSettingsOrThanks() {
        val activity = start()
        activity.findViewById<Button>(R.id.select_keyboard).performClick()
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        val settings = shadowOf(app).nextStartedActivity
        assertEquals("android.settings.INPUT_METHOD_SETTINGS", settings.action)
        // The flags must be exactly FLAG_ACTIVITY_NEW_TASK, with no other bit set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, settings.flags)

        activity.findViewById<Button>(R.id.select_keyboard).performClick()
        pressDialogButton(DialogInterface.BUTTON_NEUTRAL)
        assertEquals("Thank you", ShadowToast.getTextOfLatestToast())
        // The neutral button only thanks the user, with no settings screen launched.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun selectShowsInputMethodPicker() {
        pickerShown = false
        start().findViewById<Button>(R.id.select_inputmethod).performClick()
        assertTrue(pickerShown)
    }

    @Test
    fun enableButtonTakesSelectedLookOnResumeOnceKeyboardIsEnabled() {
        val activity = start()
        val enable = activity.findViewById<Button>(R.id.select_keyboard)
        assertFalse(isSelected(enable))
        // With this package's keyboard enabled, the next pause and resume lets the activity
        // restyle the enable button.
        shadowOf(app.getSystemService(InputMethodManager::class.java)).setEnabledInputMethodInfoList(listOf(keyboard))
        controller.pause().resume()
        assertTrue(isSelected(enable))
    }

    @Test
    fun pollingOpensSettingOnceKeyboardIsDefault() {
        val activity = start()
        // Waits in real time, then runs what the main thread was handed; while another keyboard is
        // default the activity stays open.
        Thread.sleep(700)
        idle()
        assertFalse(activity.isFinishing)

        // Makes this package's keyboard the default through its manifest id.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, keyboard.id)
        Thread.sleep(700)
        idle()
        assertTrue(isSelected(activity.findViewById(R.id.select_inputmethod)))
        assertEquals(Setting::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        // Setting is launched once; a second check doesn't start it again.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun backAsksBeforeExitingAndOffersRating() {
        val activity = start()
        activity.onBackPressed()
        // The back dialog carries its own banner.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<AdView>(R.id.adview_main_back))
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE)
        // Negative closes the dialog and keeps the activity.
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        pressDialogButton(DialogInterface.BUTTON_NEUTRAL)
        assertEquals("https://play.google.com/store/apps/details?id=com.dorvafen.norwegian.keyboard",
            shadowOf(app).nextStartedActivity.dataString)

        activity.onBackPressed()
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        // Positive is the only button that ends the activity.
        assertTrue(activity.isFinishing)
    }
}
