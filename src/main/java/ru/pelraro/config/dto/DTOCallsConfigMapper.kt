/*
 * Maps the calls section of the downloaded configuration into CallsConfig. Most flags are copied
 * one-to-one, the video priority string is translated into an enum, and the outgoing P2P domain
 * list is copied into a set. The overall enabled flag is derived from the individual entry points.
 */
package ru.pelraro.config.dto

import ru.pelraro.calls.model.CallsConfig
import ru.pelraro.mailapp.DTOConfiguration

class DTOCallsConfigMapper : DTOMapper<DTOConfiguration.Config.Calls, CallsConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.Calls): CallsConfig {
        // Matching is exact and case-sensitive. Any other value, for example "NO_VIDEO", falls
        // through to DEFAULT instead of failing.
        val videoPriority = when(from.videoPriority) {
            "no_video" -> CallsConfig.VideoPriority.NO_VIDEO
            "bad_quality" -> CallsConfig.VideoPriority.BAD_QUALITY
            else -> CallsConfig.VideoPriority.DEFAULT
        }

        // p2pOutgoingDomains is copied into a new HashSet, which collapses duplicates and gives
        // the config its own set. The ringing timeout is widened to Long.
        return CallsConfig(
            isLinkEnabled = from.isLinkEnabled,
            isPopupEnabled = from.isPopupEnabled,
            isChatEnabled = from.isChatEnabled,
            isAccountMenuEnabled = from.isAccountMenuEnabled,
            isJoinEnabled = from.isJoinEnabled,
            videoPriority = videoPriority,
            isQualitySurveyEnabled = from.isQualitySurveyEnabled,
            isViewfinderEnabled = from.isViewfinderEnabled,
            isP2pEnabled = from.isP2pEnabled,
            isP2pOutgoingEnabled = from.isP2pOutgoingEnabled,
            p2pOutgoingDomains = HashSet(from.p2pOutgoingDomains),
            p2pRingingTimeout = from.p2pRingingTimeout.toLong(),
            // The schema has no flag of its own for calls: they are on when any way to open them is.
            isEnabled = from.isLinkEnabled || from.isPopupEnabled || from.isChatEnabled ||
                from.isAccountMenuEnabled || from.isJoinEnabled,
        )
    }
}
