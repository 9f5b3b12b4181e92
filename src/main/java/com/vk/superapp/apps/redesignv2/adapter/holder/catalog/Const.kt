package com.vk.superapp.apps.redesignv2.adapter.holder.catalog

import com.vk.core.util.Screen

/** Sizes of the catalog rows. */
internal object Const {
    /** On tablets: the app card's content width and its picture's greatest height, in px. */
    object Tablet {
        val APP_CARD_CONTENT_WIDTH = Screen.dp(552)
        val APP_CARD_CONTENT_MAX_HEIGHT = Screen.dp(310)
    }
}
