package com.vk.auth.oauth.ui

import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.base.DefaultAuthView
import com.vk.auth.main.AuthStatSender
import com.vk.superapp.api.states.VkAuthState

/*
Презентер для EsiaAlreadyBoundModal: повторяет авторизацию с переданным состоянием,
указывая, нужно ли снять существующую привязку.
 */
class EsiaAlreadyBoundPresenter : BaseAuthPresenter<DefaultAuthView>() {

    /**
     * removeBinding is applied to the passed state before authorization repeats.
     */
    fun authWithRebound(authState: VkAuthState, removeBinding: Boolean) {
        // Авторизация с флагом снятия привязки
        doAuth(authState.setRemoveBinding(removeBinding))
    }

    /**
     * Stats from this presenter are attributed to the UNKNOWN screen.
     */
    override val authScreen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.UNKNOWN
}
