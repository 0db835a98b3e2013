/*
 * Runs the input method. onCreateInputView wires a LatinKeyboardView built from R.xml.qwerty to
 * this listener. onStartInputView reloads theme, key preview, sound and prediction from the
 * default shared preferences. onKey writes each key to the current input connection. The word
 * builder holds the letters typed since the last non-letter, and showSuggestions rebuilds the
 * suggestion row from it after every key and every start. onCreateInputView has to run before
 * onStartInputView or onKey, since both use the lateinit views.
 */
package com.dorvafen.norwegian.keyboard.keyboard

import android.content.Intent
import android.inputmethodservice.InputMethodService
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.media.AudioManager
import android.preference.PreferenceManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import com.dorvafen.norwegian.keyboard.R
import com.dorvafen.norwegian.keyboard.Setting.Setting
import com.dorvafen.norwegian.keyboard.Setting.Theme_Ac

/**
 * The Norwegian keyboard: shows a LatinKeyboardView with the saved theme, sends its keys to the
 * text field and, with prediction on, suggests words for the word being typed.
 */
class KeyboardService : InputMethodService(), KeyboardView.OnKeyboardActionListener {

    /**
     * Set only in onCreateInputView; any use before that throws.
     */
    internal lateinit var keyboardView: LatinKeyboardView
    internal lateinit var suggestions: LinearLayout
    /**
     * Letters typed since the last non-letter key or start, e.g. "hei" after h, e, i; a space
     * empties it.
     */
    private val word = StringBuilder()
    /**
     * Read once, on first use, as one word per line, and kept in memory from then on.
     */
    private val words by lazy { resources.openRawResource(R.raw.words).bufferedReader().readLines() }
    private var sound = false
    private var prediction = true

    override fun onCreateInputView(): View {
        val view = layoutInflater.inflate(R.layout.input, null)
        keyboardView = view.findViewById(R.id.keyboard)
        suggestions = view.findViewById(R.id.suggestions)
        keyboardView.setKeyboard(LatinKeyboard(this, R.xml.qwerty))
        keyboardView.setOnKeyboardActionListener(this)
        return view
    }

    // The preferences are read each time the keyboard shows, so changes take effect at once.
    override fun onStartInputView(info: EditorInfo?, restarting: Boolean) {
        super.onStartInputView(info, restarting)
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        // The saved theme indexes Theme_Ac.imgid, and index 0 is used when no theme is saved.
        keyboardView.setBackgroundResource(Theme_Ac.imgid[preferences.getInt("theme", 0)])
        keyboardView.isPreviewEnabled = preferences.getBoolean("keypreview", true)
        sound = preferences.getBoolean("sound", false)
        prediction = preferences.getBoolean("prediction", true)
        // Clearing the word keeps suggestions from a previous field from carrying over.
        word.setLength(0)
        showSuggestions()
    }

    override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
        val ic = currentInputConnection ?: return
        when (primaryCode) {
            Keyboard.KEYCODE_DELETE -> {
                ic.deleteSurroundingText(1, 0)
                // Shortened in step with the deleted character; an empty word stays empty.
                if (word.isNotEmpty()) word.setLength(word.length - 1)
            }
            // Shift toggles and stays on until it is pressed again, because typing a letter
            // doesn't clear it.
            Keyboard.KEYCODE_SHIFT -> keyboardView.setShifted(!keyboardView.isShifted)
            Keyboard.KEYCODE_CANCEL -> requestHideSelf(0)
            LatinKeyboardView.KEYCODE_OPTIONS ->
                startActivity(Intent(this, Setting::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            else -> {
                // The key code is taken as a character: 'ø' with shift gives 'Ø', and code 10
                // gives a newline.
                val c = if (keyboardView.isShifted) primaryCode.toChar().uppercaseChar() else primaryCode.toChar()
                ic.commitText(c.toString(), 1)
                // Any non-letter, such as a space or newline, ends the word, so after "hei " it is
                // empty.
                if (c.isLetter()) word.append(c) else word.setLength(0)
            }
        }
        showSuggestions()
    }

    // Up to three words from res/raw/words that begin with the word being typed; a tap on one
    // puts it, and a space, in place of the typed part.
    private fun showSuggestions() {
        suggestions.removeAllViews()
        if (!prediction || word.isEmpty()) return
        // Case-insensitive prefix match, keeping the first three words in file order.
        for (suggestion in words.filter { it.startsWith(word, true) }.take(3)) {
            val view = TextView(this)
            view.text = suggestion
            view.setPadding(24, 12, 24, 12)
            view.setOnClickListener {
                // Assumes the cursor sits right after the typed word: with "hv" typed, two
                // characters go and "hva " is committed.
                currentInputConnection.deleteSurroundingText(word.length, 0)
                currentInputConnection.commitText("$suggestion ", 1)
                word.setLength(0)
                showSuggestions()
            }
            suggestions.addView(view)
        }
    }

    override fun onPress(primaryCode: Int) {
        // Clicks on press, not release, and only if sound was on at the last onStartInputView.
        if (sound) (getSystemService(AUDIO_SERVICE) as AudioManager).playSoundEffect(AudioManager.FX_KEY_CLICK)
    }

    override fun onRelease(primaryCode: Int) {}

    override fun onText(text: CharSequence?) {}

    override fun swipeLeft() {}

    override fun swipeRight() {}

    override fun swipeDown() {}

    override fun swipeUp() {}
}
