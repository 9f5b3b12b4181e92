package ru.pelraro.uikit.animation

import android.view.animation.Animation

/**
 * An animation listener for the end only.
 */
abstract class AnimationEndListener : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) = Unit

    override fun onAnimationRepeat(animation: Animation?) = Unit
}
