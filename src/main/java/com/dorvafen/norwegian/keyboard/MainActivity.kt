/*
 * Walks the user through enabling this app's keyboard, choosing it as the default, and then moving
 * on to the Setting screen. onCreate wires two buttons: one opens the system input-method settings
 * after a notice dialog, and the other opens the system keyboard picker. onResume highlights the
 * first button once this package is among the enabled input methods. A Timer started in onCreate
 * runs checkDefaultInputMethod on the UI thread until the default input method belongs to this
 * package, then launches Setting and finishes. Pressing back opens an exit dialog with an ad that
 * reuses the adRequest built in onCreate.
 */
package com.dorvafen.norwegian.keyboard

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.dorvafen.norwegian.keyboard.Setting.Setting
import java.util.Timer
import java.util.TimerTask

class MainActivity : AppCompatActivity() {

    internal lateinit var select_keyboard: Button
    internal lateinit var select_inputmethod: Button
    internal var setting: Button? = null
    internal lateinit var admain: AdView
    /**
     * Built in onCreate and reused by exit(), so exit() depends on onCreate having reached that
     * assignment.
     */
    internal lateinit var adRequest: AdRequest
    internal lateinit var timertask: TimerTask
    /**
     * Assigned in startDefaultInputMethodPolling; onDestroy cancels it, so that method must have
     * run before the activity is destroyed, or the lateinit access throws.
     */
    internal lateinit var timer: Timer
    internal lateinit var mainlayout:RelativeLayout
    companion object {
        var handler= Handler()
        private var REQUEST_RECORD_AUDIO_PERMISSION_CODE = 1


    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Asks for the microphone permission each time the activity is created.
        requestPermission()

        this.select_inputmethod = findViewById(R.id.select_inputmethod)
        mainlayout=findViewById(R.id.mainlayout)

        this.select_keyboard = findViewById(R.id.select_keyboard)
        this.admain = findViewById(R.id.admain)
        this.admain.loadAd(AdRequest.Builder().build())
        this.select_keyboard.setOnClickListener(object : View.OnClickListener {

            public override fun onClick(v: View) {

                val alertDialog = AlertDialog.Builder(this@MainActivity)
                alertDialog.setTitle("Attention!")
                alertDialog.setMessage("Our application do not collect any personal data such as Credit Card Information and Passwords. Thanks for installing our keyboard.")

                alertDialog.setPositiveButton("OK") { dialog, which ->
                    val t = Intent("android.settings.INPUT_METHOD_SETTINGS")
                    // Starts the settings screen in its own task.
                    t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(t)
                }
                alertDialog.setNeutralButton("Cancel") { dialog, which ->
                    Toast.makeText(applicationContext, "Thank you", Toast.LENGTH_SHORT).show()

                }
                alertDialog.create().show()
            }
        })
        adRequest = AdRequest.Builder().build()
        this.select_inputmethod.setOnClickListener(object : View.OnClickListener {

            public override fun onClick(v: View) {

                val ime =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                ime.showInputMethodPicker()


            }
        })
        startDefaultInputMethodPolling()
    }

    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()

    }
    // Polls every 500 ms whether this keyboard has become the default input method
    fun startDefaultInputMethodPolling()
    {
        timertask =object :TimerTask(){
            override fun run() {
                // TimerTask.run executes on the Timer's background thread, and
                // checkDefaultInputMethod touches views and starts an activity, so it is posted to
                // the UI thread.
                runOnUiThread {
                   checkDefaultInputMethod()
                }

            }
        }
         timer=Timer()
        // The first check runs after 100 ms and later checks run every 500 ms, so a change of
        // keyboard is noticed within about half a second.
        timer.schedule(timertask,100,500)
    }
    override  fun onResume(){
        super.onResume()
       check()
    }
    fun check(){
     var   mInputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        var inputList=mInputMethodManager.getEnabledInputMethodList();
        // Tests the string form of the whole list, so any enabled entry whose text contains the
        // package name counts. No branch clears the highlight, so it stays once set.
        if(inputList.toString().contains(getPackageName()))
        {
            select_keyboard.setBackground(resources.getDrawable(R.drawable.seletected_btn))
        }
    }
    fun checkDefaultInputMethod() {

        val imId = Settings.Secure.getString(contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
       // The setting holds an id in the form package/service, so a substring match on this package
       // name detects that our keyboard is the default.
       if(imId.contains(getPackageName())) {
           select_inputmethod.setBackground(resources.getDrawable(R.drawable.seletected_btn))
           startActivity(Intent(this, Setting::class.java))
           finish()
           // Stops further ticks. The later cancel in onDestroy is then a repeat call, which Timer
           // ignores.
           timer.cancel()

       }
    }

    private fun requestPermission() {
        // Both branches send the same request. The rationale branch only adds a toast before it.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
            Toast.makeText(this, "Requires RECORD_AUDIO permission", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO),
                    REQUEST_RECORD_AUDIO_PERMISSION_CODE);
        } else {
            ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    REQUEST_RECORD_AUDIO_PERMISSION_CODE);
        }
    }
    override fun onBackPressed() {
        // Back never closes the screen directly. Closing is left to the Yes button in exit().
        exit()
    }
    internal fun exit(){

            val builder = AlertDialog.Builder(this)
            val inflater = this.getLayoutInflater()
            builder.setTitle("Are you Sure you want to Exit?")
            // Pass null as the parent view because its going in the dialog layout

            val dialogView: View = inflater.inflate(R.layout.backad, null)
            val adView = dialogView.findViewById<AdView>(R.id.adview_main_back)
            adView.loadAd(adRequest)

            builder.setView(dialogView)
            builder.setPositiveButton("Yes") { dialog, id ->
                finish()
            }
                .setNegativeButton("No") { dialog, id ->

                }
            .setNeutralButton("Rate Us") { dialog, which ->
                val intent = Intent("android.intent.action.VIEW",
                   Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName()))
                startActivity(intent)
            }
            builder.create()

            // show() builds and shows its own dialog, so the result of create() above is not the
            // dialog that appears.
            builder.show()
    }
}
