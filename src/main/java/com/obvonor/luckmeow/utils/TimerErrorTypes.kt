/*
 * Lists the timer misuse cases, each with the readable text that TimerException uses as its
 * exception message.
 */
package com.obvonor.luckmeow.utils

enum class TimerErrorTypes(val message: String) {
    ALREADY_RUNNING("This instance of the timer is already running, create a new instance or stop your current timer"),
    CURRENTLY_PAUSED("This timer is currently paused. Choose to continue or stop to start over"),
    NO_TIMER_RUNNING("Trying to stop or pause a timer that isn't running"),
    UNABLE_TO_CONTINUE("Trying to continue a timer which isn't paused")
}
