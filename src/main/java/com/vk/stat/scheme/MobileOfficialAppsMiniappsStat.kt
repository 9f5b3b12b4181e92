package com.vk.stat.scheme

/**
 * Mini app benchmark events. StatBenchmarkEvent tells them apart by type only.
 */
interface MobileOfficialAppsMiniappsStat {
    class TypeMiniAppsPerformance : SchemeStat.EventBenchmarkMain.Payload
}
