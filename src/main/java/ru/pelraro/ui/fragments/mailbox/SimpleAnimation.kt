package ru.pelraro.ui.fragments.mailbox

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * The list animator for added, removed and moved rows. A changed row is rebound in place, without
 * the cross-fade, so rows do not blink on updates.
 */
class SimpleAnimation : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
