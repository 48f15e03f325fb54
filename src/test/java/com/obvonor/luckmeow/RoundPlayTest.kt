/*
 * Plays single turns on a fresh game. It checks that a matching pair stays open with a toast and
 * raises countOpened, that a mismatch closes within a second, and that a repeated tap or a third
 * tap during closing does nothing.
 */
package com.obvonor.luckmeow

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.obvonor.luckmeow.presentation.main.MainViewModel
import com.obvonor.luckmeow.presentation.main.adapter.ItemAdapterDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RoundPlayTest {

    /**
     * Returns the front's visibility and asserts the back differs, so exactly one face shows.
     */
    private fun ItemAdapterDelegate.Holder.shows(): Int =
        itemView.requireViewById<View>(R.id.imageView).visibility.also {
            assertNotEquals(it, itemView.requireViewById<View>(R.id.imageBack).visibility)
        }

    @Test
    fun matchingPairStaysOpenWithToast() {
        val game = startGame()
        val (first, second) = game.pairs()[0]
        tap(first)
        assertEquals(View.VISIBLE, first.shows())
        tap(second)
        // Waits twice as long as the one-second close seen in the mismatch test, to show that a
        // match never closes.
        idle(2000)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(first.shows(), second.shows()))
        assertEquals("Одинаковые", ShadowToast.getTextOfLatestToast())
        assertEquals(1, ViewModelProvider(game.screen())[MainViewModel::class.java].countOpened.value)
    }

    @Test
    fun differentPairClosesAfterASecond() {
        val game = startGame()
        // The first cards of the first two pairs always have different pictures.
        val (a, b) = game.pairs().map { it[0] }
        tap(a)
        tap(b)
        assertEquals(View.VISIBLE, b.shows())
        idle(1000)
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE), listOf(a.shows(), b.shows()))
    }

    @Test
    fun secondTapOnFirstCardAndTapsWhileClosingAreIgnored() {
        val game = startGame()
        val (a, b, c) = game.pairs().map { it[0] }
        tap(a)
        // The second tap on the same card must not count as the second card of the turn.
        tap(a)
        tap(b)
        // c is tapped while a and b wait to close, and the assert that follows shows it stays
        // shut.
        tap(c)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.INVISIBLE), listOf(a.shows(), b.shows(), c.shows()))
        idle(1000)
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE), listOf(a.shows(), b.shows()))
        // A mismatch shows no toast, and Robolectric starts each test with none.
        assertEquals(null, ShadowToast.getTextOfLatestToast())
    }
}
