/*
 * Runs KeyboardService against the TestKeyboard screen's text field under Robolectric.
 * startKeyboard saves the given preferences, binds the field's input connection and creates the
 * input view inside that screen. It then starts the view, the same order the host follows. press
 * and type tap the centre of keys found by key code, so text and suggestions come out of onKey as
 * on a device. HideShadow and Clicks count hide requests and key clicks that the host would
 * otherwise handle.
 */
package com.dorvafen.norwegian.keyboard.keyboard

import android.content.Context
import android.inputmethodservice.InputMethodService
import android.inputmethodservice.Keyboard
import android.media.AudioManager
import android.preference.PreferenceManager
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputBinding
import android.widget.EditText
import android.widget.TextView
import com.dorvafen.norwegian.keyboard.R
import com.dorvafen.norwegian.keyboard.Setting.Setting
import com.dorvafen.norwegian.keyboard.Setting.TestKeyboard
import com.dorvafen.norwegian.keyboard.Setting.Theme_Ac
import com.dorvafen.norwegian.keyboard.hold
import com.dorvafen.norwegian.keyboard.idle
import com.dorvafen.norwegian.keyboard.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [KeyboardServiceTest.HideShadow::class])
class KeyboardServiceTest {

    // Records the keyboard's request to hide, which the host's input method manager would carry out.
    @Implements(InputMethodService::class)
    class HideShadow {
        /**
         * Replaces requestHideSelf, so a cancel press only bumps the shared counter.
         */
        @Implementation
        fun requestHideSelf(flags: Int) {
            hideRequests++
        }
    }

    // Counts the key clicks that the host's sound system would play.
    class Clicks(context: Context) : AudioManager(context) {
        var count = 0

        override fun playSoundEffect(effectType: Int) {
            if (effectType == FX_KEY_CLICK) count++
        }
    }

    companion object {
        /**
         * Shared across tests and services, so tests reset it before counting.
         */
        var hideRequests = 0
    }

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var field: EditText
    private lateinit var service: KeyboardService

    // Starts the keyboard for the test screen's text field, as the host does when the field is
    // focused: binds the field's input connection, creates the input view and starts it. The
    // test screen also hosts the view, since the keyboard's own window can't be shown here.
    private fun startKeyboard(vararg preferences: Pair<String, Any>): KeyboardService {
        val editor = PreferenceManager.getDefaultSharedPreferences(app).edit()
        // Int values go in as ints; anything else is cast to Boolean and throws if it isn't one.
        for ((key, value) in preferences) if (value is Int) editor.putInt(key, value) else editor.putBoolean(key, value as Boolean)
        // commit writes at once, before onStartInputView reads the preferences.
        editor.commit()
        val activity = Robolectric.setupActivity(TestKeyboard::class.java)
        field = activity.findViewById(R.id.test_text)
        service = Robolectric.setupService(KeyboardService::class.java)
        // Gives the service a currentInputConnection that writes into the field.
        service.onCreateInputMethodInterface().bindInput(InputBinding(field.onCreateInputConnection(EditorInfo()), null, 0, 0))
        activity.addContentView(service.onCreateInputView(), ViewGroup.LayoutParams(-1, -2))
        // Has to follow onCreateInputView, since it styles the lateinit keyboardView.
        service.onStartInputView(EditorInfo(), false)
        idle()
        return service
    }

    /**
     * First key whose primary code matches; throws if the layout has none.
     */
    private fun key(code: Int) = service.keyboardView.keyboard.keys.first { it.codes[0] == code }

    private fun press(vararg codes: Int) = codes.forEach {
        val key = key(it)
        tap(service.keyboardView, key.x + key.width / 2f, key.y + key.height / 2f)
    }

    /**
     * Each character's code is its key code, e.g. "ja" presses 'j' then 'a'.
     */
    private fun type(text: String) = press(*text.map { it.code }.toIntArray())

    private fun suggestions() = (0 until service.suggestions.childCount).map { (service.suggestions.getChildAt(it) as TextView).text.toString() }

    @Test
    fun keysReachTheTextField() {
        startKeyboard()
        assertTrue(service.keyboardView.keyboard is LatinKeyboard)
        press(Keyboard.KEYCODE_DELETE)
        assertEquals("", field.text.toString())
        type("hei")
        press(' '.code, Keyboard.KEYCODE_SHIFT)
        type("æøå")
        press(Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_DELETE, 10)
        // Delete on an empty field does nothing, and "æøå" after shift becomes "ÆØÅ". Shift off,
        // delete drops 'Å', and 10 adds a newline.
        assertEquals("hei ÆØ\n", field.text.toString())
    }

    @Test
    fun cancelKeyHidesOnPressAndOpensSettingsOnLongPress() {
        startKeyboard()
        hideRequests = 0
        press(Keyboard.KEYCODE_CANCEL)
        assertEquals(1, hideRequests)
        assertEquals(null, shadowOf(app).nextStartedActivity)

        val cancel = key(Keyboard.KEYCODE_CANCEL)
        hold(service.keyboardView, cancel.x + cancel.width / 2f, cancel.y + cancel.height / 2f)
        assertEquals(Setting::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The long press opens Setting without another hide request and types nothing.
        assertEquals(1, hideRequests)
        assertEquals("", field.text.toString())
    }

    @Test
    fun backgroundIsTheSavedTheme() {
        startKeyboard("theme" to 4)
        assertEquals(Theme_Ac.imgid[4], shadowOf(service.keyboardView.background).createdFromResId)
    }

    @Test
    fun soundClicksOnEachKeyPressWhenOn() {
        val clicks = Clicks(app)
        // Installed before startKeyboard, so onPress finds it as the audio service.
        shadowOf(app).setSystemService(Context.AUDIO_SERVICE, clicks)
        startKeyboard("sound" to true)
        type("ja")
        assertEquals(2, clicks.count)

        startKeyboard("sound" to false)
        type("ja")
        // The counter carries over; with sound off the second "ja" adds no clicks.
        assertEquals(2, clicks.count)
    }

    @Test
    fun keyPreviewFollowsItsPreference() {
        assertTrue(startKeyboard().keyboardView.isPreviewEnabled)
        assertFalse(startKeyboard("keypreview" to false).keyboardView.isPreviewEnabled)
    }

    @Test
    fun predictionSuggestsWordsAndTapPutsOneInPlace() {
        startKeyboard()
        type("hv")
        // Words beginning with "hv", in the order the word list holds them.
        assertEquals(listOf("hvor", "hva", "hvorfor"), suggestions())
        service.suggestions.getChildAt(1).performClick()
        // Tapping "hva" replaces the typed "hv" and adds a space.
        assertEquals("hva ", field.text.toString())
        // The word is cleared by the tap, so no suggestions remain.
        assertEquals(listOf<String>(), suggestions())

        startKeyboard("prediction" to false)
        type("hv")
        // With prediction off the row stays empty whatever is typed.
        assertEquals(listOf<String>(), suggestions())
    }
}
