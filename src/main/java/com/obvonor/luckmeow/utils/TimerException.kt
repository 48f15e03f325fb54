/*
 * Wraps a timer error type and uses that type's text as the exception message.
 */
package com.obvonor.luckmeow.utils

internal class TimerException(val type: TimerErrorTypes) : Exception(type.message)
