/*
 * Initialises the push SDK for an application, project id, optional host package and key, and a
 * test-mode flag.
 */
package ru.pelraro.rustoresdk

import android.app.Application

interface RuStoreSdkSetUpper {
    fun setUp(
        application: Application,
        pushProjectId: String,
        hostPackageName: String?,
        hostPubKey: String?,
        testModeEnabled: Boolean
    )
}
