/*
 * Content provider for contacts that forwards query, insert, update and delete to a delegate
 * chosen once AddressBookConfig reports that it is ready. onCreate registers that callback, which
 * also starts the OrmLite to Room copy as one-time work when Room is configured but not yet
 * migrated. Until the callback has run, the data calls log an error and return null or -1. getType
 * answers from the static uri matcher alone, without using the delegate.
 */
package ru.pelraro.data.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import ru.pelraro.data.migration.room.FromOrmLiteToRoomWorker
import ru.pelraro.domain.AddressBookConfig
import ru.pelraro.domain.Contact
import ru.pelraro.domain.Phone
import ru.pelraro.domain.Social
import ru.pelraro.util.log.Log

class ContactsProvider : ContentProvider() {

    /**
     * Stays null until the whenReady callback sets it; every data call checks it.
     */
    private var delegate: ContactProviderDelegate? = null

    companion object {

        private val log = Log.getLog("ContactsProvider")

        /**
         * Match codes returned by uriMatcher and switched on in getType.
         */
        const val ALL_CONTACTS = 1
        const val GROUP_ID = 2
        const val GET_CONTACTS_BY_GROUP = 3
        const val SEARCH_CONTACTS = 4
        const val GET_CONTACT_PHONES = 5
        const val GET_CONTACT_SOCIALS = 6

        val authority = AddressBookConfig.getAuthority()
        /**
         * Most patterns are registered both with and without a leading slash. The root code is 0,
         * and getType has no branch for 0, so it throws for a root uri.
         */
        val uriMatcher: UriMatcher = UriMatcher(0).apply {
            addURI(authority, "//", ALL_CONTACTS)
            addURI(authority, "/#", GROUP_ID)
            addURI(authority, "/account/*", GET_CONTACTS_BY_GROUP)
            addURI(authority, "/search/*", SEARCH_CONTACTS)
            addURI(authority, "/contact_phones/*/*", GET_CONTACT_PHONES)
            addURI(authority, "/", ALL_CONTACTS)
            addURI(authority, "#", GROUP_ID)
            addURI(authority, "account/*", GET_CONTACTS_BY_GROUP)
            addURI(authority, "search/*", SEARCH_CONTACTS)
            addURI(authority, "contact_phones/*/*", GET_CONTACT_PHONES)
            addURI(authority, "contact_socials/*/*", GET_CONTACT_SOCIALS)
        }

        fun getSecondPathSegment(uri: Uri): String {
            val pathSegments = uri.pathSegments
            return if (pathSegments.size >= 2) {
                pathSegments[1]
            } else {
                throw IllegalArgumentException("Invalid uri $uri")
            }
        }

        /**
         * For the same uri this returns b; it needs at least three segments.
         */
        fun getThirdPathSegment(uri: Uri): String {
            val pathSegments = uri.pathSegments
            return if (pathSegments.size >= 3) {
                pathSegments[2]
            } else {
                throw IllegalArgumentException("Invalid uri $uri")
            }
        }

        /**
         * The contact id of a GROUP_ID uri (its last path segment).
         */
        val Uri.idPathSegment: String
            @JvmName("idPathSegmentOf") get() = getLastPathSegment(this)

        /**
         * JvmName gives each getter its own static name for Java callers.
         */
        val Uri.secondPathSegment: String
            @JvmName("secondPathSegmentOf") get() = getSecondPathSegment(this)

        val Uri.thirdPathSegment: String
            @JvmName("thirdPathSegmentOf") get() = getThirdPathSegment(this)

        /**
         * Throws when the path is empty, as with a bare authority uri.
         */
        fun getLastPathSegment(uri: Uri): String {
            val pathSegments = uri.pathSegments
            return if (pathSegments.size >= 1) {
                pathSegments[pathSegments.size - 1]
            } else {
                throw IllegalArgumentException("Invalid uri $uri")
            }
        }

    }

    /**
     * When no delegate is set yet, returns -1 instead of a row count.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        if (delegate == null) {
            log.e("Contacts provider delegate not initialized")
        }
        return delegate?.delete(uri, selection, selectionArgs) ?: -1
    }

    override fun getType(uri: Uri): String? {
        return when (uriMatcher.match(uri)) {
            ALL_CONTACTS, SEARCH_CONTACTS, GET_CONTACTS_BY_GROUP -> Contact.CONTENT_TYPE
            GROUP_ID -> Contact.CONTENT_ITEM_TYPE
            GET_CONTACT_PHONES -> Phone.CONTENT_TYPE
            GET_CONTACT_SOCIALS -> Social.CONTENT_TYPE
            else -> {
                throw IllegalArgumentException("Unknown URI $uri")
            }
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        if (delegate == null) {
            log.e("Contacts provider delegate not initialized")
        }
        return delegate?.insert(uri, values)
    }

    override fun onCreate(): Boolean {
        // Without a context, the provider reports that creation failed and registers nothing.
        val applicationContext = context?.applicationContext ?: return false
        AddressBookConfig.whenReady {
            delegate = ContactProviderDelegate.Factory.create(applicationContext, it)
            // The delegate created in this same callback is the OrmLite one, since the migration
            // is incomplete; the worker finishing does not replace it here.
            if (it.contactsOrm == AddressBookConfig.ContactsOrm.ROOM && !it.isMigrateToRoomCompleted) {
                val request = OneTimeWorkRequest.Builder(FromOrmLiteToRoomWorker::class.java).build()
                WorkManager.getInstance(applicationContext).enqueue(request)
            }
        }
        return true
    }

    /**
     * Returns null when no delegate is set yet.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        if (delegate == null) {
            log.e("Contacts provider delegate not initialized")
        }
        return delegate?.query(uri, projection, selection, selectionArgs, sortOrder)
    }

    /**
     * Uses the same -1 fallback as delete.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        if (delegate == null) {
            log.e("Contacts provider delegate not initialized")
        }
        return delegate?.update(uri, values, selection, selectionArgs) ?: -1
    }
}
