package com.vk.superapp.bridges

/** Picks the kit's own activity theme for the host's light or dark design. */
interface SuperappInternalUiBridge {
    fun getSakTheme(ui: SuperappUiDesignBridge): Int
}
