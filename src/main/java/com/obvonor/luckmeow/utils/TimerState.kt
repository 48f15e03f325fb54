/*
 * Running, paused or stopped: the states a timer moves between.
 */
package com.obvonor.luckmeow.utils

internal enum class TimerState {
    RUNNING, PAUSED, STOPPED
}
