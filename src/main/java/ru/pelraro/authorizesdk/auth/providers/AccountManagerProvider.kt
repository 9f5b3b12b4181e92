/*
 * Declares one check: whether an account exists for the given type and login.
 */
package ru.pelraro.authorizesdk.auth.providers

interface AccountManagerProvider {
	fun hasAccount(type: String, login: String): Boolean
}
