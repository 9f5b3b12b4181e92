/*
 * Wraps one benchmark payload as a VKStatEvent and offers one boolean check per payload class, so
 * callers can ask what kind of measurement it holds without casting it themselves.
 */
package com.vk.stat.model

import com.vk.stat.scheme.MobileOfficialAppsCoreAccessibilityStat.TypeAccessibilityItem
import com.vk.stat.scheme.MobileOfficialAppsCoreEncodingStat.TypeStoryVideoItem
import com.vk.stat.scheme.MobileOfficialAppsFeedStat.TypeFeedLoadingTimeline
import com.vk.stat.scheme.MobileOfficialAppsImStat.TypeImMessagingPerformanceMetric
import com.vk.stat.scheme.MobileOfficialAppsImStat.TypeImMessagingRecognition
import com.vk.stat.scheme.MobileOfficialAppsMarusiaStat.TypeMarusiaPerformanceItem
import com.vk.stat.scheme.MobileOfficialAppsMiniappsStat.TypeMiniAppsPerformance
import com.vk.stat.scheme.SchemeStat.EventBenchmarkMain
import com.vk.stat.scheme.SchemeStat.TypeAppStarts
import com.vk.stat.scheme.SchemeStat.TypeAudioMessageTranscriptLoadingItem
import com.vk.stat.scheme.SchemeStat.TypeInstallReferrer
import com.vk.stat.scheme.SchemeStat.TypeMiniAppStart
import com.vk.stat.scheme.SchemeStat.TypeNetworkAudioItem
import com.vk.stat.scheme.SchemeStat.TypeNetworkCommon
import com.vk.stat.scheme.SchemeStat.TypeNetworkImagesItem
import com.vk.stat.scheme.SchemeStat.TypeOpenWithUrl
import com.vk.stat.scheme.SchemeStat.TypePerfPowerConsumption
import com.vk.stat.scheme.SchemeStat.TypeSuperAppWidgetLoading

/**
 * As a data class, its equality and hashCode come from event and storeImmediately.
 * storeImmediately defaults to false and overrides the base property.
 */
data class StatBenchmarkEvent(val event: EventBenchmarkMain.Payload, override val storeImmediately: Boolean = false) : VKStatEvent() {
    /**
     * Each check is a plain runtime type test on event. Several can be true at once only if the
     * scheme types share a hierarchy, and a payload of an unlisted class makes all of them false.
     */
    fun isAppStarts() = event is TypeAppStarts
    fun isAudioMessageTranscriptLoadingItem() = event is TypeAudioMessageTranscriptLoadingItem
    fun isAudioNetworkItem() = event is TypeNetworkAudioItem
    fun isNetworkCommon() = event is TypeNetworkCommon
    fun isInstallReferrer() = event is TypeInstallReferrer
    fun isImageNetworkItem() = event is TypeNetworkImagesItem
    /**
     * Returns true only for TypeImMessagingRecognition payloads from the IM scheme. The IM
     * performance metric type is tested separately below.
     */
    fun isVideoAudioMsgEvent() = event is TypeImMessagingRecognition
    fun isOpenWithUrl() = event is TypeOpenWithUrl
    fun isStoryOrVideoLoading() = event is TypeStoryVideoItem
    fun isMarusiaPerfomance() = event is TypeMarusiaPerformanceItem
    fun isMessagingPerformanceMetricEvent() = event is TypeImMessagingPerformanceMetric
    fun isMiniAppStart() = event is TypeMiniAppStart
    fun isMiniAppPerformance() = event is TypeMiniAppsPerformance
    fun isPerfPowerConsumption() = event is TypePerfPowerConsumption
    fun isAccessibilityItem() = event is TypeAccessibilityItem
    /**
     * Tests for TypeFeedLoadingTimeline from the feed scheme.
     */
    fun isFeedApiTimelineLoading() = event is TypeFeedLoadingTimeline
    fun isSuperAppStatWidgetLoading() = event is TypeSuperAppWidgetLoading
}
