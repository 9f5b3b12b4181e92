/*
 * Stores a SilentAuthSource in a Bundle as its enum ordinal.
 */
package com.vk.auth.oauth

import android.os.Bundle
import com.vk.auth.main.SilentAuthSource

private const val SILENT_AUTH_SOURCE = "silent_auth_source_key"

/**
 * A missing key reads as -1, which getOrNull maps to null. Assigning null writes nothing.
 */
var Bundle.silentAuthSource: SilentAuthSource?
    get() = SilentAuthSource.values().getOrNull(getInt(SILENT_AUTH_SOURCE, -1))
    set(value) {
        value?.let { putInt(SILENT_AUTH_SOURCE, value.ordinal) }
    }
