package ru.pelraro.calls.model

/**
 * Remote configuration of calls.
 */
data class CallsConfig(
    val isLinkEnabled: Boolean,
    val isPopupEnabled: Boolean,
    val isChatEnabled: Boolean,
    val isAccountMenuEnabled: Boolean,
    val isJoinEnabled: Boolean,
    val videoPriority: VideoPriority,
    val isQualitySurveyEnabled: Boolean,
    val isViewfinderEnabled: Boolean,
    val isP2pEnabled: Boolean,
    val isP2pOutgoingEnabled: Boolean,
    val p2pOutgoingDomains: Set<String>,
    val p2pRingingTimeout: Long,
    val isEnabled: Boolean = false,
) {
    /** Domains whose addresses can be called directly. */
    val domains: Set<String> get() = p2pOutgoingDomains

    /** The callable domains as the address book shows them. */
    val values: Set<String> get() = p2pOutgoingDomains

    enum class VideoPriority {
        DEFAULT,
        NO_VIDEO,
        BAD_QUALITY
    }
}
