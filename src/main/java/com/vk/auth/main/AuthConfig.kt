package com.vk.auth.main

/** One sign-in run: the data it collects, the router of its screens and its sign-up strategy. */
class AuthConfig(
    val dataHolder: SignUpDataHolder,
    val router: SignUpRouter,
    val signUpStrategy: SignUpStrategy,
)
