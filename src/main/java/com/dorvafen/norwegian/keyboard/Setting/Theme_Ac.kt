/*
 * Shows the backgrounds in imgid as a two-column grid with the tick on the index saved under
 * "theme" in the default shared preferences, and loads a banner ad into addView_theme. onCreate
 * reads that entry before building Adapter_Theme, because the adapter takes the starting tick
 * position in its constructor. A tap on a cell, passed through RecyclerTouchListener, writes the
 * tapped position back to "theme", sets "customTheme" to false and shows a short snackbar, while
 * the tick itself moves inside the adapter.
 */
package com.dorvafen.norwegian.keyboard.Setting

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.snackbar.Snackbar
import com.dorvafen.norwegian.keyboard.R
import com.dorvafen.norwegian.keyboard.adapter.Adapter_Theme
import com.dorvafen.norwegian.keyboard.adapter.RecyclerTouchListener

class Theme_Ac : AppCompatActivity() {
    var editor: SharedPreferences.Editor? = null
    internal lateinit var mInterstitialAd: InterstitialAd
    private var mSharedPreferences: SharedPreferences? = null
    companion object {
        /**
         * The index in this array is the value stored under "theme", so its 14 entries allow 0 to
         * 13, and reordering them changes which background a saved index means.
         */
        internal var imgid = intArrayOf(
            R.drawable.bg_1, R.drawable.bg2, R.drawable.bg3,
            R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7,
            R.drawable.bg8, R.drawable.bg9, R.drawable.bg10, R.drawable.bg11,
            R.drawable.bg12, R.drawable.bg13, R.drawable.bg14
        )
    }
    internal lateinit var list: RecyclerView
    internal lateinit var adapter: Adapter_Theme
    internal var savedPosition = 0
    internal lateinit var snackbar1:Snackbar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_theme_)
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // With nothing saved yet this yields 0, so the first background is ticked.
        savedPosition = mSharedPreferences!!.getInt("theme", 0)
        adapter = Adapter_Theme(imgid, savedPosition)
        list = findViewById(R.id.skin_list)
        list.adapter = adapter

        val addView = findViewById<AdView>(R.id.addView_theme)
        addView.loadAd(AdRequest.Builder().build())

        list.layoutManager = GridLayoutManager(this, 2)
        list.addOnItemTouchListener(
            RecyclerTouchListener(this, list, object : RecyclerTouchListener.ClickListener {
                override fun onClick(view: View, position: Int) {
                    val editor = mSharedPreferences!!.edit()
                    editor.putInt("theme", position)
                    editor.putBoolean("customTheme", false)
                    // commit writes synchronously, so the new value is stored before the snackbar
                    // appears.
                    editor.commit()
                    snackbar1=Snackbar.make(
                        view,
                        "Theme Changed",
                        Snackbar.LENGTH_SHORT
                    )

                    snackbar1.show()



                }

                override fun onLongClick(view: View?, position: Int) {

                }

            })
        )

    }
}
