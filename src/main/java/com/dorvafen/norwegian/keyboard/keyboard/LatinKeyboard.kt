package com.dorvafen.norwegian.keyboard.keyboard

import android.content.Context
import android.inputmethodservice.Keyboard

/**
 * The keyboard that LatinKeyboardView shows, built from a key layout under res/xml.
 */
class LatinKeyboard(context: Context, xmlLayoutResId: Int) : Keyboard(context, xmlLayoutResId)
