package com.vk.auth.oauth.ui

import com.vk.auth.common.R
import com.vk.auth.main.SignUpRouter
import com.vk.registration.funnels.RegistrationFunnel

/*
Фабричная функция, которая создает AlreadyBoundModal для случая, когда Google ID
уже привязан к другой учетной записи. Нажатие на положительную кнопку отправляется в воронку регистрации.
 */
fun googleAlreadyBoundModal(router: SignUpRouter) = AlreadyBoundModal(
    router = router,
    tag = "GoogleVkIDAlreadyBound",
    titleId = R.string.vk_auth_id_already_bound_to_another_google_id_modal_title,
    statEvents = object : AlreadyBoundModal.StatEvents {
        // Only the positive click is reported, as the Google ID new-number step of the
        // registration funnel.
        override fun onPositiveButtonClick() {
            RegistrationFunnel.onGoogleIdNewNumberClick()
        }
    })
