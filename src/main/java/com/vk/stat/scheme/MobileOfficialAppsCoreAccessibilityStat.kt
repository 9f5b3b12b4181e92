package com.vk.stat.scheme

/**
 * Accessibility benchmark events. StatBenchmarkEvent tells them apart by type only.
 */
interface MobileOfficialAppsCoreAccessibilityStat {
    class TypeAccessibilityItem : SchemeStat.EventBenchmarkMain.Payload
}
