package com.vk.superapp.api.generated.auth

// Every method of the returned service falls back to the interface's default implementation.
fun AuthService(): AuthService = object : AuthService {
}
