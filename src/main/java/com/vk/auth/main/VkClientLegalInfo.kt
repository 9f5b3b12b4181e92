package com.vk.auth.main

/** The host's own terms and privacy links, and extra links shown on the terms screen. */
data class VkClientLegalInfo(
    val clientUserAgreementLink: String,
    val clientPrivacyPolicyLink: String,
    val customLinks: () -> List<TermsLink> = { emptyList() },
)
