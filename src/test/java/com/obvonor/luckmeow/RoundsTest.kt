/*
 * Tests the round flow on the counter. The default round is 50 s and counts down. Winning or
 * timing out starts a 45 s round on the back stack, Back restarts the earlier round from its full
 * time, a 5 s round that runs out ends on EndGameFragment, and the end screen formats the time it
 * is given.
 */
package com.obvonor.luckmeow

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.obvonor.luckmeow.presentation.end.EndGameFragment
import com.obvonor.luckmeow.presentation.main.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoundsTest {

    /**
     * Bypasses the nav controller: it swaps the screen in the nav host's own fragment manager and
     * keeps the old one on the back stack.
     */
    private fun FragmentActivity.startRound(time: Long) {
        screen().parentFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainerView, MainFragment.newInstance(time)).addToBackStack(null).commit()
        idle(0)
    }

    private fun FragmentActivity.result() = requireViewById<TextView>(R.id.finalResult).text

    /**
     * Reads the round length from the argument key that MainFragment.newInstance is expected to
     * use.
     */
    private fun FragmentActivity.roundTime() = screen().requireArguments().getLong("KET_TIME")

    @Test
    fun counterCountsDownTheRoundsSeconds() {
        val game = startGame()
        assertEquals("Осталось секунд: 50", game.counter())
        idle(3000)
        // 3000 ms of looper time turns 50 into 47.
        assertEquals("Осталось секунд: 47", game.counter())
        game.startRound(45_000)
        assertEquals("Осталось секунд: 45", game.counter())
    }

    @Test
    fun findingAllPairsStartsAShorterRoundAndBackReturns() {
        val game = startGame()
        val errors = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        thread.setUncaughtExceptionHandler { _, e -> errors += e }
        // Each pair takes two 400 ms taps plus 700 ms before the next pair.
        game.pairs().forEach { (a, b) -> tap(a); tap(b); idle(700) }
        // The next round began with the last tap, 1.1 s ago; the old round's timer must not outlive
        // its view.
        idle(3000)
        thread.uncaughtExceptionHandler = handler
        assertEquals(emptyList<Throwable>(), errors)
        assertEquals(45_000, game.roundTime())
        // 1.1 s plus 3 s is 4.1 s into a 45 s round, and the counter reads 41.
        assertEquals("Осталось секунд: 41", game.counter())
        // Back returns to the won round, which starts over rather than ending again.
        game.onBackPressed()
        idle(0)
        // A screen without arguments is the start destination, so the round is the default one.
        assertTrue(game.screen().arguments == null)
        idle(2000)
        // Two seconds after Back it reads 48, so the earlier round counts from 50 again.
        assertEquals("Осталось секунд: 48", game.counter())
    }

    @Test
    fun runningOutOfTimeStartsAShorterRoundAndBackReturns() {
        val game = startGame()
        // 51 s runs past the 50 s default round, which hands over to a 45 s round.
        idle(51_000)
        assertEquals(45_000, game.roundTime())
        idle(2000)
        game.onBackPressed()
        idle(0)
        assertTrue(game.screen().arguments == null)
        // Right after Back the counter is at its full 50.
        assertEquals("Осталось секунд: 50", game.counter())
        idle(2000)
        assertEquals("Осталось секунд: 48", game.counter())
    }

    @Test
    fun lastRoundEndsOnTheEndScreen() {
        val game = startGame()
        game.startRound(5_000)
        // 6 s outlasts the 5 s round, which then ends on the end screen with no time, so the
        // default text shows.
        idle(6_000)
        assertTrue(game.screen() is EndGameFragment)
        assertEquals(game.getString(R.string.end_game_default), game.result())
    }

    @Test
    fun endScreenShowsTheGivenTimeInWholeSecondsOrItsOwnText() {
        val game = startGame()
        val nav = (game.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment).navController
        nav.navigate(R.id.endGameFragment, Bundle().apply { putLong("time", 12_999) })
        idle(0)
        // 12_999 ms shows as 12 seconds: truncated, not rounded.
        assertEquals(game.getString(R.string.end_game_string, 12L), game.result())
        // Without a time argument the args default to 0 and the screen shows its default text.
        nav.navigate(R.id.endGameFragment)
        idle(0)
        assertEquals(game.getString(R.string.end_game_default), game.result())
    }
}
