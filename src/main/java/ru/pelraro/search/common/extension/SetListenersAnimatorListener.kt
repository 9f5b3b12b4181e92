/*
 * Forwards ViewPropertyAnimator start, end and cancel events, with their view, to three assignable
 * lambdas. Each must be set before its event fires, or the lateinit access throws.
 */
package ru.pelraro.search.common.extension

import android.view.View

import androidx.core.view.ViewPropertyAnimatorListener

internal class SetListenersAnimatorListener : ViewPropertyAnimatorListener {

    lateinit var startAction: (View) -> Unit
    lateinit var endAction: (View) -> Unit
    lateinit var cancelAction: (View) -> Unit

    override fun onAnimationStart(view: View) {
        startAction(view)
    }

    override fun onAnimationEnd(view: View) {
        endAction(view)
    }

    override fun onAnimationCancel(view: View) {
        cancelAction(view)
    }
}
