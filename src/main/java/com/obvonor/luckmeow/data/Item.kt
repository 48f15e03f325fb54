/*
 * Holds an id and an image resource value for one item.
 */
package com.obvonor.luckmeow.data

data class Item(
    val id: Long,
    val image: Int
)
