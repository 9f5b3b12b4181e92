package com.vk.superapp.ui.uniwidgets.config

/** Text styles the host gives universal widgets; a text block names one of these weights. */
interface SuperappTextStylesBridge {

    enum class FontWeight {
        LIGHT,
        REGULAR,
        MEDIUM;

        companion object {
            /** "light", "regular" or "medium"; anything else gives null (the view's own weight). */
            fun parse(value: String?): FontWeight? = when (value) {
                "light" -> LIGHT
                "regular" -> REGULAR
                "medium" -> MEDIUM
                else -> null
            }
        }
    }
}
