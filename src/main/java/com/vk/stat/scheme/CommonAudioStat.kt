package com.vk.stat.scheme

/**
 * Audio events. The app's builders only pass these payloads on; the event type alone carries the
 * meaning.
 */
interface CommonAudioStat {
    class TypeAudiobookActItem : SchemeStat.TypeAction.Payload

    class TypeAudioListeningItem : SchemeStat.TypeAction.Payload

    class TypeAudioLyricsItem : SchemeStat.TypeAction.Payload

    class TypeAudioSnippetItem : SchemeStat.TypeAction.Payload

    class TypeAudioLongtapItem : SchemeStat.TypeAction.Payload
}
