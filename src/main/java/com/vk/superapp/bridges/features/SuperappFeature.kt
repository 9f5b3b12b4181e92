/*
 * A feature flag with an availability check and an optional string or JSON payload, all defaulting
 * to off and null.
 */
package com.vk.superapp.bridges.features

import org.json.JSONObject

interface SuperappFeature {
    fun isFeatureAvailable(): Boolean = false
    fun getValue(): String? = null
    fun getJsonValue(): JSONObject? = null

    companion object {

        fun from(value: Boolean): SuperappFeature = object : SuperappFeature {
            override fun isFeatureAvailable(): Boolean = value
        }

        /**
         * The getter is re-evaluated on every isFeatureAvailable call, whereas the Boolean
         * overload fixes the answer at creation.
         */
        fun from(valueGetter: () -> Boolean): SuperappFeature = object : SuperappFeature {
            override fun isFeatureAvailable(): Boolean = valueGetter.invoke()
        }
    }
}
