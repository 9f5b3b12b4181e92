package ru.pelraro.uikit.animation

import android.animation.Animator

/**
 * Passes every animator callback on to the listener it wraps; a subclass adds to the callbacks it
 * overrides.
 */
open class AnimatorListenerDecorator(private val listener: Animator.AnimatorListener) :
    Animator.AnimatorListener by listener
