package com.vk.superapp.ui.uniwidgets.blocks

/** Where a block sits vertically inside its row. */
enum class VerticalAlign {
    TOP,
    CENTER,
    BOTTOM;

    companion object {
        /** "top", "center" or "bottom"; anything else gives null so the caller picks its default. */
        fun parse(value: String?): VerticalAlign? = when (value) {
            "top" -> TOP
            "center" -> CENTER
            "bottom" -> BOTTOM
            else -> null
        }
    }
}
