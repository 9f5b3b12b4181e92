/*
 * Declares the contract between a verification-method selection presenter and its view. The
 * presenter is given a view through onAttachView and releases it through onDetachView; it receives
 * login, sid and an optional preselected type, and handles restore, method-type clicks and errors.
 * The view renders a State and takes the success and error callbacks. fromData turns a fetched
 * item list into either Loading or Loaded.
 */
package com.vk.auth.verification.method_selection.impl

import com.vk.auth.base.CommonApiErrorView
import com.vk.auth.verification.method_selection.api.MethodSelectorCallback
import com.vk.auth.verification.method_selection.api.MethodSelectorErrorCallback
import com.vk.auth.verification.method_selection.api.MethodSelectorItem
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodTypes
import com.vk.superapp.core.errors.CommonApiError

interface MethodSelectorContract {

    interface Presenter {

        fun onAttachView(view: View)

        fun onDetachView()

        fun setOnErrorCallback(callback: MethodSelectorErrorCallback)

        fun setLogin(login: String)

        fun setSid(sid: String)

        fun setSelectedType(selectedType: VerificationMethodTypes?)

        fun onRestoreOpen()

        fun onRestoreClick()

        fun onVerificationTypeClick(type: VerificationMethodTypes)

        fun onError()
    }

    /**
     * Extends CommonApiErrorView, so implementations must also provide that interface's members
     * alongside setState.
     */
    interface View : CommonApiErrorView {

        fun setState(state: State)

        fun setLogin(login: String)

        fun setSid(sid: String)

        fun setSelectedType(selectedType: VerificationMethodTypes?)

        fun setOnMethodSelectorListener(listener: MethodSelectorCallback)

        fun setOnMethodSelectorErrorListener(listener: MethodSelectorErrorCallback)
    }

    sealed interface State {

        /**
         * A single shared object, so every Loading state is the same instance.
         */
        object Loading : State

        data class Loaded(val data: List<MethodSelectorItem>) : State

        /**
         * Sealed, so a when over Error can match these five subclasses without an else branch, and
         * each exposes its apiError.
         */
        sealed class Error(val apiError: CommonApiError) : State {

            class CommonError(apiError: CommonApiError) : Error(apiError)

            class IoError(apiError: CommonApiError) : Error(apiError)

            class NoAvailableValidateWaysError(apiError: CommonApiError) : Error(apiError)

            class NotVKApiExecutionError(apiError: CommonApiError) : Error(apiError)

            class FloodError(apiError: CommonApiError) : Error(apiError)
        }

        companion object {
            // An empty list means the methods are still being loaded.
            fun fromData(data: List<MethodSelectorItem>): State = if (data.isEmpty()) {
                Loading
            } else {
                // For example, a list of two items becomes Loaded holding those two items, while
                // an empty list returns Loading.
                Loaded(data)
            }
        }
    }
}
