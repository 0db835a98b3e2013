package com.dorvafen.norwegian.keyboard.Setting

import android.os.Bundle
import android.preference.PreferenceActivity
import com.dorvafen.norwegian.keyboard.R

/**
 * Preferences screen: prediction, sound and key preview, which the keyboard reads, and the
 * Preference_mystic banner row.
 */
class PreferenceAc_mystic : PreferenceActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys in res/xml/preferences must stay prediction, sound and keypreview, which
        // KeyboardService reads.
        addPreferencesFromResource(R.xml.preferences)
    }
}
