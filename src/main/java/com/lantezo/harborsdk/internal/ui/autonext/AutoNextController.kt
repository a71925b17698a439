/*
 * Runs a countdown that ticks once per second, then waits sTimePass seconds before firing an
 * auto-next action, and reports each stage to an AutoNextUiDelegate. The flags isTimerRunning and
 * isWaitingAutoNext record which stage is active. This lets onResume restart the right stage after
 * onPause has cancelled both the timer and the coroutine job. The host should forward its pause,
 * resume and destroy events to the matching methods.
 */
package com.lantezo.harborsdk.internal.ui.autonext

import android.os.CountDownTimer
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class AutoNextController(
    private val lifecycleOwner: LifecycleOwner,
    private val delegate: AutoNextUiDelegate,
    private val sTimePass: Long,
    private val logTracking : () -> Unit
) {
    private var cdTimer: CountDownTimer? = null
    private var isTimerRunning = false
    private var isWaitingAutoNext = false
    private var job: Job? = null
    /**
     * Set on every tick, so a resumed countdown continues from the last tick's value rather than
     * from the exact moment of pausing.
     */
    var cdRemainingTime: Long = 0L

    fun startCountDown(cdTimeMs: Long) {
        cdTimer?.cancel()

        job?.cancel()

        cdRemainingTime = cdTimeMs

        isTimerRunning = true
        isWaitingAutoNext = false

        cdTimer = object : CountDownTimer(cdRemainingTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                cdRemainingTime = millisUntilFinished
                Log.d("TAG_REMAINING", "remainingTime: $cdRemainingTime")
                delegate.renderUiOnTick(millisUntilFinished)
            }

            override fun onFinish() {
                isTimerRunning = false
                cdRemainingTime = 0L
                isWaitingAutoNext = true
                delegate.renderUiFinished()
                scheduleAutoNext()
            }
        }.start()
    }

    fun scheduleAutoNext() {
        // A delay of zero turns auto-next off, and the UI stays in its finished state.
        if (sTimePass == 0L) return

        job?.cancel()

        job = lifecycleOwner.lifecycleScope.launch {
            // sTimePass is in seconds, so a value of 3 waits 3000 ms. Because the job runs in
            // lifecycleScope, it is cancelled when the owner is destroyed.
            delay(sTimePass * 1000)
            isWaitingAutoNext = false
            job = null

            logTracking()
            delegate.onAutoNextEvent()
        }
    }


    /**
     * Keeps both flags and cdRemainingTime, which is what onResume uses to tell which stage to
     * restart.
     */
    fun onPause() {
        cdTimer?.cancel()
        cdTimer = null

        job?.cancel()
        job = null

    }

    fun onResume() {
        // Restarts the countdown if it was still running. Otherwise it re-arms the full auto-next
        // delay, not the time that was left.
        if (cdRemainingTime > 0L && isTimerRunning) {
            startCountDown(cdRemainingTime)
        } else if (isWaitingAutoNext) {
            scheduleAutoNext()
        }
    }

    fun onDestroy() {
        cdTimer?.cancel()
        job?.cancel()

        cdTimer = null
        job = null

        isTimerRunning = false
        isWaitingAutoNext = false
        cdRemainingTime = 0L
    }

}
