/*
 * Loads JavaScript asset files as text for the script appender. Each named asset is read on the IO
 * dispatcher under a mutex, so concurrent calls on one instance run one after another. The results
 * keep the input order.
 */
package ru.pelraro.js

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.pelraro.android_utils.AssetsUtils
import ru.pelraro.util.log.Log
import java.io.IOException

internal class AssetsJsScriptLoader(private val context: Context) : JsScriptLoader {

    private val mutex = Mutex()

    override suspend fun loadScripts(jsFileNames: List<String>): List<String> {
        val resultJsList = ArrayList<String>(jsFileNames.size)
        withContext(Dispatchers.IO) {
            mutex.withLock {
                jsFileNames.forEach { scriptFileName ->
                    readAsset(scriptFileName, resultJsList)
                }
            }
        }

        return resultJsList
    }

    /**
     * An asset that fails with IOException is logged and skipped, so the returned list can be
     * shorter than the list of names and its positions may not line up with them.
     */
    private fun readAsset(fileName: String, resultJsList: MutableList<String>) {
        try {
            val jsFileValue = AssetsUtils.readAssets(context, fileName)
            resultJsList.add(jsFileValue)
        } catch (e: IOException) {
            log.e("Could not read asset!", e)
        }
    }

    private companion object {
        private val log = Log.getLog("AssetsJsScriptLoader")
    }
}
