package com.vk.superapp.apps.redesignv2.mvp

import android.content.Context
import android.view.ViewGroup
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/** What every screen of the redesigned catalog shares: a view delegate and its presenter. */
interface VKAppsCatalogBaseContract {

    interface Presenter {
        /** The requests of the shown view; cleared when the view goes. */
        val disposable: CompositeDisposable

        fun onAttach()

        fun onDetach()

        fun onDestroyView() {
            disposable.clear()
        }

        fun disposeOnDetach(disposable: Disposable) {
            this.disposable.add(disposable)
        }
    }

    /** The view side, run by a fragment: it makes the view and tells [presenter] what happens. */
    interface View<P : Presenter> {
        val presenter: P

        val context: Context

        fun onAttach(context: Context)

        fun onCreateView(context: Context, container: ViewGroup?): android.view.View?

        fun onViewCreated(view: android.view.View, context: Context)

        fun onDestroyView()
    }
}
