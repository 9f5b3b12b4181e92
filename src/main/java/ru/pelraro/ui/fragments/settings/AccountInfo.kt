/*
 * Serializable value holding an account's login and current first and last names, plus optional
 * previous names that default to null.
 */
package ru.pelraro.ui.fragments.settings

import java.io.Serializable

data class AccountInfo(val login: String,
                       var firstName: String,
                       var lastName: String,
                       var prevFirstName: String? = null,
                       var prevLastName: String? = null) : Serializable
