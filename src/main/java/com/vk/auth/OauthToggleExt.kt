package com.vk.auth

import com.vk.toggle.FeatureManager
import com.vk.toggle.anonymous.SakFeatures
import io.reactivex.rxjava3.core.Observable
import org.json.JSONArray

/**
 * Whether the kit toggle is on, read when subscribed (the toggle manager tells no later changes,
 * so the stream then completes).
 */
internal fun SakFeatures.Type.observeFeatureEnabled(): Observable<Boolean> =
    Observable.fromCallable { SakFeatures.managerSak.isFeatureEnabled(this) }

/** The toggle's value read as a JSON array of strings; null when it has none or holds no array. */
internal fun FeatureManager.Toggle.toArguments(): List<String>? {
    val array = value?.let { runCatching { JSONArray(it) }.getOrNull() } ?: return null
    return List(array.length()) { array.optString(it) }
}
