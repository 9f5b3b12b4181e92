package com.vk.toggle

import com.vk.toggle.internal.ToggleManager
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * The app's toggle manager for the signed-in user, and the types all toggle managers share.
 */
object FeatureManager : ToggleManager() {

    /** A feature that a toggle switches; [key] names it in storage and on the server. */
    interface FeatureType {
        val key: String
    }

    /** State of one toggle: on or off, with an optional value. */
    open class Toggle @JvmOverloads constructor(
        val key: String,
        var enable: Boolean = false,
        var value: String? = null,
    ) {
        override fun equals(other: Any?): Boolean =
            other is Toggle && other.key == key && other.enable == enable && other.value == value

        override fun hashCode(): Int = (key.hashCode() * 31 + enable.hashCode()) * 31 + (value?.hashCode() ?: 0)

        override fun toString(): String = "Toggle(key=$key, enable=$enable, value=$value)"
    }

    /** A set of toggles and the server version it came with. */
    class SupportedToggles(val version: Int, val toggles: List<Toggle>)

    /** Where a manager gets its toggles from (the server) and reports their use to. */
    interface FeatureUpdateSource {
        /** Emits the toggles to use, given those the manager holds now. */
        fun getUpdates(features: SupportedToggles): Observable<SupportedToggles>

        fun reportFeatureUsed(type: FeatureType): Completable

        fun reportFeatureUsedList(types: List<FeatureType>): Completable

        fun reset() {}
    }
}
