package com.vk.superapp.core.ui.mvp

/**
 * The contract of a kit screen: its view, bound to a presenter, and a presenter that lives as long
 * as the screen's view.
 */
interface BaseScreenContract {

    interface View<P : Presenter>

    interface Presenter {
        /** The screen's view is gone: the presenter drops what it holds for it. */
        fun onDestroyView()
    }
}
