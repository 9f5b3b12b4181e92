package com.vk.auth.verification.base.ui

internal interface InputCallback {
    fun onInput(digits: String, position: Int)
    fun onDelete(position: Int)
}
