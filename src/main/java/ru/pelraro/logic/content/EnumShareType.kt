/*
 * Parses share type strings by exact, case-sensitive match; "take" gives TAKE, while "Take" or any
 * unknown string falls back to DEFAULT.
 */
package ru.pelraro.logic.content

internal enum class EnumShareType(val type: String) {

    DEFAULT("none"),
    TAKE("take"),
    GIVE("give"),
    HIDE("hide");

    companion object {
        @JvmStatic
        fun getTypeEnum(type: String): EnumShareType {
            return values().firstOrNull { it.type == type } ?: DEFAULT
        }
    }
}
