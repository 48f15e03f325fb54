package com.obvonor.luckmeow.utils

import androidx.fragment.app.Fragment

/**
 * This has to be called during fragment construction so the onCreate observer is registered in
 * time.
 */
fun <T : Any> Fragment.autoCleared() = AutoClearedValue<T>(this)
