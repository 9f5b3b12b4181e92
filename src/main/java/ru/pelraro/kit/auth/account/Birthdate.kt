/*
 * Holds a birthdate as a day, a month constant and an optional year, with lookup of months by
 * one-based number.
 */
package ru.pelraro.kit.auth.account

data class Birthdate(
    val day: Int,
    val month: Month,
    val year: Int?
) {

    enum class Month {
        JANUARY,
        FEBRUARY,
        MARCH,
        APRIL,
        MAY,
        JUNE,
        JULY,
        AUGUST,
        SEPTEMBER,
        OCTOBER,
        NOVEMBER,
        DECEMBER;

        /**
         * Taken from declaration order: JANUARY is 1 and DECEMBER is 12, so reordering constants
         * changes numbers.
         */
        val value: Int = ordinal + 1

        companion object {
            /**
             * Scans the months in order; 0 or 13 returns null.
             */
            fun findByValue(value: Int): Month? {
                for (month in values()) {
                    if (month.value == value) {
                        return month
                    }
                }

                return null
            }

            @JvmStatic
            fun of(value: Int): Month? {
                return findByValue(value)
            }
        }
    }
}
