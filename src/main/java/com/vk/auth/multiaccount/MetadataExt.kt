package com.vk.auth.multiaccount

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import com.vk.superapp.multiaccount.api.MultiAccountEntryPoint

/**
 * Helper function for creating metadata from an entry point.
 *
 * @param entryPoint The multi-account entry point to add to metadata
 *
 * @return Metadata containing the entry point under the "multiaccount_entry_point_key" key
 */
fun metadataOf(entryPoint: MultiAccountEntryPoint): Bundle = Bundle().apply {
    // Both readers below look up this exact key, so all three must stay in sync.
    putParcelable("multiaccount_entry_point_key", entryPoint)
}

/**
 * Helper function for extracting the entry point from metadata.
 *
 * @receiver Bundle — bundle with multi account metadata.
 * @return Entry point for multi-account or null if key is missing
 */
val Bundle.multiAccountEntryPoint: MultiAccountEntryPoint?
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // API 33 and above have a typed lookup. Older levels use the deprecated untyped call, and
        // the safe cast turns a different Parcelable under this key into null instead of throwing.
        getParcelable("multiaccount_entry_point_key", MultiAccountEntryPoint::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelable<Parcelable>("multiaccount_entry_point_key") as? MultiAccountEntryPoint
    }

/**
 * Checks whether [Bundle] contains a multi-account switch marker.
 *
 * The marker is stored under the "multiaccount_entry_point_key" key.
 *
 * @return `true` if the receiver bundle contains a [MultiAccountEntryPoint],
 * `false` otherwise
 */
internal fun Bundle?.hasMultiAccountSwitchData(): Boolean {
    // A null bundle counts as having no switch data.
    return this?.let { bundle ->
        val entryPoint = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("multiaccount_entry_point_key", MultiAccountEntryPoint::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>("multiaccount_entry_point_key") as? MultiAccountEntryPoint
        }
        entryPoint != null
    } ?: false
}
