/*
 * Reads the "version" field of asset-manifest.json from the bundled assets or from a directory on
 * disk, and splits it into an OfflineBundleVersion. Both sources feed one shared parser, and
 * failures are rethrown through getOrThrow.
 */
package ru.pelraro.offline.bundle.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import kotlinx.coroutines.Dispatchers
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleVersion
import ru.pelraro.utils.runCatchingOn
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader

object OfflineBundleVersionUtils {

    suspend fun getVersionFromAssets(context: Context, folderName: String): OfflineBundleVersion =
        runCatchingOn(Dispatchers.IO) {
            val stream = context.assets.open("$folderName/asset-manifest.json")
            parseVersion(stream)
        }.getOrThrow()

    suspend fun getVersionFromInternalStorage(offlineBundlePath: String): OfflineBundleVersion =
        runCatchingOn(Dispatchers.IO) {
            parseVersion(FileInputStream(File("$offlineBundlePath/asset-manifest.json")))
        }.getOrThrow()

    private fun parseVersion(inputStream: InputStream): OfflineBundleVersion {
        // use closes the reader, and the stream under it, whether parsing succeeds or throws.
        return InputStreamReader(inputStream).use { reader ->
            val versionStr = Gson().fromJson(reader, JsonObject::class.java).get("version").asString
            val list = versionStr.split('.')
            // A value such as "12.3" gives two parts, while "1.2.3" or "7" is rejected.
            if (list.size != 2) throw JsonParseException("Error parse version")
            OfflineBundleVersion(list[0], list[1])
        }
    }
}
