package com.vk.superapp.ui.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.jvm.JvmStatic

object StringUtils {

    /**
     * "#.#" with DOWN truncates to one decimal and drops a trailing zero: 1 000 000 gives "1M", 1
     * 950 000 gives "1.9M". The separator follows the default locale.
     */
    private val decimalFormat = DecimalFormat("#.#").apply {
        roundingMode = RoundingMode.DOWN
    }

    /**
     * Форматирует заданное число для краткого представления.
     * Если num больше либо равно 1 000 000, число записывается в миллионах с суффиксом M
     * и одним знаком после запятой (с округлением вниз). Например,
     * 1 900 000 превратится в 1,9M
     * Если num больше либо равно 1000 и меньше, чем 1 000 000, число записывается в тысячах
     * с суффиксом K и одним знаком после запятой. Например,
     * 875 321 будет написано как 875,3K
     */
    @JvmStatic
    fun formatNumber(num: Int): String {
        // Negative numbers fall through to plain toString.
        return when {
            num >= 1000000 -> "${decimalFormat.format(BigDecimal.valueOf(num.toLong(), 6))}M"
            num >= 1000 -> "${decimalFormat.format(BigDecimal.valueOf(num.toLong(), 3))}K"
            else -> num.toString()
        }
    }
}
