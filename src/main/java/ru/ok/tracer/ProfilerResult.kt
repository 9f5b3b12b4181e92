/*
 * Immutable description of one recorded raw sample file with its tag, tag limit and measured event
 * duration, compared by value across all five fields.
 */
package ru.ok.tracer

import android.content.Context
import java.io.File

/**
 * Данные о сэмпле, записанном профайлером.
 */
class ProfilerResult(
    /**
     * Контекст приложения
     */
    val appContext: Context,
    /**
     * Файл с сырым сэмплом
     */
    val rawSample: File,
    /**
     * Значение TAG для этого файла
     */
    val tag: String,
    /**
     * [Condition.tagLimit] для этого файла
     */
    val tagLimit: Int,
    /**
     * Продолжительность события, которое замерил профайлер
     */
    val eventDuration: Long?,
) {
    /**
     * Two results are equal only when context, file, tag, limit and duration all match; File
     * equality compares paths.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProfilerResult) return false

        if (appContext != other.appContext) return false
        if (rawSample != other.rawSample) return false
        if (tag != other.tag) return false
        if (tagLimit != other.tagLimit) return false
        if (eventDuration != other.eventDuration) return false

        return true
    }

    override fun hashCode(): Int {
        var result = appContext.hashCode()
        result = 31 * result + rawSample.hashCode()
        result = 31 * result + tag.hashCode()
        result = 31 * result + tagLimit.hashCode()
        // A null duration contributes 0, the same as a duration of 0, which equals still tells
        // apart.
        result = 31 * result + (eventDuration?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ProfilerResult(appContext=$appContext, rawSample=$rawSample, tag=$tag, tagLimit=$tagLimit, eventDuration=$eventDuration)"
    }
}
