package com.vk.auth.base

/** A screen that signs in by login and can be filled with a login and, where known, a password. */
interface LoginView : AuthView {
    fun fillLoginAndPassword(login: String, password: String?)
}
