/*
 * Abstract activity that gives each subclass the same back handling and hidden system bars: back
 * first pops a fragment, and otherwise exits only on a second press within the threshold. A
 * first-open flag lives in private shared preferences. getFOState copies it into the companion
 * field shared by all subclasses, and setFOState stores false, so isFirstOpen changes only when
 * getFOState runs.
 */
package com.lantezo.harborsdk.api.ui

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import com.lantezo.harborsdk.R
import com.lantezo.harborsdk.internal.ui.system.AppSystem

abstract class HarborBaseActivity : AppCompatActivity() {
    private var backPressedTime = 0L
    private val backPressThreshold = 2000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(this) {
            val fragmentManager = supportFragmentManager
            if (fragmentManager.backStackEntryCount > 0) {
                fragmentManager.popBackStack()
                return@addCallback
            }
            val current = System.currentTimeMillis()
            // Times are in milliseconds: a second press 1500 ms after the first finishes, while
            // 2500 ms shows the toast again and restarts the window. The initial 0 makes the first
            // press always warn.
            if (current - backPressedTime < backPressThreshold) {
                finish()
            } else {
                Toast.makeText(
                    this@HarborBaseActivity,
                    getString(R.string.back_again_to_exit),
                    Toast.LENGTH_SHORT
                ).show()
                backPressedTime = System.currentTimeMillis()
            }
        }

        with(AppSystem) {
            setStatusBarStyle()
            setStatusBarVisible(false)
            setNavigationBarVisible(false)
        }
    }

    protected fun getFOState(context: Context) {
        val sharedPreferences =
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // A missing key defaults to true, so an install that never called setFOState reads as
        // first open.
        isFirstOpen = sharedPreferences.getBoolean(
            PREF_FO,
            true
        )
    }

    protected fun setFOState(context: Context) {
        val sharedPreferences =
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean(PREF_FO, false)
        editor.apply()
    }

    companion object {
        const val PREF_NAME = "SHARED_PREF"
        const val PREF_FO = "PREF_FIRST_OPEN"
        var isFirstOpen: Boolean = true
    }
}
