package com.obvonor.luckmeow.data

import com.obvonor.luckmeow.R

class ItemRepository {
    private val list = listOf(
        R.drawable.i01,
        R.drawable.i02,
        R.drawable.i03,
        R.drawable.i04,
        R.drawable.i05,
        R.drawable.i06,
        R.drawable.i07,
        R.drawable.i08
    )

    fun getAllItems(): List<Item> {
        // Each image appears twice, the second copy with its id multiplied by 10
        val firstCopies = (0..7).map { Item(it.toLong(), list[it]) }
        // Index 3 yields ids 3 and 30 for the same drawable, so the result holds 16 items in eight
        // pairs.
        val secondCopies = (0..7).map { Item(it.toLong() * 10, list[it]) }
        return firstCopies + secondCopies
    }
}
