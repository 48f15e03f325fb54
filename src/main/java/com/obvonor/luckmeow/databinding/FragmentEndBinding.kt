/*
 * Binds the inflated fragment_end view by looking up the finalResult TextView. bind throws if the
 * view lacks that id, because requireViewById never returns null.
 */
package com.obvonor.luckmeow.databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.obvonor.luckmeow.R

/**
 * View binding of fragment_end.
 */
class FragmentEndBinding(private val rootView: View, val finalResult: TextView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentEndBinding(view, view.requireViewById(R.id.finalResult))
    }
}
