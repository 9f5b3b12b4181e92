/*
 * Changes a profile photo in three dependent, blocking steps inside an API command. First,
 * photos.getOwnerPhotoUploadServer gives the upload URL. Next, the picture is copied from its
 * content URI into a temporary file and posted as multipart form data through OkHttp. Last,
 * photos.saveOwnerPhoto receives the server, photo and hash that the upload answered. Each step
 * needs the previous step's output, so any failure ends the command with an exception and the
 * later steps do not run.
 */
package com.vk.auth.api.commands

import android.net.Uri
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.internal.ApiCommand
import com.vk.dto.common.id.UserId
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * Sets the picture at [avatarFileUri] as the profile photo of [uid]: asks the API for an upload
 * server, uploads a copy of the picture made in [cacheDir] (with [additionalQueryParams] on the
 * upload URL) and saves the uploaded photo as the owner photo.
 */
class UploadAvatarCommand(
    private val uid: UserId,
    private val avatarFileUri: String,
    private val additionalQueryParams: Map<String, Int>? = null,
    private val cacheDir: File,
) : ApiCommand<Unit>() {

    override fun onExecute(manager: VKApiManager) {
        // Runs before the temporary file exists, so a failing API call leaves nothing to delete.
        // The parser takes upload_url from the response object.
        val uploadUrl = manager.execute(
            VKMethodCall.Builder()
                .method("photos.getOwnerPhotoUploadServer")
                .args("owner_id", uid.value)
                .version(manager.config.version)
                .build()
        ) { it.getJSONObject("response").getString("upload_url") }

        // The file lives only for this call; the finally block deletes it whether the upload
        // succeeds or throws.
        val file = File.createTempFile("avatar", ".jpg", cacheDir)
        try {
            val uri = Uri.parse(avatarFileUri)
            // A null stream from the resolver becomes an IOException, so the command fails before
            // anything is uploaded.
            val input = manager.config.context.contentResolver.openInputStream(uri)
                ?: throw IOException("Can't open $avatarFileUri")
            input.use { source -> file.outputStream().use { source.copyTo(it) } }

            val url = Uri.parse(uploadUrl).buildUpon().apply {
                // Each extra parameter is added with its Int as text; for example, a map of "x" to
                // 5 adds x=5 to the URL the server gave.
                additionalQueryParams?.forEach { (name, value) -> appendQueryParameter(name, value.toString()) }
            }.build().toString()
            val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("photo", file.name, file.asRequestBody("image/*".toMediaType()))
                .build()
            // The call blocks the current thread, and a non-success HTTP status throws before the
            // body is read.
            val uploaded = manager.config.okHttpProvider.value.client
                .newCall(Request.Builder().url(url).post(body).build())
                .execute()
                .use { response ->
                    if (!response.isSuccessful) throw IOException("Avatar upload failed: HTTP ${response.code}")
                    // A missing body is read as an empty string.
                    JSONObject(response.body?.string().orEmpty())
                }

            // optString gives an empty string for any key the upload answer lacks, and the result
            // of the save call is ignored.
            manager.execute(
                VKMethodCall.Builder()
                    .method("photos.saveOwnerPhoto")
                    .args("server", uploaded.optString("server"))
                    .args("photo", uploaded.optString("photo"))
                    .args("hash", uploaded.optString("hash"))
                    .version(manager.config.version)
                    .build()
            ) { }
        } finally {
            file.delete()
        }
    }
}
