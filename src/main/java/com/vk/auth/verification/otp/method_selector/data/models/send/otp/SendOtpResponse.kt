package com.vk.auth.verification.otp.method_selector.data.models.send.otp

/**
 * The server's answer to a request to send a one-time code: how many digits the code has and
 * where it went (a masked phone or e-mail).
 */
data class SendOtpResponse(
    val codeLength: Int,
    val info: String,
)
