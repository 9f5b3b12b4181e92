package com.vk.api.generated.esia.dto

/**
 * The flow of esia.getEsiaUserInfo, sent as its [value]. The server's values are not known here, so none are listed.
 */
public enum class EsiaGetEsiaUserInfoFlowDto(
    public val `value`: String
)
