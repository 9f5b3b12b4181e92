package com.vk.stat.scheme

/**
 * Story and video encoding benchmark events. StatBenchmarkEvent tells them apart by type only.
 */
interface MobileOfficialAppsCoreEncodingStat {
    class TypeStoryVideoItem : SchemeStat.EventBenchmarkMain.Payload
}
