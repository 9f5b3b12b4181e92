/*
 * Contract that turns a list of script file names into their text contents.
 */
package ru.pelraro.js

internal interface JsScriptLoader {
    suspend fun loadScripts(jsFileNames: List<String>): List<String>
}
