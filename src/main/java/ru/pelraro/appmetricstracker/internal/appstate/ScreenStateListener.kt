package ru.pelraro.appmetricstracker.internal.appstate

import android.app.Application

/**
 * Activity lifecycle callbacks forwarded by [AppStateManager].
 */
interface ScreenStateListener : Application.ActivityLifecycleCallbacks
