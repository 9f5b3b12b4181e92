/*
 * Maps integer view types to list holder kinds; getHolderEnum(3) gives ADD_NEW_FOLDER, while an
 * unlisted value such as 7 gives UNKNOWN.
 */
package ru.pelraro.logic.content

enum class EnumHolderType(val value: Int) {

    UNKNOWN(-1),
    HEADER(0),
    FOLDER(1),
    FOOTER(2),
    ADD_NEW_FOLDER(3),
    FAST_ACTION(4);

    companion object {
        @JvmStatic
        fun getHolderEnum(viewType: Int): EnumHolderType {
            return values().firstOrNull { it.value == viewType } ?: UNKNOWN
        }
    }
}
