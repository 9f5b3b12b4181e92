package com.vk.superapp.api.dto.qr

/**
 * Where a modal sign-in confirmation comes from: a QR code scanned by this app, or a sign-in on the
 * mobile web site that asks this app to confirm it.
 */
enum class ModalAuthFlowType {
    QrAuthFlow,
    MvkAuthFlow;

    companion object {
        /** "mvk" (any case) gives [MvkAuthFlow]; any other value, or none, gives [QrAuthFlow]. */
        fun parse(value: String?): ModalAuthFlowType =
            if (value.equals("mvk", ignoreCase = true)) MvkAuthFlow else QrAuthFlow
    }
}
