/*
 * Binds the inflated fragment_main view by looking up counterTextView and recycler. bind throws if
 * either id is missing.
 */
package com.obvonor.luckmeow.databinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.obvonor.luckmeow.R

/**
 * View binding of fragment_main.
 */
class FragmentMainBinding(
    private val rootView: View,
    val counterTextView: TextView,
    val recycler: RecyclerView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) =
            FragmentMainBinding(view, view.requireViewById(R.id.counterTextView), view.requireViewById(R.id.recycler))
    }
}
