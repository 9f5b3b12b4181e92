/*
 * Links the shared identity-edit view and presenter contracts to the base screen contract, so
 * destroying the screen's view disposes the presenter's pending requests through destroy.
 */
package com.vk.superapp.browser.internal.ui.identity.fragments

import com.vk.superapp.core.ui.mvp.BaseScreenContract

class VkIdentityEditContract : BaseScreenContract {

    interface View : VkIdentityEditContractCommon.View, BaseScreenContract.View<Presenter>

    interface Presenter : BaseScreenContract.Presenter, VkIdentityEditContractCommon.Presenter

    class PresenterImpl(val v: View) : VkIdentityEditContractCommon.PresenterImpl(v),
        VkIdentityEditContract.Presenter {

        override fun onDestroyView() {
            destroy()
        }

    }
}
