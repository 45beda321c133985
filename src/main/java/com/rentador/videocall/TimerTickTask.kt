/*
 * Each run advances the call activity's hours, minutes and seconds by one second, then shows them
 * on the call fragment as a colon-separated timer.
 */
package com.rentador.videocall

import java.util.TimerTask

class TimerTickTask(private val activity: CallActivity) : TimerTask() {

    override fun run() {
        activity.runOnUiThread {

            // Seconds roll into minutes and minutes into hours, so 0:59:59 becomes 1:00:00.
            activity.seconds++
            if (activity.seconds == 60) {
                activity.minutes++
                activity.seconds = 0
                if (activity.minutes == 60) {
                    activity.hours++
                    activity.minutes = 0
                }
            }

            activity.callFragment!!.setTimer(activity.getTimerDisplay(activity.hours)
                    + ":" + activity.getTimerDisplay(activity.minutes)
                    + ":" + activity.getTimerDisplay(activity.seconds))
        }
    }
}
