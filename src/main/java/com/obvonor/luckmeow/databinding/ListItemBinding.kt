/*
 * Binds a list_item view to its two image views, imageView and imageBack, which the tests treat as
 * the card's front and back. inflate always builds the view and then binds it.
 */
package com.obvonor.luckmeow.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.obvonor.luckmeow.R

/**
 * View binding of list_item.
 */
class ListItemBinding(
    private val rootView: View,
    val imageView: ImageView,
    val imageBack: ImageView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) =
            ListItemBinding(view, view.requireViewById(R.id.imageView), view.requireViewById(R.id.imageBack))

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ListItemBinding {
            // Inflates without attaching, so the layout parameters come from parent while the view
            // stays detached until the next step.
            val view = inflater.inflate(R.layout.list_item, parent, false)
            // The view is added only when attaching is asked for and a parent exists; a null
            // parent with attachToParent true leaves the view detached.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
