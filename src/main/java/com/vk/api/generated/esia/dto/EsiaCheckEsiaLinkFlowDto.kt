package com.vk.api.generated.esia.dto

/**
 * The flow of esia.checkEsiaLink, sent as its [value]. The server's values are not known here, so none are listed.
 */
public enum class EsiaCheckEsiaLinkFlowDto(
    public val `value`: String
)
