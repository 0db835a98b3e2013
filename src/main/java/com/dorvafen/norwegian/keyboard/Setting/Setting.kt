/*
 * Settings menu activity that lists seven actions in a single-column RecyclerView and routes each
 * tap by row position. The first four rows sit behind one shared interstitial. If it is loaded,
 * the ad is shown and the move happens when the ad closes; if not, the destination opens at once.
 * The last three rows share the app, open its store page or open the privacy page. Pressing back
 * does not leave directly; it opens an exit dialog with its own banner.
 */
package com.dorvafen.norwegian.keyboard.Setting

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ShareCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.dorvafen.norwegian.keyboard.R
import com.dorvafen.norwegian.keyboard.adapter.Adapter_Setting
import com.dorvafen.norwegian.keyboard.adapter.RecyclerTouchListener
import com.dorvafen.norwegian.keyboard.adapter.Setting_Moduler

/**
 * Settings menu activity; each list position maps to an action in the click handler, so the order
 * in prepareSettingData must match the when branches.
 */
class Setting : AppCompatActivity() {

    /**
     * Filled only by prepareSettingData, after the adapter has been built over it; the adapter is
     * then told to refresh.
     */
    private val settingList = ArrayList<Setting_Moduler>()
    private lateinit var recyclerView: RecyclerView
    private lateinit var mAdapter: Adapter_Setting
    internal var mmadview: AdView? = null
    internal var adView: AdView? = null
    /**
     * One interstitial serves every gated row. Each tap replaces its listener, so closing the ad
     * always follows the most recent tap.
     */
    internal lateinit var mInterstitialAd: InterstitialAd
    /**
     * Built once in onCreate and reused by exit() for the dialog banner; calling exit() before
     * onCreate would throw because the property is lateinit.
     */
    internal lateinit var adRequest: AdRequest
    internal lateinit var addView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        // The first load starts as soon as the screen opens so an ad may be ready by the first
        // tap; until it is, isLoaded is false and taps navigate directly.
        mInterstitialAd = InterstitialAd(this)

        // set the ad unit ID
        mInterstitialAd.adUnitId = getString(R.string.interstitial)

        mInterstitialAd.loadAd(AdRequest.Builder().build())

        adRequest = AdRequest.Builder().build()

        // Find the Ad View as defined in the ADXML file
        addView = findViewById(R.id.addView)

        // Request a Regular Ad for the Ad View
        addView.loadAd(AdRequest.Builder().build())
        // The banner is made visible only after a successful load; a failed load leaves whatever
        // visibility the layout gave it.
        addView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                addView.visibility = View.VISIBLE
            }
        }

        recyclerView = findViewById(R.id.recyclerview)
        mAdapter = Adapter_Setting(settingList)
        recyclerView.layoutManager = GridLayoutManager(applicationContext, 1)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = mAdapter

        // Must run after mAdapter is assigned, because it calls notifyDataSetChanged on it.
        prepareSettingData()

        val click = object : RecyclerTouchListener.ClickListener {
            override fun onClick(view: View, position: Int) {
                // Positions follow the add order in prepareSettingData. For example, tapping the
                // third row gives position 2, which opens Theme_Ac. A position with no branch does
                // nothing.
                when (position) {
                    0 -> {
                        // When an ad is ready, navigation is deferred to onAdClosed below;
                        // otherwise the test screen opens immediately.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show()
                        } else {

                            startActivity(Intent(this@Setting, TestKeyboard::class.java))
                        }

                        // Called when ad is dismissed
                        mInterstitialAd.setAdListener(object : AdListener() {
                            override fun onAdClosed() {
                                super.onAdClosed()

                                // Reloading on close lets the next gated tap show an ad again
                                // instead of always falling through to direct navigation.
                                mInterstitialAd.loadAd(AdRequest.Builder().build())

                                startActivity(Intent(this@Setting, TestKeyboard::class.java))
                            }
                        })
                    }

                    1 -> {

                        if (mInterstitialAd.isLoaded) {
                            mInterstitialAd.show()
                        } else {
                            val preferenceIntent = Intent(this@Setting, PreferenceAc_mystic::class.java)
                            preferenceIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(preferenceIntent)

                        }

                        mInterstitialAd.setAdListener(object : AdListener() {
                            override fun onAdClosed() {
                                super.onAdClosed()

                                mInterstitialAd.loadAd(AdRequest.Builder().build())

                                val preferenceIntent = Intent(this@Setting, PreferenceAc_mystic::class.java)
                                preferenceIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(preferenceIntent)

                            }
                        })


                    }
                    2 -> {

                        if (mInterstitialAd.isLoaded) {
                            mInterstitialAd.show()
                        } else {
                            startActivity(Intent(this@Setting, Theme_Ac::class.java))
                        }

                        mInterstitialAd.setAdListener(object : AdListener() {
                            override fun onAdClosed() {
                                super.onAdClosed()

                                mInterstitialAd.loadAd(AdRequest.Builder().build())

                                startActivity(Intent(this@Setting, Theme_Ac::class.java))

                            }
                        })


                    }
                    3 -> {


                        if (mInterstitialAd.isLoaded) {
                            mInterstitialAd.show()
                        } else {
                            // Opens the system input-method settings, where the user can enable or
                            // switch keyboards.
                            val settingsIntent = Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS)
                            settingsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(settingsIntent)

                        }

                        mInterstitialAd.setAdListener(object : AdListener() {
                            override fun onAdClosed() {
                                super.onAdClosed()

                                mInterstitialAd.loadAd(AdRequest.Builder().build())

                                val settingsIntent = Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS)
                                settingsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(settingsIntent)
                            }
                        })


                    }
                    // Builds a plain-text share message holding the app name and a store link made
                    // from this package name, then lets the user pick a target through the
                    // chooser.
                    4 -> {
                        val shareIntent = ShareCompat.IntentBuilder.from(this@Setting)
                                .setType("text/plain")
                                .setText("Norwegian Keyboard\nhttps://play.google.com/store/apps/details?id=" + this@Setting.packageName)
                        startActivity(Intent.createChooser(shareIntent.intent, "Share App!"))
                    }
                    5 -> {
                        // Not gated by the interstitial; it opens the store listing for this
                        // package with a view intent.
                        val rateIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this@Setting.packageName))
                        startActivity(rateIntent)
                    }
                    6 -> {
                        val privacyIntent = Intent(Intent.ACTION_VIEW)
                        privacyIntent.data = Uri.parse("https://privacy-policy.example/home")
                        startActivity(privacyIntent)
                    }


                }
            }

            // Long presses are ignored for every row.
            override fun onLongClick(view: View?, position: Int) {

            }


        }

        // The touch listener turns taps into onClick calls with the row position, which is how the
        // when block above is reached.
        recyclerView.addOnItemTouchListener(RecyclerTouchListener(applicationContext, recyclerView, click))

    }

    /**
     * Row order here defines the position numbers used in the click handler, so adding or
     * reordering a row needs a matching change to the when branches.
     */
    private fun prepareSettingData() {
        settingList.add(Setting_Moduler("Preview, Write your message", "Test Keyboard", R.drawable.ic_gears))
        settingList.add(Setting_Moduler("Prediction, Sound, KeyPreview", "Preferences", R.drawable.ic_preference))
        settingList.add(Setting_Moduler("Customize / Change Keyboard Theme", "Theme", R.drawable.ic_rgb))
        settingList.add(Setting_Moduler("You can change your keyboard from here", "Change Keyboard", R.drawable.ic_enable))
        settingList.add(Setting_Moduler("Share App with Friends", "Share App", R.drawable.ic_share))
        settingList.add(Setting_Moduler("Rate our Effort", "Rate Us", R.drawable.ic_star))
        settingList.add(Setting_Moduler("Read Privacy Policy of Norwegian Keyboard", "Privacy Policy", R.drawable.ic_locked))
        mAdapter.notifyDataSetChanged()
    }

    /**
     * The default back behaviour is not used; the activity finishes only through the dialog's Yes
     * button.
     */
    override fun onBackPressed() {

        exit()

    }

    internal fun exit() {


        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle("Are you Sure you want to Exit?")


        val inflater = this
                .layoutInflater
        // The dialog body is its own layout holding a banner ad, loaded with the request shared
        // from onCreate.
        val dialoglayout = inflater.inflate(R.layout.backad, null)
        val adView = dialoglayout.findViewById<AdView>(R.id.adview_main_back)
        adView.loadAd(adRequest)
        alertDialogBuilder.setView(dialoglayout)
        alertDialogBuilder.setPositiveButton("Yes", object : DialogInterface.OnClickListener {
            override fun onClick(arg0: DialogInterface, arg1: Int) {
                // Closes the settings screen; this is the only exit path that back press offers.
                finish()

            }

        }).setNegativeButton("No", object : DialogInterface.OnClickListener {
            // Does nothing beyond the dialog's own dismissal, so the user stays on the settings
            // screen.
            override fun onClick(di: DialogInterface, i: Int) {

            }
        }).setNeutralButton("Rate Us", object : DialogInterface.OnClickListener {
            override fun onClick(p0: DialogInterface?, p1: Int) {

                // Opens the store listing just like row 5 and leaves this activity running behind
                // it.
                val rateIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this@Setting.packageName))
                startActivity(rateIntent)

            }
        })


        alertDialogBuilder.create()

        // show() creates the dialog from the builder's current settings and displays it.
        alertDialogBuilder.show()
    }


}
