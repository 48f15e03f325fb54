/*
 * Checks the first screen after launch: 16 cards, 8 pictures twice each, and a non-empty counter.
 */
package com.obvonor.luckmeow

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsWithSixteenCardsInEightPairsAndACounter() {
        val game = startGame()
        assertEquals(16, game.cards().size)
        // Every group must have size 2, so the order of the groups from groupBy does not matter.
        assertEquals(List(8) { 2 }, game.pairs().map { it.size })
        assertTrue(game.counter().isNotEmpty())
    }
}
