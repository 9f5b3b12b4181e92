/*
 * Presenter contract for the money-attaching web view, with a mutable State holder that saveState
 * fills and the view persists.
 */
package ru.pelraro.ui.webview

import android.os.Parcelable
import ru.pelraro.data.entities.AttachMoney
import ru.pelraro.domain.Phone

interface AttachMoneyWebViewPresenter : AuthorizedWebViewPresenter {
    fun restoreMoney(attachMoney: AttachMoney)
    fun selectPhone(phone: Phone)
    fun saveState(state: State)

    class State {
        var money: AttachMoney? = null
    }

    interface View : AuthorizedWebViewPresenter.View {
        fun finishWithResult(resultCode: Int)
        fun openUrl(url: String)
        fun openPhoneSelection()
        fun finishWithMoney(money: Parcelable)
    }
}
