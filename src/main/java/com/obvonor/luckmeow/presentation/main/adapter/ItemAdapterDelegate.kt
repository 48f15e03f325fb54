/*
 * Supplies list rows that show an item's image behind a chest picture and flip between the two
 * with paired animations. The delegate inflates a binding per row and gives each holder the click
 * callback, so the caller decides when a holder opens or closes. Binding only records the item and
 * loads its image. Each holder tracks whether it is face up now and whether it is pinned open.
 */
package com.obvonor.luckmeow.presentation.main.adapter

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.obvonor.luckmeow.R
import com.obvonor.luckmeow.data.Item
import com.obvonor.luckmeow.databinding.ListItemBinding

class ItemAdapterDelegate(
    private val onItemClick: (Holder) -> Unit
) :
    AbsListItemAdapterDelegate<Item, Item, ItemAdapterDelegate.Holder>() {

    class Holder(private val binding: ListItemBinding, onItemClick: (Holder) -> Unit) :
        RecyclerView.ViewHolder(binding.root) {
        var currentItem: Item? = null
        private val backImage = R.drawable.chest
        var isNowOpened = false
        /**
         * When true, closePicture returns early, so a card pinned open stays face up.
         */
        var alwaysOpened = false

        init {
            binding.root.setOnClickListener {
                onItemClick(this)
            }
        }

        /**
         * The open flag is cleared only after the flip starts, and not at all for a pinned card.
         */
        fun closePicture() {
            if (alwaysOpened) return
            flipCard(false)
            isNowOpened = false
        }

        fun openPicture() {
            flipCard(true)
            isNowOpened = true
        }

        fun bind(item: Item) {
            currentItem = item
            Glide.with(itemView)
                .load(item.image)
                .into(binding.imageView)
        }

        /**
         * Fresh animators are loaded on every flip. flip_in targets the face being revealed and
         * flip_out the face being hidden, and both start together so one face turns away as the
         * other turns in.
         */
        private fun flipCard(isOpened: Boolean) {
            val animatorFront: AnimatorSet =
                AnimatorInflater.loadAnimator(
                    binding.root.context,
                    R.animator.flip_in
                ) as AnimatorSet
            val animatorBack: AnimatorSet =
                AnimatorInflater.loadAnimator(
                    binding.root.context,
                    R.animator.flip_out
                ) as AnimatorSet

            if (isOpened) {
                animatorFront.setTarget(binding.imageView)
                animatorBack.setTarget(binding.imageBack)
            } else {
                animatorFront.setTarget(binding.imageBack)
                animatorBack.setTarget(binding.imageView)
            }
            animatorFront.start()
            animatorBack.start()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): Holder {
        val binding = ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding, onItemClick)
    }

    override fun onBindViewHolder(item: Item, holder: Holder, payloads: MutableList<Any>) {
        holder.bind(item = item)
    }

    /**
     * Accepts any Item at any position, so every element is drawn with this row.
     */
    override fun isForViewType(item: Item, items: List<Item>, position: Int): Boolean = true
}
