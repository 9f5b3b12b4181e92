package com.vk.superapp.bridges

import android.view.View

/**
 * Shows Lottie animations (a mini app's splash) for the browser.
 */
interface SuperappLottieBridge {

    /** A loaded animation and the view it plays in. */
    interface AnimatedView {
        val view: View
        fun playAnimationInfinitely()
    }
}
