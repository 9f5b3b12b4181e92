/*
 * Decides, on a worker thread, whether a push payload of a given type repeats.
 */
package ru.pelraro.util.push.vkpns.filter

import androidx.annotation.WorkerThread
import ru.pelraro.util.push.PushType

interface PushDeduplicator {
    @WorkerThread
    fun isDuplicate(payload: Map<String, String?>, pushType: PushType): Boolean
}
