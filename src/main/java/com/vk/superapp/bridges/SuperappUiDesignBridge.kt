package com.vk.superapp.bridges

/** Tells the kit's screens which theme the host shows. */
interface SuperappUiDesignBridge {
    fun isDarkThemeActive(): Boolean
}
