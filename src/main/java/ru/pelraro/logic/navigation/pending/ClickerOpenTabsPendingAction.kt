/*
 * Custom-tabs pending action for a URL that also exposes an accountType value.
 */
package ru.pelraro.logic.navigation.pending

import android.content.Context

internal class ClickerOpenTabsPendingAction(context: Context, url: String, val accountType: String)
    : OpenChromeCustomTabsPendingAction(context, url)
