/*
 * Provides a fragment property delegate that holds a value only while the fragment's view exists.
 * When the fragment is created, it starts watching each new view lifecycle and nulls the value
 * when that view is destroyed. The value must be set after each view is created before it is read
 * again.
 */
package com.obvonor.luckmeow.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AutoClearedValue<T : Any>(val fragment: Fragment) : ReadWriteProperty<Fragment, T> {
    private var _value: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // Drop the held value whenever the fragment's view is destroyed
                fragment.viewLifecycleOwnerLiveData.observe(fragment) {
                    it?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            _value = null
                        }
                    })
                }
            }
        })
    }

    /**
     * Reading before any set, or after the view was destroyed, throws IllegalStateException
     * through error instead of returning null.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        _value ?: error("should never call auto-cleared-value get when it might not be available")

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        _value = value
    }
}

fun <T : Any> Fragment.autoCleared() = AutoClearedValue<T>(this)
