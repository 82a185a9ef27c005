package com.evrilin.android.loan.ui.helper

/**
 * Extension forms of [TextFormatter] for Kotlin callers.
 */
fun String.isValidAmount(): Boolean = TextFormatter.isValidAmount(this)

fun String.toYuan(): String = TextFormatter.formatYuan(this)

fun String.toDays(): String = TextFormatter.formatDays(this)

fun String.maskCardNumber(): String = TextFormatter.maskCardNumber(this)
