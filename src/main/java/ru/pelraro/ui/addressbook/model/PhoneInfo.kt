/*
 * A phone number and an integer type code, Java-serializable with generated value equality.
 */
package ru.pelraro.ui.addressbook.model

import java.io.Serializable

data class PhoneInfo(val phone: String, val type: Int) : Serializable
