/*
 * Lists the first and second verification factors; each reports its number as a registration field
 * with two empty strings.
 */
package com.vk.auth.verification.base.stats

import com.vk.stat.sak.scheme.SchemeStatSak

enum class VerificationStatFactor(val value: Int) : StatRegistrationField {

    FIRST(1),
    SECOND(2);

    override fun toRegistrationField() = SchemeStatSak.RegistrationFieldItem(
        SchemeStatSak.RegistrationFieldItem.Name.VERIFICATION_FACTOR_NUMBER,
        "",
        "",
        value.toString()
    )

}
