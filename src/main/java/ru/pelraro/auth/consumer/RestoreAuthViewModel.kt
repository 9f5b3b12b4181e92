/*
 * Exposes the interactor's state and forwards authorization requests to it. A fragment request is
 * resolved to its host activity first. When the view model is cleared, it detaches the interactor.
 */
package ru.pelraro.auth.consumer

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
internal class RestoreAuthViewModel @Inject constructor(private val interactor: RestoreAuthInteractor) :
    ViewModel() {

    val state = interactor.state

    fun authorize(activity: Activity, authInfo: AuthInfo) {
        interactor.start(activity, authInfo)
    }

    fun authorize(fragment: Fragment, authInfo: AuthInfo) {
        // requireActivity throws if the fragment is not attached to an activity.
        val activity = fragment.requireActivity()
        authorize(activity, authInfo)
    }

    override fun onCleared() {
        interactor.detach()
    }
}
