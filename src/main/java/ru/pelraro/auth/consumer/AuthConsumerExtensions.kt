/*
 * Wires a fragment to the activity-scoped RestoreAuthViewModel: the view model's state goes into
 * the consumer, and each AuthInfo the consumer emits starts authorization with this fragment. Both
 * collections follow the fragment lifecycle.
 */
package ru.pelraro.auth.consumer

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle

fun Fragment.consumeAuthorization(authConsumer: AuthConsumerDelegate) {
    val authViewModel by activityViewModels<RestoreAuthViewModel>()

    this.collectOnFragmentLifecycle(authViewModel.state) {
        authConsumer.updateState(it)
    }

    this.collectOnFragmentLifecycle(authConsumer.getEventFlow()) {
        authViewModel.authorize(this, it)
    }
}
