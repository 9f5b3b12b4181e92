package com.vk.auth.verification.base.stats

import com.vk.stat.sak.scheme.SchemeStatSak

/** The flow a verification belongs to, sent as the VERIFICATION_FLOW field in lower case ("auth"). */
enum class VerificationStatFlow : StatRegistrationField {
    AUTH;

    override fun toRegistrationField() = SchemeStatSak.RegistrationFieldItem(
        name = SchemeStatSak.RegistrationFieldItem.Name.VERIFICATION_FLOW,
        valueText = name.lowercase(),
    )
}
