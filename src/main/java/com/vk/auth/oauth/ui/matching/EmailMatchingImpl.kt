/*
 * Fetches the email offered for binding from the superapp API on the io scheduler and maps it into
 * VkEmailMatching. The result is then moved back to the main thread before the UI router is asked
 * to open the matching modal. The router's boolean answer picks WasShown or WasNotShown. A failed
 * load is reported as Failed. The returned Disposable lets the caller cancel the pending request.
 */
package com.vk.auth.oauth.ui.matching

import com.vk.auth.oauth.model.VkEmailMatching
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappUiRouter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

internal class EmailMatchingImpl : EmailMatching {

    /**
     * observeOn is placed after map, so only the mapping runs off the main thread and subscribers
     * get their result on it.
     */
    private fun loadEmailForBinding(): Single<VkEmailMatching> = superappApi
        .email
        .getEmailForBinding()
        .subscribeOn(Schedulers.io())
        .map { dto ->
            VkEmailMatching(
                email = dto.email,
                mobileLink = dto.mobileLink,
                webLink = dto.webLink
            )
        }
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * onResult runs on the main thread; if the Disposable is disposed before the load finishes, it
     * is not called.
     */
    override fun loadDataAndShow(onResult: (EmailMatching.ModalResult) -> Unit): Disposable {
        return loadEmailForBinding()
            .subscribe(
                { matching ->
                    onResult.invoke(
                        if (superappUiRouter.openEmailMatchingModal(matching)) {
                            EmailMatching.ModalResult.WasShown(matching)
                        } else {
                            EmailMatching.ModalResult.WasNotShown(matching)
                        }
                    )
                },
                { throwable ->
                    onResult.invoke(EmailMatching.ModalResult.Failed(throwable))
                }
            )
    }
}
