package com.vk.superapp.core.ui.component

/**
 * An SDK component that names itself in logs of the UI listener.
 */
interface Taggable {
    fun tag(): String
}
