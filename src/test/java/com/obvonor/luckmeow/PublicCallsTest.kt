/*
 * Exercises public calls directly: the repository, MainViewModel, rebuilding the grid, and the
 * utils helpers for inflating, the keyboard, toasts and autoCleared.
 */
package com.obvonor.luckmeow

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.obvonor.luckmeow.data.ItemRepository
import com.obvonor.luckmeow.presentation.main.MainViewModel
import com.obvonor.luckmeow.utils.autoCleared
import com.obvonor.luckmeow.utils.hideKeyboardAndClearFocus
import com.obvonor.luckmeow.utils.hideKeyboardFrom
import com.obvonor.luckmeow.utils.inflate
import com.obvonor.luckmeow.utils.toast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PublicCallsTest {

    /**
     * Uses fragment_end only so the fragment has a view whose lifecycle autoCleared can follow.
     */
    class ValueFragment : Fragment(R.layout.fragment_end) {
        var value by autoCleared<String>()
    }

    @Test
    fun repositoryGivesSixteenItemsWithEveryPictureTwice() {
        val items = ItemRepository().getAllItems()
        assertEquals(16, items.size)
        assertTrue(items.groupBy { it.image }.values.all { it.size == 2 })
        // Eight distinct pictures, each appearing twice, give the 16 items.
        assertEquals(8, items.map { it.image }.distinct().size)
    }

    @Test
    fun viewModelLoadsShuffledItemsAndCounts() {
        val viewModel = MainViewModel()
        viewModel.incrementOpenedCount()
        // Lets work posted to the main looper run before the LiveData values are read.
        idle(0)
        val items = viewModel.itemsList.value!!
        // Sorting both lists by toString compares them as multisets: the same items in any order.
        assertEquals(ItemRepository().getAllItems().sortedBy { "$it" }, items.sortedBy { "$it" })
        // Requires the order to differ from the repository's, so a shuffle that returns the
        // original order would fail.
        assertNotEquals(ItemRepository().getAllItems(), items)
        assertEquals(1, viewModel.countOpened.value)
        viewModel.incrementCount()
        idle(0)
        // incrementCount takes count to 1 and resets countOpened from 1 to 0.
        assertEquals(listOf(1, 0), listOf(viewModel.count.value, viewModel.countOpened.value))
    }

    @Test
    fun incrementCountRebuildsTheGridClosed() {
        val game = startGame()
        val before = game.cards()
        tap(before[0])
        // Returns the MainViewModel kept in the current screen's ViewModelStore.
        ViewModelProvider(game.screen())[MainViewModel::class.java].incrementCount()
        idle(500)
        assertEquals(16, game.cards().size)
        // No card is open and no holder from before is reused, so the grid was rebuilt with new
        // holders.
        assertTrue(game.cards().none { it.isNowOpened || it in before })
    }

    @Test
    fun utilsHelpers() {
        val game = startGame()
        val parent = FrameLayout(game)
        // Without the flag the inflated view has no parent; with true it is added, which makes
        // childCount 1.
        assertEquals(null, parent.inflate(R.layout.list_item).parent)
        parent.inflate(R.layout.list_item, true)
        assertEquals(1, parent.childCount)

        val input = EditText(game)
        game.addContentView(input, FrameLayout.LayoutParams(100, 100))
        val manager = game.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val keyboard = shadowOf(manager)
        input.requestFocus()
        // Makes the activity report the EditText as its focused view.
        shadowOf(game).setCurrentFocus(input)
        manager.showSoftInput(input, 0)
        assertTrue(keyboard.isSoftInputVisible)
        game.hideKeyboardFrom(input)
        assertFalse(keyboard.isSoftInputVisible)
        // Shows the keyboard again so the second helper is measured from a visible keyboard.
        manager.showSoftInput(input, 0)
        game.hideKeyboardAndClearFocus()
        assertFalse(keyboard.isSoftInputVisible)
        assertFalse(input.isFocused)

        game.screen().toast("Привет")
        assertEquals("Привет", ShadowToast.getTextOfLatestToast())

        val fragment = ValueFragment()
        // commitNow creates the fragment's view before value is set.
        game.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.value = "kept"
        assertEquals("kept", fragment.value)
        game.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        // Reading value after the fragment is removed throws, because autoCleared dropped it along
        // with the view.
        assertThrows(IllegalStateException::class.java) { fragment.value }
    }
}
