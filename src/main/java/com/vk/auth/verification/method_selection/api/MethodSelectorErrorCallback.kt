package com.vk.auth.verification.method_selection.api

/** Told when the method selector cannot go on because of an error. */
fun interface MethodSelectorErrorCallback {
    fun onError()
}
