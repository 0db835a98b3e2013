/*
 * A screen where the user can type to try the keyboard. On creation it sets its layout, starts a
 * banner ad request and loads an interstitial under the shared ad unit id.
 */
package com.dorvafen.norwegian.keyboard.Setting

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.dorvafen.norwegian.keyboard.R

class TestKeyboard : AppCompatActivity() {

    internal lateinit var mInterstitialAd: InterstitialAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_keyboard)


        // The banner view must exist in activity_test_keyboard under this id, or the lookup fails
        // before any ad loads.
        val addView1 = findViewById<AdView>(R.id.addView_testing)
        addView1.loadAd(AdRequest.Builder().build())

        mInterstitialAd = InterstitialAd(this)

        // set the ad unit ID
        mInterstitialAd.adUnitId = getString(R.string.interstitial)

        mInterstitialAd.loadAd(AdRequest.Builder().build())
    }


}
