package ru.pelraro.logic.content

/**
 * The stored request counters of an attachment row: how often it was requested and downloaded
 * ("times_requested", "times_downloaded"). The row is found by its generated id, kept in the
 * column [idColumn].
 */
interface AttachStatus {
    val idColumn: String
    val timesDownloaded: Int
    val timesRequested: Int
}
