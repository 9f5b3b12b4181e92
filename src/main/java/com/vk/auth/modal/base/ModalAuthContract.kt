package com.vk.auth.modal.base

import androidx.annotation.DrawableRes
import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate

/**
 * Screen that asks the signed-in user to confirm a sign-in started elsewhere (QR code or mobile
 * web): who signs in, where, and with which access, and an allow action.
 */
interface ModalAuthContract {

    interface View {
        fun renderState(state: State)

        /** The location cell was tapped: [mapUrl] shows [gmsLocation], [name] is the ip. */
        fun onLocationClick(name: String, gmsLocation: String, mapUrl: String?, authId: String?, appId: String)

        /** The scope cell was tapped. */
        fun onServiceDataClick()

        fun closeModal()

        fun createCommonApiErrorViewDelegate(): CommonApiErrorViewDelegate
    }

    interface Presenter<V : View> {
        fun initData(info: ModalAuthInfo)

        fun onAllowAuth()

        fun onDestroy()
    }

    sealed class State {
        object Loading : State()

        data class Normal(
            val userName: String,
            val userAvatar: String?,
            val userPhone: String,
            val informationCells: List<InfoCell>,
            val authCode: String,
            val authId: String?,
            val domain: String,
            val serviceName: String,
            val appId: String?
        ) : State()
    }

    sealed class InfoCell {
        abstract val title: String

        @get:DrawableRes
        abstract val iconRes: Int

        abstract val onClick: (() -> Unit)?

        data class InfoDomainCell(
            override val title: String,
            val name: String,
            val domain: String,
            @DrawableRes override val iconRes: Int,
            override val onClick: (() -> Unit)? = null
        ) : InfoCell()

        data class InfoAuthCell(
            override val title: String,
            val data: String,
            @DrawableRes override val iconRes: Int,
            override val onClick: (() -> Unit)? = null
        ) : InfoCell()

        data class InfoScopeCell(
            override val title: String,
            val scopeTitle: List<String>,
            @DrawableRes override val iconRes: Int,
            override val onClick: (() -> Unit)? = null
        ) : InfoCell()
    }
}
