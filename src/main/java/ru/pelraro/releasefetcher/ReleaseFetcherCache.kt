/*
 * Stores the last fetched ReleaseInfoDto as JSON under a single SharedPreferences key.
 */
package ru.pelraro.releasefetcher

import android.content.SharedPreferences
import androidx.core.content.edit
import com.squareup.moshi.JsonAdapter
import javax.inject.Inject

class ReleaseFetcherCache @Inject constructor(
    private val jsonAdapter: JsonAdapter<ReleaseInfoDto>,
    private val preferences: SharedPreferences
) {

    val releaseInfo: ReleaseInfoDto?
        get() {
            // Parsed again on every read; null when nothing has been saved yet.
            return preferences.getString(KEY, null)?.let { jsonAdapter.fromJson(it) }
        }

    fun saveReleaseInfo(releaseInfo: ReleaseInfoDto) {
        val json = jsonAdapter.toJson(releaseInfo)
        // The KTX edit uses apply, so memory updates at once and the disk write happens in the
        // background.
        preferences.edit {
            putString(KEY, json)
        }
    }

    companion object {

        private const val KEY = "release_fetcher.release_info_json"
    }
}
