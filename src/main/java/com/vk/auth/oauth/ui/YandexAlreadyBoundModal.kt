/*
 * Builds the already-bound modal for the Yandex ID flow, with its own tag and title, and reports
 * the positive button press to the registration funnel.
 */
package com.vk.auth.oauth.ui

import com.vk.auth.common.R
import com.vk.auth.main.SignUpRouter
import com.vk.registration.funnels.RegistrationFunnel

internal fun yandexAlreadyBoundModal(router: SignUpRouter) = AlreadyBoundModal(
    router = router,
    tag = "YandexVkIDAlreadyBound",
    titleId = R.string.vk_auth_id_already_bound_to_another_yandex_id_modal_title,
    statEvents = object : AlreadyBoundModal.StatEvents {
        override fun onPositiveButtonClick() {
            // The funnel is notified each time the positive button is clicked.
            RegistrationFunnel.onYandexIdNewNumberClick()
        }
    }
)
