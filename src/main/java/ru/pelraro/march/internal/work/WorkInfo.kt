package ru.pelraro.march.internal.work

import java.util.UUID

/**
 * What the app keeps of a scheduled work's status.
 */
data class WorkInfo(
    val id: UUID,
    val state: State,
    val tags: Set<String>,
    val runAttemptCount: Int,
) {
    enum class State {
        ENQUEUED,
        RUNNING,
        SUCCEEDED,
        FAILED,
        BLOCKED,
        CANCELLED;

        val isFinished: Boolean
            get() = this == SUCCEEDED || this == FAILED || this == CANCELLED
    }
}
