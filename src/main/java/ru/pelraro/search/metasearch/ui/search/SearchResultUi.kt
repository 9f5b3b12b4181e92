/*
 * Models each kind of row that a search results list can show as a subtype of one sealed class
 * that implements BaseListItemUi. Most subtypes are immutable data classes, so two rows are equal
 * only when every field matches. Several rows carry posInBlock and blockPosition (blockPos in
 * CloudFile) to record where they sit. Some rows keep the source SearchResult model or its nested
 * enums next to the display fields.
 */
package ru.pelraro.search.metasearch.ui.search

import ru.pelraro.search.common.ui.recycler.adapter.BaseListItemUi
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.model.HighlightTextCoordinates
import ru.pelraro.search.metasearch.data.model.RichData
import ru.pelraro.search.metasearch.data.model.SearchResult

/**
 * Because the class is sealed, a when expression over SearchResultUi must cover every subtype, so
 * adding one makes each such when fail to compile until it handles the new row.
 */
sealed class SearchResultUi : BaseListItemUi {

    /**
     * Stateless rows are singleton objects, so every divider is the same instance and compares
     * equal.
     */
    object Divider : SearchResultUi()

    /**
     * Does not extend SearchResultUi, so it cannot appear as a row in this hierarchy, and its
     * fields are mutable vars.
     */
    data class QuickActionItem(
        var textToDisplay: String,
        var textToInsert: String,
        var blockPosition: Int
    )

    data class AutoCompleteSuggests(val suggests: List<Data>) : SearchResultUi() {
        /**
         * Holds the same three fields as QuickActionItem, but as read-only vals.
         */
        data class Data(
            val textToDisplay: String,
            val textToInsert: String,
            val blockPosition: Int
        )
    }

    data class Contact(
        val id: String,
        val name: String,
        val email: String,
        val image: String,
        val highlightedText: String,
        val posInBlock: Int,
        val blockPosition: Int,
        val type: Type,
        val isCallAvailable: Boolean
    ) : SearchResultUi() {

        enum class Type {
            CONTACT_SUGGEST,
            EMAILS_FROM_SUGGEST,
            RESULT,
        }
    }

    /**
     * type is nullable, so a header may carry no category.
     */
    data class HeaderResult(val text: String, val type: Type?) : SearchResultUi() {
        enum class Type {
            CONTACTS, MAIL, SITES, CLOUD
        }
    }

    data class NoLettersAndContacts(
        val text: String,
        val boldTextCoordinates: HighlightTextCoordinates
    ) : SearchResultUi()

    object PagingLoading : SearchResultUi()

    data class HeaderSuggests(var text: String) : SearchResultUi()

    data class TextSuggest(
        val text: String,
        val highlightedText: String,
        val richData: RichData?,
        val posInBlock: Int,
        val blockPosition: Int,
    ) : SearchResultUi()

    /**
     * showMenu defaults to false, so callers may omit it; letterData keeps the full source letter,
     * and it also takes part in equality.
     */
    data class MailLetter(
        val id: String,
        val title: String,
        val subtitle: String,
        val message: String,
        val folder: String,
        val highlightedText: String,
        val date: String,
        val image: String,
        val posInBlock: Int,
        val blockPosition: Int,
        val isSuggest: Boolean,
        val isUnread: Boolean,
        val isFlagged: Boolean,
        val isSelected: Boolean,
        val hasAttach: Boolean,
        val hasDivider: Boolean,
        val letterData: SearchResult.MailLetter,
        val showMenu: Boolean = false
    ) : SearchResultUi()

    data class SearchButton(
        val text: String,
        val type: Type
    ) : SearchResultUi() {
        enum class Type {
            MORE_LETTERS, ALL_SUGGEST
        }
    }

    data class History(
        val query: String,
        val isDeletable: Boolean,
        val isBeingDeleted: Boolean,
        val type: SearchResult.History.Type
    ) : SearchResultUi()

    /**
     * faviconBytes is a List rather than a ByteArray, so data class equals and hashCode compare
     * the bytes' contents instead of array identity.
     */
    data class SerpSite(
        val id: String,
        val title: String,
        val url: String,
        val content: String,
        val navigationLink: String,
        val faviconBytes: List<Byte>?,
        val imageUrl: String?,
        val isVerified: Boolean,
        val timeLabel: String?,
        val posInBlock: Int,
    ) : SearchResultUi()

    data class Spellchecker(
        val fixedHighlighted: String,
        val origin: String,
        val originHighlighted: String,
        val type: SearchResult.Spellchecker.Type
    ) : SearchResultUi()

    /**
     * Nothing here checks that selectedVertical is one of the values in verticals.
     */
    data class Verticals(val verticals: List<VerticalType>, val selectedVertical: VerticalType) :
        SearchResultUi() {

        /**
         * label holds an Android string resource id, which is resolved to text only when
         * displayed.
         */
        enum class VerticalType(val label: Int) {
            ALL(R.string.superappsearch_verticals_all),
            CONTACTS(R.string.superappsearch_verticals_contacts),
            MAIL(R.string.superappsearch_verticals_letters),
            CLOUD(R.string.superappsearch_verticals_cloud),
            SITES(R.string.superappsearch_verticals_sites),
        }
    }

    /**
     * Carries no state, and its nested Type lists the five filter choices.
     */
    object MailFilters : SearchResultUi() {
        enum class Type {
            ALL, TO, FROM, SUBJECT, MORE
        }

    }

    /**
     * sizeBytes is a Long, while updTimestamp and thumbnail may be null; defaultThumbnail is an
     * Int.
     */
    data class CloudFile(
        val name: String,
        val highlightedText: String,
        val path: String,
        val isDirective: Boolean,
        val sizeBytes: Long,
        val updTimestamp: Long?,
        val isFavorite: Boolean,
        val isSuggest: Boolean,
        val thumbnail: String?,
        val defaultThumbnail: Int,
        val blockPos: Int,
        val posInBlock: Int,
    ) : SearchResultUi()
}
