/*
 * Callback that receives the mail HTML body once scripts are injected.
 */
package ru.pelraro.js

internal interface AppendScriptsToMailBodyListener {
    fun onBodyWithScripts(bodyWithScripts: String)
}
