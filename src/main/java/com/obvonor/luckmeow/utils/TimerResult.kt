/*
 * Events a timer reports: ticks, pauses with remaining time, continues, stops or errors.
 */
package com.obvonor.luckmeow.utils

sealed class TimerResult() {
    class OnTick(val timeLeftMillis: Long?) : TimerResult()
    class OnPause(val remainingTimeMillis: Long) : TimerResult()
    object OnContinue : TimerResult()
    object OnStop : TimerResult()
    class OnError(val error: Exception) : TimerResult()
}
