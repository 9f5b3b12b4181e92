package com.vk.auth.verification.otp.method_selector.code

/** Tells how many digits the code being waited for has. */
fun interface OtpCodeLengthProvider {
    fun getCodeLength(): Int
}
