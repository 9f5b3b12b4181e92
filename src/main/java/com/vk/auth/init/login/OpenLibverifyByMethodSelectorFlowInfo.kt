package com.vk.auth.init.login

/** What the login screen hands on to open the libverify check from the method selector flow. */
internal data class OpenLibverifyByMethodSelectorFlowInfo(
    val phone: String,
    val sid: String,
    val hasAnotherVerificationMethods: Boolean,
    val externalId: String,
    val factorsNumber: Int,
)
