/*
 * Builds a benchmark event from a payload set through data; build returns null if data was never
 * called.
 */
package com.vk.stat.model.builders.base

import com.vk.stat.builder.BaseEventBuilder
import com.vk.stat.model.StatBenchmarkEvent
import com.vk.stat.scheme.SchemeStat

open class BenchmarkEventBuilder : BaseEventBuilder<StatBenchmarkEvent>() {

    private var payload: SchemeStat.EventBenchmarkMain.Payload? = null

    fun data(info: SchemeStat.EventBenchmarkMain.Payload): BenchmarkEventBuilder {
        payload = info
        return this
    }

    /**
     * The payload field starts as null, so build needs a prior data call to produce an event.
     */
    override fun build(): StatBenchmarkEvent? {
        val info = payload.nonNullField() ?: return null
        return StatBenchmarkEvent(info)
    }
}
