package com.vk.auth.captcha.api

/**
 * Solves the captchas the server asks for during sign-in. The host provides it through
 * CaptchaComponent; [STUB] is the handler of a host that brings none.
 */
interface SakCaptchaHandler {

    companion object {
        /** The handler of a host without its own captcha screen. */
        val STUB: SakCaptchaHandler = object : SakCaptchaHandler {}
    }
}
