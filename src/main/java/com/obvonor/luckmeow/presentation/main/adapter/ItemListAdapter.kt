/*
 * Shows a list of Item through one ItemAdapterDelegate that receives the click callback.
 */
package com.obvonor.luckmeow.presentation.main.adapter

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.obvonor.luckmeow.data.Item

class ItemListAdapter(onItemClick: (ItemAdapterDelegate.Holder) -> Unit) :
    ListDelegationAdapter<List<Item>>(ItemAdapterDelegate(onItemClick)) {

    override fun setItems(items: List<Item>?) {
        super.setItems(items)
        // Redraws the whole list on every new list, with no item-level diffing.
        notifyDataSetChanged()
    }
}
