/*
 * A settings-screen preference whose row is a banner ad instead of the standard preference layout.
 * onCreateView inflates the ad layout and hands the row to BannerAdmob, which finds the AdView,
 * starts a load and reveals the view once an ad arrives. The inflated row is what the preference
 * list displays.
 */
package com.dorvafen.norwegian.keyboard.Setting

import android.content.Context
import android.preference.Preference
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.dorvafen.norwegian.keyboard.R

class Preference_mystic : Preference {

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onCreateView(parent: ViewGroup): View {
        super.onCreateView(parent)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The row is built from the ad layout, so the ad view with id ad must exist in it or
        // BannerAdmob fails on the lookup.
        val row = inflater.inflate(R.layout.ad_lyout_mystic, null, true)

        BannerAdmob(row)

        return row
    }

    fun BannerAdmob(v: View): View {

        val view = v.findViewById<AdView>(R.id.ad)
        view.loadAd(AdRequest.Builder().build())

        view.setAdListener(object : AdListener() {
            override fun onAdLoaded() {


                // Only a GONE view is switched to VISIBLE; any other visibility is left as it is.
                if (view.visibility == View.GONE) {
                    view.visibility = View.VISIBLE
                }

            }

            // A failed load changes nothing, so the view keeps the visibility it had in the
            // layout.
            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                // Code to be executed when an ad request fails.
            }


        })

        return view

    }


}
