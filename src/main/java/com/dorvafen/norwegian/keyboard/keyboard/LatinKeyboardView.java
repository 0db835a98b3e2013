/*
 * Extends the platform KeyboardView so that a long press on the cancel key reaches the action
 * listener as the options code, while other keys keep the default long-press handling. It also
 * defines package-wide negative key codes and returns the current keyboard as a LatinKeyboard.
 */
package com.dorvafen.norwegian.keyboard.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * A view that renders a virtual {@link LatinKeyboard}. It handles rendering of keys and
 * detecting key presses.
 */
public class LatinKeyboardView extends KeyboardView {
    static final int KEYCODE_OPTIONS = -100;
    /**
     * Holds the same value as KEYCODE_OPTIONS, so a listener cannot tell these two names apart by
     * code.
     */
    static final int KEYCODE_CHANGE = -100;
    static final int KEYCODE_HUSNEGUFTAR = -14;
    static final int KEYCODE_URDU = -14;
    static final int KEYCODE_ENGLISH = -15;
    static final int KEYCODE_ENGLISH_BACK = -12;
    static final int KEYCODE_ENGLISH_SHIFT = -11;
    static final int KEYCODE_SETTING = -16;
    static final int KEYCODE_CHANGE_C = -101;
    static final int ENABLE_MIKE = -786;
    static final int KEYCODE_THEMES = -17;
    static final int KEYCODE_CTRL_LEFT = -113;
    static final int KEYCODE_META_LEFT = -117;

    static final int KEYCODE_ALT_LEFT = -57;
    static final int KEYCODE_ENGLISH_SYMBOLS = -200;

    private static final String TAG = "PF/LatinKeyboardView";

    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LatinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        // Long-pressing the cancel key sends the options key code instead
        if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
            // The null second argument means the listener gets no array of alternative codes.
            getOnKeyboardActionListener().onKey(KEYCODE_OPTIONS, null);
            return true;
        } else {
            // The default handling may open the key's popup keyboard.
            return super.onLongPress(key);
        }
    }

    public LatinKeyboard getKeyboard() {
        // Throws ClassCastException if the keyboard set on this view is not a LatinKeyboard.
        return (LatinKeyboard) super.getKeyboard();
    }
}
