/*
 * WorkManager worker that turns input built by createInputData into one POST of the file's bytes,
 * gzipped by default, to host/api/sample/upload. Query parameters carry the feature, the device
 * state, the optional tag, tag limit and attr1, the build UUID, the app token, and the properties
 * from both the system state and the input's prefixed keys. Missing input or a bad host gives
 * failure. Success comes after deleting the file when config storage disables the feature or tag,
 * or when the host answers 2xx or 4xx. Any other status or an IOException gives retry.
 */
package ru.ok.tracer.upload

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import ru.ok.tracer.CoreTracerConfiguration
import ru.ok.tracer.SystemStateController
import ru.ok.tracer.TracerFeature
import ru.ok.tracer.utils.Logger
import ru.ok.tracer.utils.config.ConfigStorage
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.zip.GZIPOutputStream

/**
 * Sends one sample file to the tracer host, with the device state and the given properties as
 * query parameters. The file is deleted once the host accepted it or refused it for good; a
 * network failure retries later.
 */
internal class SampleUploadWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val data = inputData
        // Without a file path or feature name the work fails for good and no file is touched.
        val file = data.getString(KEY_FILE)?.let(::File) ?: return Result.failure()
        val featureName = data.getString(KEY_FEATURE) ?: return Result.failure()
        // A file that is already gone fails without retry.
        if (!file.exists()) {
            return Result.failure()
        }
        val tag = data.getString(KEY_TAG)
        // A disabled feature or tag drops the sample and reports success, so WorkManager does not
        // run it again.
        if (ConfigStorage.isDisabled(TracerFeature(featureName), tag)) {
            file.delete()
            return Result.success()
        }
        // Defaults to gzip when the key is absent.
        val useGzip = data.getBoolean(KEY_GZIP, true)
        val config = CoreTracerConfiguration.getInstance()
        // An unparsable host fails the work and keeps the file.
        val url = "${config.host}/api/sample/upload".toHttpUrlOrNull() ?: return Result.failure()
        val state = SystemStateController(applicationContext).createSystemState().withDate()
        val urlBuilder = url.newBuilder()
            .addQueryParameter("feature", featureName)
            .addQueryParameter("versionName", state.versionName)
            .addQueryParameter("versionCode", data.getLong(KEY_VERSION_CODE, state.versionCode).toString())
            .addQueryParameter("device", state.device)
            .addQueryParameter("deviceId", state.deviceId)
            .addQueryParameter("vendor", state.vendor)
            .addQueryParameter("osVersion", state.osVersion)
        state.buildUuid?.let { urlBuilder.addQueryParameter("buildUuid", it) }
        config.customAppKey?.let { urlBuilder.addQueryParameter("appToken", it) }
        tag?.let { urlBuilder.addQueryParameter("tag", it) }
        // A negative value, as in the default -1, means no tagLimit parameter is sent.
        data.getInt(KEY_TAG_LIMIT, -1).takeIf { it >= 0 }?.let { urlBuilder.addQueryParameter("tagLimit", it.toString()) }
        // A presence check is needed because getLong would otherwise return its default; a null
        // attr1 in createInputData leaves the key out.
        if (data.hasKeyWithValueOfType(KEY_ATTR1, Long::class.javaObjectType)) {
            urlBuilder.addQueryParameter("attr1", data.getLong(KEY_ATTR1, 0).toString())
        }
        (state.properties + customProperties(data)).forEach { (key, value) ->
            urlBuilder.addQueryParameter("property.$key", value)
        }

        // The whole file is read into memory and, with gzip on, compressed in memory too.
        val bytes = file.readBytes().let { if (useGzip) gzip(it) else it }
        val request = Request.Builder()
            .url(urlBuilder.build())
            .post(bytes.toRequestBody("application/octet-stream".toMediaType()))
            .apply { if (useGzip) header("Content-Encoding", "gzip") }
            .build()
        return try {
            HttpClientUtils.createHttpClient(applicationContext).newCall(request).execute().use { response ->
                if (response.isSuccessful || response.code in 400..499) {
                    if (!response.isSuccessful) {
                        Logger.logWarning("Sample refused: ${response.code}")
                    }
                    file.delete()
                    Result.success()
                } else {
                    Result.retry()
                }
            }
        } catch (e: IOException) {
            Logger.logWarning("Sample upload failed", e)
            Result.retry()
        }
    }

    /**
     * Example: input key "property.screen" becomes "screen", which the loop above sends as
     * "property.screen" again; keys without the prefix, such as "feature", are left out.
     */
    private fun customProperties(data: Data): Map<String, String> =
        data.keyValueMap
            .filterKeys { it.startsWith(KEY_PROPERTY_PREFIX) }
            .mapKeys { it.key.removePrefix(KEY_PROPERTY_PREFIX) }
            .mapValues { it.value.toString() }

    private fun gzip(bytes: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        // Closing the gzip stream writes its trailer before the bytes are taken.
        GZIPOutputStream(out).use { it.write(bytes) }
        return out.toByteArray()
    }

    companion object {
        private const val KEY_FEATURE = "feature"
        private const val KEY_FILE = "file"
        private const val KEY_GZIP = "gzip"
        private const val KEY_TAG = "tag"
        private const val KEY_TAG_LIMIT = "tagLimit"
        private const val KEY_ATTR1 = "attr1"
        private const val KEY_VERSION_CODE = "versionCode"
        private const val KEY_PROPERTY_PREFIX = "property."

        fun createInputData(
            feature: TracerFeature,
            sampleFile: File,
            useGzip: Boolean,
            tag: String?,
            tagLimit: Int,
            attr1: Long?,
            versionCode: Long,
            customProperties: Map<String, String>,
        ): Data {
            // Every Data gets the feature, file path, gzip flag, tag limit and version code; only
            // the tag and attr1 are optional.
            val builder = Data.Builder()
                .putString(KEY_FEATURE, feature.name)
                .putString(KEY_FILE, sampleFile.absolutePath)
                .putBoolean(KEY_GZIP, useGzip)
                .putInt(KEY_TAG_LIMIT, tagLimit)
                .putLong(KEY_VERSION_CODE, versionCode)
            tag?.let { builder.putString(KEY_TAG, it) }
            attr1?.let { builder.putLong(KEY_ATTR1, it) }
            // Each property is stored as "property." plus its key, which customProperties later
            // strips off.
            customProperties.forEach { (key, value) -> builder.putString(KEY_PROPERTY_PREFIX + key, value) }
            return builder.build()
        }
    }
}
