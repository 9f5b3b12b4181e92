package com.vk.auth.verification.checkaccess

import com.vk.auth.verification.base.BaseCheckContract

/**
 * Confirms access to the account with a code sent by SMS.
 */
interface SmsCheckAccessContract {

    interface SmsCheckAccessView : BaseCheckContract.View {
        /** The code was accepted. */
        fun onSuccess()
    }

    interface SmsCheckPresenter : BaseCheckContract.Presenter<SmsCheckAccessView>
}
