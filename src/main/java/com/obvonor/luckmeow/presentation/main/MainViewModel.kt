/*
 * Keeps the main screen's shuffled item list and two counters as read-only LiveData, loading the
 * list once at creation; bumping the main count also resets the opened count to zero.
 */
package com.obvonor.luckmeow.presentation.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvonor.luckmeow.data.Item
import com.obvonor.luckmeow.data.ItemRepository

class MainViewModel : ViewModel() {
    private val repository = ItemRepository()

    private val _itemsList = MutableLiveData<List<Item>>()
    val itemsList: LiveData<List<Item>> = _itemsList

    private val _countOpened = MutableLiveData<Int?>(0)
    val countOpened: LiveData<Int?> = _countOpened

    private val _count = MutableLiveData<Int?>(0)
    val count: LiveData<Int?> = _count

    init {
        getAllItems()
    }

    fun getAllItems() {
        // Shuffling on each call gives every reload a fresh random order of the repository's
        // items.
        val items = repository.getAllItems().shuffled()
        _itemsList.postValue(items)
    }

    fun incrementCount() {
        _count.postValue(_count.value?.plus(1))
        // Starting a new count round restarts the opened tally from zero.
        _countOpened.postValue(0)
    }

    fun incrementOpenedCount() {
        _countOpened.postValue(_countOpened.value?.plus(1))
    }
}
