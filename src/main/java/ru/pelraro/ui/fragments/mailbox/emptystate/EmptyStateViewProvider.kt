/*
 * Declares how empty-state views are created inside a given parent. It covers holders that bind a
 * picture, texts and an optional action, plus an IMAP activation view and a pull-to-navigate view
 * driven by a pull state observable and an animation controller.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import ru.pelraro.ui.fragments.mailbox.pull.PullAnimationController
import ru.pelraro.ui.fragments.mailbox.pull.PullStateObservable

interface EmptyStateViewProvider {

    interface Holder {
        val container: ViewGroup

        fun bind(picture: Picture, primaryText: String, secondaryText: String?,
                 actionText: String?, actionListener: (() -> Unit)?)

        val actionButton: Button
    }

    fun createPlainHolder(viewGroup: ViewGroup): Holder

    fun createEmptyStateHolder(viewGroup: ViewGroup): Holder

    fun createImapActivationView(viewGroup: ViewGroup): View

    fun createPullToNavigateView(viewGroup: ViewGroup, pullStateObservable: PullStateObservable,
                                 pullAnimationController: PullAnimationController): View

}
