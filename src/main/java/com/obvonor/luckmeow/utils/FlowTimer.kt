/*
 * Runs a countdown as cold flows that all share one mutable state field. Start checks that state
 * and, when stopped, forwards everything that beginCountdown emits. The countdown loop reacts each
 * step to state changes made by pause, continueTimer and stop from other collectors. Each control
 * method acts only once its returned flow is collected.
 */
package com.obvonor.luckmeow.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion

class FlowTimer{

    /**
     * Remaining time that drives the loop; it is kept in step with the StateFlow below.
     */
    private var timeLeftMillis: Long = 0L
    private val _timeLeftMillisFlow = MutableStateFlow(0L)
    val timeLeftMillisFlow: StateFlow<Long> = _timeLeftMillisFlow

    private var state: TimerState = TimerState.STOPPED

    val isRunning get() = state == TimerState.RUNNING

    /**
     * Emits a single OnError if the timer is running or paused; otherwise it passes on every
     * result of a new countdown.
     */
    fun start(countDownTimeMillis: Long, delayMillis: Long = 1000): Flow<TimerResult> {
        return flow {
            when (state) {
                TimerState.RUNNING ->{
                    emit(TimerResult.OnError(error = TimerException(TimerErrorTypes.ALREADY_RUNNING)))
                }
                TimerState.PAUSED ->{
                    emit(TimerResult.OnError(error = TimerException(TimerErrorTypes.CURRENTLY_PAUSED)))
                }
                else ->{
                    beginCountdown(countDownTimeMillis, delayMillis).collect{
                        emit(it)
                    }
                }
            }
        }.catch {

        }
    }

    fun stop(): Flow<TimerResult> =
        flow {
            if (state == TimerState.STOPPED){
                emit(TimerResult.OnError(error = TimerException(TimerErrorTypes.NO_TIMER_RUNNING)))
            } else {
                emit(TimerResult.OnStop)
            }
            // This runs even when the state is already stopped. A running loop sees STOPPED at its
            // next step and emits its own OnStop.
            state = TimerState.STOPPED
        }.catch {

        }

    fun pause(): Flow<TimerResult> =
        flow {
            if (state == TimerState.STOPPED){
                emit(TimerResult.OnError(error = TimerException(TimerErrorTypes.NO_TIMER_RUNNING)))
            } else {
                // A successful pause emits nothing here, because the countdown loop reports
                // OnPause itself.
                state = TimerState.PAUSED
            }
        }.catch {

        }

    fun continueTimer(): Flow<TimerResult> =
        flow {
            if (state != TimerState.PAUSED){
                emit(TimerResult.OnError(error = TimerException(TimerErrorTypes.UNABLE_TO_CONTINUE)))
            } else {
                state = TimerState.RUNNING
                emit(TimerResult.OnContinue)
            }
        }.catch {

        }

    private fun beginCountdown(
        countDownTimeMillis: Long,
        delayMillis: Long = 1000): Flow<TimerResult> =
        flow {
            state = TimerState.RUNNING
            timeLeftMillis = countDownTimeMillis
            _timeLeftMillisFlow.value = countDownTimeMillis
            while (true){
                // With 2500 ms and a 1000 ms step, the loop ticks at 2500, 1500 and 500, then
                // stops once the time reaches -500.
                if (timeLeftMillis < 1){
                    state = TimerState.STOPPED
                    emit(TimerResult.OnStop)
                    break
                }else if (timeLeftMillis > 0 && state == TimerState.RUNNING){
                    emit(TimerResult.OnTick(timeLeftMillis = timeLeftMillis))
                    delay(delayMillis)
                    timeLeftMillis -= delayMillis
                    // This is decremented separately, so it can go negative just as timeLeftMillis
                    // does, for example to -500.
                    _timeLeftMillisFlow.value -= delayMillis
                } else if(state == TimerState.PAUSED){
                    // While paused the loop emits OnPause once a step until another call changes
                    // state.
                    emit(TimerResult.OnPause(timeLeftMillis))
                    delay(delayMillis)
                } else if (state == TimerState.STOPPED){
                    emit(TimerResult.OnStop)
                    break
                }
            }
            // A cancelled collector, such as a destroyed view's, leaves the timer stopped too, so
            // it can start again.
        }.onCompletion { state = TimerState.STOPPED }.catch {

        }

}
