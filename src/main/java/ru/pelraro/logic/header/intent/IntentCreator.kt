/*
 * Turns a mail header into the intent that opens it, with four implementations that choose the
 * reading screen: the folder reader, the thread reader, the thread message list and the search
 * reader. Each puts the header itself under EXTRA_HEADER_INFO and adds what its screen also needs,
 * the thread representation or the search. An IntentCreator travels inside the header as a
 * Parcelable, so each implementation writes its own state in writeToParcel and rebuilds it in its
 * CREATOR; both sides must handle the same fields in the same order.
 */
package ru.pelraro.logic.header.intent

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.CommonReadActivity
import ru.pelraro.ui.ReadThreadMailsActivity
import ru.pelraro.ui.ThreadMessagesActivity
import ru.pelraro.ui.readmail.ReadSearchActivity

/**
 * Builds the intent that opens a mail header's screen; it travels inside the header, so it is
 * parcelable.
 */
interface IntentCreator : Parcelable {

    /**
     * The header being opened is passed in, not kept by the creator, so one creator can build
     * intents for any header that holds it.
     */
    fun createIntent(context: Context, headerInfo: HeaderInfo): Intent

    /**
     * Among these four implementations, only the thread message list answers false.
     */
    fun isShowInCustomTabsAvailable(): Boolean

    /**
     * Extra keys the creators put into their intents.
     */
    companion object {
        const val EXTRA_HEADER_INFO = "extra_mail_header_info"
        const val EXTRA_SEARCH = "extra_search"
        const val EXTRA_THREAD_REPRESENTATION = "thread_representation"
    }
}

/** Opens one message among the messages of its folder. */
class FolderIntentCreator : IntentCreator {

    /**
     * The cast to Parcelable selects putExtra's Parcelable overload for the header.
     */
    override fun createIntent(context: Context, headerInfo: HeaderInfo): Intent =
        Intent(context, CommonReadActivity::class.java).putExtra(IntentCreator.EXTRA_HEADER_INFO, headerInfo as Parcelable)

    override fun isShowInCustomTabsAvailable(): Boolean = true

    /**
     * Holds no state, so nothing is written and createFromParcel simply makes a new instance.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = Unit

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FolderIntentCreator> {
        override fun createFromParcel(source: Parcel): FolderIntentCreator = FolderIntentCreator()
        override fun newArray(size: Int): Array<FolderIntentCreator?> = arrayOfNulls(size)
    }
}

/** Opens one message among the messages of the thread [threadId]. */
class ThreadIntentCreator(val threadId: String?) : IntentCreator {

    override fun createIntent(context: Context, headerInfo: HeaderInfo): Intent =
        Intent(context, ReadThreadMailsActivity::class.java).putExtra(IntentCreator.EXTRA_HEADER_INFO, headerInfo as Parcelable)

    override fun isShowInCustomTabsAvailable(): Boolean = true

    /**
     * Writes threadId, which may be null; createFromParcel reads it back with readString.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(threadId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ThreadIntentCreator> {
        override fun createFromParcel(source: Parcel): ThreadIntentCreator = ThreadIntentCreator(source.readString())
        override fun newArray(size: Int): Array<ThreadIntentCreator?> = arrayOfNulls(size)
    }
}

/** Opens a thread as the list of its messages. */
class ThreadRepresentationIntentCreator(private val representation: MailThreadRepresentation) : IntentCreator {

    override fun createIntent(context: Context, headerInfo: HeaderInfo): Intent =
        Intent(context, ThreadMessagesActivity::class.java)
            .putExtra(IntentCreator.EXTRA_HEADER_INFO, headerInfo as Parcelable)
            .putExtra(IntentCreator.EXTRA_THREAD_REPRESENTATION, representation as Parcelable)

    /** A thread is a list of messages, not one page to show. */
    override fun isShowInCustomTabsAvailable(): Boolean = false

    /**
     * Writes the representation as a Parcelable; createFromParcel reads it with the representation
     * class's loader and throws IllegalArgumentException through requireNotNull if it comes back
     * null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(representation, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ThreadRepresentationIntentCreator> {
        override fun createFromParcel(source: Parcel): ThreadRepresentationIntentCreator =
            ThreadRepresentationIntentCreator(
                requireNotNull(source.readParcelable(MailThreadRepresentation::class.java.classLoader))
            )

        override fun newArray(size: Int): Array<ThreadRepresentationIntentCreator?> = arrayOfNulls(size)
    }
}

/** Opens one message among the results of [search]; [isRealSearch] is false for filtered and virtual folders. */
class SearchIntentCreator(private val search: MailboxSearch, private val isRealSearch: Boolean) : IntentCreator {

    /**
     * Besides the header, passes the search as a Serializable extra and isRealSearch under its own
     * key.
     */
    override fun createIntent(context: Context, headerInfo: HeaderInfo): Intent =
        Intent(context, ReadSearchActivity::class.java)
            .putExtra(IntentCreator.EXTRA_HEADER_INFO, headerInfo as Parcelable)
            .putExtra(IntentCreator.EXTRA_SEARCH, search as java.io.Serializable)
            .putExtra("extra_from_search_activity", isRealSearch)

    override fun isShowInCustomTabsAvailable(): Boolean = true

    /**
     * Writes the search first, then isRealSearch as one byte, 1 or 0; createFromParcel reads in
     * the same order, and any nonzero byte reads back as true.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(search)
        dest.writeByte(if (isRealSearch) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SearchIntentCreator> {
        override fun createFromParcel(source: Parcel): SearchIntentCreator =
            SearchIntentCreator(source.readSerializable() as MailboxSearch, source.readByte().toInt() != 0)

        override fun newArray(size: Int): Array<SearchIntentCreator?> = arrayOfNulls(size)
    }
}
