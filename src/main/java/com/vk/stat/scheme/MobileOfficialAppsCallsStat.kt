package com.vk.stat.scheme

/**
 * Call events. The app's builders only pass these payloads on; the event type alone carries the
 * meaning.
 */
interface MobileOfficialAppsCallsStat {
    class TypeVoipCallItem : SchemeStat.TypeAction.Payload

    class TypeVoipErrorItem : SchemeStat.TypeAction.Payload
}
