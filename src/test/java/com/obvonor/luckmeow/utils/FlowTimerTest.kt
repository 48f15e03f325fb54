/*
 * Tests FlowTimer's flows under runBlocking in real time. start emits a tick per interval and then
 * OnStop. stop, pause and continueTimer each return a short flow of their own result, and a call
 * made in the wrong state gives one OnError carrying a TimerException type.
 */
package com.obvonor.luckmeow.utils

import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FlowTimerTest {

    /**
     * Keeps the remaining-millis values of the OnTick events, in order.
     */
    private fun List<TimerResult>.ticks() = filterIsInstance<TimerResult.OnTick>().map { it.timeLeftMillis }

    /**
     * single requires exactly one emission, which must be an OnError wrapping a TimerException;
     * anything else throws.
     */
    private suspend fun Flow<TimerResult>.errorType() =
        ((single() as TimerResult.OnError).error as TimerException).type

    @Test
    fun startCountsDownAndStops() = runBlocking {
        val timer = FlowTimer()
        val running = mutableListOf<Boolean>()
        val results = timer.start(250, 100).onEach { running += timer.isRunning }.toList()
        // 250 with a 100 ms step ticks at 250, 150 and 50; the next step would go below zero, so
        // the timer stops.
        assertEquals(listOf(250L, 150L, 50L), results.ticks())
        assertTrue(results.last() is TimerResult.OnStop)
        // Recorded per emission: three ticks see it running, and OnStop already sees it stopped.
        assertEquals(listOf(true, true, true, false), running)
        assertFalse(timer.isRunning)
    }

    @Test
    fun stopEndsARunningCountdown() = runBlocking {
        val timer = FlowTimer()
        val countdown = async { timer.start(10_000, 200).toList() }
        delay(300)
        assertEquals(listOf(TimerResult.OnStop), timer.stop().toList())
        val results = countdown.await()
        // Stopping at 300 ms with a 200 ms step leaves only the ticks from 0 and 200 ms.
        assertEquals(listOf(10_000L, 9_800L), results.ticks())
        assertTrue(results.last() is TimerResult.OnStop)
    }

    @Test(timeout = 5_000)
    fun pauseThenContinueResumesTheTicks() = runBlocking {
        val timer = FlowTimer()
        val countdown = async { timer.start(1_000, 100).toList() }
        delay(250)
        // Pausing at 250 ms follows the ticks 1000, 900 and 800, which leaves 700 ms.
        timer.pause().toList()
        delay(300)
        assertEquals(listOf(TimerResult.OnContinue), timer.continueTimer().toList())
        val results = countdown.await()
        // After continuing, the ticks resume at 700 and run down to 100 with none skipped or
        // repeated.
        assertEquals((10 downTo 1).map { it * 100L }, results.ticks())
        val pauses = results.filterIsInstance<TimerResult.OnPause>().map { it.remainingTimeMillis }
        // OnPause can repeat while paused, and its count depends on timing, so only the range and
        // the value 700 are checked.
        assertTrue(pauses.size in 1..4 && pauses.all { it == 700L })
    }

    @Test
    fun callsInTheWrongStateGiveErrors() = runBlocking {
        val timer = FlowTimer()
        assertEquals(TimerErrorTypes.NO_TIMER_RUNNING, timer.stop().errorType())
        assertEquals(TimerErrorTypes.NO_TIMER_RUNNING, timer.pause().errorType())
        // With nothing started, stop and pause report NO_TIMER_RUNNING and continue reports
        // UNABLE_TO_CONTINUE.
        assertEquals(TimerErrorTypes.UNABLE_TO_CONTINUE, timer.continueTimer().errorType())
        val countdown = async { timer.start(10_000, 100).toList() }
        delay(50)
        assertEquals(TimerErrorTypes.ALREADY_RUNNING, timer.start(1_000).errorType())
        timer.pause().toList()
        // A paused timer refuses start with CURRENTLY_PAUSED rather than ALREADY_RUNNING.
        assertEquals(TimerErrorTypes.CURRENTLY_PAUSED, timer.start(1_000).errorType())
        timer.stop().toList()
        // stop from the paused state still ends the original countdown with OnStop.
        assertTrue(countdown.await().last() is TimerResult.OnStop)
    }
}
