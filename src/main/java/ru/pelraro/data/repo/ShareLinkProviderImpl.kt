/*
 * Backs three interfaces with one class: it asks the mail API for a share link to a message,
 * writes a screen bitmap to a PNG file in a temp directory, and keeps share and promo timestamps
 * plus a promo counter in a preferences DataStore. Link and file failures are logged and returned
 * as null rather than thrown. Every DataStore read takes the first value the stored flow emits,
 * and file and store work runs on Dispatchers.IO.
 */
package ru.pelraro.data.repo

import android.content.Context
import android.graphics.Bitmap
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import ru.pelraro.data.api.MailApi
import ru.pelraro.data.api.SimpleApiResultHandler
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.share.LinkProvider
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.share.ShareMailRepository
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.ScreenshotBitmapRepository
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.getIntPreference
import ru.pelraro.utils.getLongPreference
import ru.pelraro.utils.putLong
import ru.pelraro.utils.TimeProvider

class ShareLinkProviderImpl(
    private val mailApi: MailApi,
    private val apiResultHandler: SimpleApiResultHandler,
    private val logger: Logger,
    private val tempDir: File,
    private val timeProvider: TimeProvider,
    context: Context,
) : LinkProvider, ShareMailRepository, ScreenshotBitmapRepository {

    /**
     * Taken from the Context extension in the companion, so every instance shares the single store
     * named "share_mail_pref".
     */
    private val dataStore: DataStore<Preferences> = context.dataStore

    // A stored 0 is treated as "not set"
    private suspend fun readLong(
        key: Preferences.Key<Long>,
    ): Long? = dataStore.getLongPreference(prefKey = key).firstOrNull().let { if (it == 0L) null else it }

    /**
     * The result is null both when the handler yields no result and when the call throws; only a
     * handled response supplies the link.
     */
    override suspend fun getLinkForMessage(email: String, messageId: String): String? = try {
        val response = mailApi.createShareLink(email, messageId)
        apiResultHandler.handleApiResult(response)?.link
    } catch (ex: Exception) {
        logger.e("exception while tried to get share link", ex)
        null
    }

    override suspend fun saveBitmapToTempFile(readMailScreenBitmap: Bitmap): File? =
        withContext(Dispatchers.IO) {
            try {
                // mkdir creates only the last directory level; if it fails, createNewFile throws
                // and the method returns null.
                if (!tempDir.exists()) {
                    tempDir.mkdir()
                }
                // The name carries the current millis, e.g. 1234 gives
                // screenshot_read_mail_temp_1234.png, so two calls in the same millisecond target
                // one name, which the delete below clears first.
                val file = File(tempDir, "screenshot_read_mail_temp_${timeProvider.currentTimeMillis}.png")
                if (file.exists()) {
                    file.delete()
                }
                file.createNewFile()
                // PNG is lossless, so the quality value of 100 has no effect; use closes the
                // stream even if compress throws.
                FileOutputStream(file).use { byteArrayOutputStream ->
                    readMailScreenBitmap.compress(
                        Bitmap.CompressFormat.PNG,
                        100,
                        byteArrayOutputStream
                    )
                    byteArrayOutputStream.flush()
                }
                file
            } catch (ex: Exception) {
                logger.e("error when tried to write bitmap to file", ex)
                null
            }
        }

    override suspend fun getLastShareTimestamp(): Long? = withContext(Dispatchers.IO) {
        readLong(lastShareTimestampKey)
    }

    /**
     * An absent counter counts as 0, so the first call stores and returns 1.
     */
    override suspend fun incrementPromoShowCounter(): Int = withContext(Dispatchers.IO) {
        val shown: Int = dataStore.getIntPreference(
            prefKey = promoShowedCounterKey,
        ).firstOrNull() ?: 0
        val updatedShown = shown + 1
        dataStore.edit {
            it[promoShowedCounterKey] = updatedShown
        }
        return@withContext updatedShown
    }

    override suspend fun getLastPromoShowedTimestamp(): Long? = withContext(Dispatchers.IO) {
        // Both an absent value and a stored 0 come back as null.
        readLong(key = lastPromoShowedTimestampKey).let { if (it == 0L) null else it }
    }

    override suspend fun setLastShareTimestamp(timestamp: Long?) {
        withContext(Dispatchers.IO) {
            dataStore.putLong(
                key = lastShareTimestampKey,
                value = timestamp,
            )
        }
    }

    /**
     * Reads the same key that incrementPromoShowCounter writes, returning 0 before the first
     * increment.
     */
    override suspend fun getPromoShowedCount(): Int = withContext(Dispatchers.IO) {
        dataStore.getIntPreference(
            prefKey = promoShowedCounterKey,
        ).firstOrNull() ?: 0
    }

    override suspend fun setLastPromoShowedTimestamp(timestamp: Long?) {
        withContext(Dispatchers.IO) {
            dataStore.putLong(
                key = lastPromoShowedTimestampKey,
                value = timestamp,
            )
        }
    }

    companion object {
        val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "share_mail_pref")
        /**
         * Key names are the on-disk identity of stored values; renaming one makes earlier values
         * unreadable.
         */
        private val lastShareTimestampKey = longPreferencesKey("last_share_ts")
        private val lastPromoShowedTimestampKey = longPreferencesKey("last_share_promo_showed_ts")
        private val promoShowedCounterKey = intPreferencesKey("share_promo_showed_counter")
    }
}
