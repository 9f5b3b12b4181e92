/*
 * Narrow view of WorkManager's stored work and its system job ids.
 */
package ru.pelraro.util.work

import androidx.work.impl.model.WorkSpec

interface WorkManagerWrapper {
    fun getSystemIds(work: List<WorkSpec>): List<Int>
    fun getRunningWork(): List<WorkSpec>
    fun getScheduledWork(): List<WorkSpec>
}
