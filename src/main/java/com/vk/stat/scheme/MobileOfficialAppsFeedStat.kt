package com.vk.stat.scheme

/**
 * Feed benchmark events. StatBenchmarkEvent tells them apart by type only.
 */
interface MobileOfficialAppsFeedStat {
    class TypeFeedLoadingTimeline : SchemeStat.EventBenchmarkMain.Payload
}
