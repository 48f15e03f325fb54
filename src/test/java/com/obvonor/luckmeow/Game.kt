/*
 * Robolectric helpers shared by the UI tests. They start the app, move the main looper's clock
 * forward, find the current navigation destination, and read the counter text and the card holders
 * from the grid.
 */
package com.obvonor.luckmeow

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.obvonor.luckmeow.presentation.main.adapter.ItemAdapterDelegate
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test helpers: MainActivity as the app starts it, its current screen, cards and clock. */
fun startGame(): FragmentActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle(0) }

/**
 * Runs every main-looper task due within the given time; idle(0) runs only the tasks that are
 * already due.
 */
fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/**
 * The activity's container holds the nav host; that host's child fragment manager, looked up under
 * the same id, holds the screen now shown.
 */
fun FragmentActivity.screen(): Fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainerView)!!
    .childFragmentManager.findFragmentById(R.id.fragmentContainerView)!!

fun FragmentActivity.counter() = requireViewById<TextView>(R.id.counterTextView).text.toString()

/**
 * Covers only holders attached as RecyclerView children, and the cast fails for any other holder
 * type.
 */
fun FragmentActivity.cards(): List<ItemAdapterDelegate.Holder> = requireViewById<RecyclerView>(R.id.recycler).let { r ->
    (0 until r.childCount).map { r.getChildViewHolder(r.getChildAt(it)) as ItemAdapterDelegate.Holder }
}

/**
 * Groups the holders by image, so each group is a pair when every picture appears twice.
 */
fun FragmentActivity.pairs() = cards().groupBy { it.currentItem!!.image }.values.toList()

/** Taps a card and lets its flip finish. */
fun tap(card: ItemAdapterDelegate.Holder) {
    card.itemView.performClick()
    idle(400)
}
