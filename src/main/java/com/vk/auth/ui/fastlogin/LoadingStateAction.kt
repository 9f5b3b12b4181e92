/*
 * Subscribe hook that receives the Disposable and, only when built with loading true, switches the
 * presenter to UsersLoading and refreshes its view.
 */
package com.vk.auth.ui.fastlogin

import io.reactivex.rxjava3.disposables.Disposable

internal class LoadingStateAction(
    private val loading: Boolean,
    private val presenter: VkFastLoginPresenter
) : (Disposable) -> Unit {

    override fun invoke(disposable: Disposable) {
        // With loading false the hook does nothing, and the current state stays.
        if (loading) {
            presenter.state = VkFastLoginState.UsersLoading
            presenter.updateViewState()
        }
    }
}
