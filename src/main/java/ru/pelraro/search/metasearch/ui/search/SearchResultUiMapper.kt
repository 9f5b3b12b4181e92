/*
 * Turns one SearchResultData into the flat, ordered list of SearchResultUi rows shown by each
 * search screen: all results, mail, contacts, cloud, sites, history and suggestions. Most public
 * build methods first add a verticals row and an optional spellchecker row, then add blocks of
 * items produced by the private per-type mappers. A blockPosition counter starts at 0 and goes up
 * once for each non-empty block; that value is stored in the items and passed to analytics.
 * Building a list also sends analytics events and changes the selected vertical in the shared
 * VerticalController, so each call has side effects as well as returning rows.
 */
package ru.pelraro.search.metasearch.ui.search

import android.content.Context
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.api.UrlsBuilder
import ru.pelraro.search.metasearch.data.capability.LaunchModeManager
import ru.pelraro.search.metasearch.data.model.HighlightTextCoordinates
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.data.model.SearchResultData
import ru.pelraro.search.metasearch.ui.MailMultiselectController
import ru.pelraro.search.metasearch.ui.OpenedFrom
import ru.pelraro.search.metasearch.ui.VerticalController
import ru.pelraro.search.metasearch.util.Utils
import ru.pelraro.search.metasearch.util.ViewUtils
import ru.pelraro.search.metasearch.util.analytics.AnalyticsSuggestsBlockType
import ru.pelraro.search.metasearch.util.analytics.AnalyticsVertical
import ru.pelraro.search.metasearch.util.analytics.SearchScreenAnalyticsHelper

/**
 * Collaborators come in through the constructor. contactsCallsCallback may be null, and then no
 * contact row is marked as callable.
 */
internal class SearchResultUiMapper(
    private val context: Context,
    private val urlsBuilder: UrlsBuilder,
    private val utils: Utils,
    private val searchScreenAnalyticsHelper: SearchScreenAnalyticsHelper,
    private val viewUtils: ViewUtils,
    private val contactsCallsCallback: ContactsCallsCallback?,
    private val launchModeManager: LaunchModeManager,
    private val verticalController: VerticalController,
    private val mailMultiselectController: MailMultiselectController
) {

    /**
     * Adds a row only when the result carries a spellchecker; with null nothing is added. The four
     * fields are copied unchanged into the UI row.
     */
    private fun MutableList<SearchResultUi>.addSpellchecker(searchResult: SearchResultData) {
        searchResult.spellchecker?.let {
            val spellchecker = SearchResultUi.Spellchecker(
                fixedHighlighted = it.fixedHighlighted,
                origin = it.origin,
                originHighlighted = it.originHighlighted,
                type = it.type
            )
            add(spellchecker)
        }
    }

    /**
     * The selection is written to the shared verticalController before getVerticals() is read, so
     * the added row is built with the requested vertical already selected. Calling this also
     * leaves that vertical selected in the controller for any other reader.
     */
    private fun MutableList<SearchResultUi>.addVertical(selectedVertical: SearchResultUi.Verticals.VerticalType) {
        verticalController.setSelectedVertical(selectedVertical)
        add(verticalController.getVerticals())
    }

    /**
     * Every file in the block gets the same highlightedText and blockPos. posInBlock is the index
     * within the list passed in, which is often already cut by take(). The thumbnail is looked up
     * from the file name together with its update timestamp.
     */
    private fun cloudFileItems(
        files: List<SearchResult.CloudFile>,
        isSuggests: Boolean,
        highlightedText: String,
        blockPos: Int
    ): List<SearchResultUi.CloudFile> = files.mapIndexed { index, item ->
        SearchResultUi.CloudFile(
            name = item.name,
            highlightedText = highlightedText,
            path = item.path,
            updTimestamp = item.updTimestamp,
            sizeBytes = item.sizeBytes,
            defaultThumbnail = item.defaultThumbnail,
            isFavorite = item.isFavorite,
            isSuggest = isSuggests,
            isDirective = item.isDirective,
            thumbnail = viewUtils.getCloudFileThumbnail(item.name, item.updTimestamp),
            blockPos = blockPos,
            posInBlock = index
        )
    }

    private fun contactItems(
        contacts: List<SearchResult.Contact>,
        currentQuery: String,
        blockPos: Int,
        isSuggests: Boolean,
        openedFrom: OpenedFrom
    ): List<SearchResultUi.Contact> = contacts.mapIndexed { index, contact ->
        val name = contact.name
        val email = contact.email
        val id = contact.id
        // The avatar URL is built from the contact id, whereas mail letters build theirs from the
        // correspondent name.
        val image = urlsBuilder.buildUrl(contact.id)

        // Suggest rows get a type that depends on the screen that opened search; for example, a
        // suggest opened from MAIL or CLOUD becomes EMAILS_FROM_SUGGEST. Non-suggest rows are
        // always RESULT, whatever openedFrom is.
        val type = if (isSuggests) {
            when (openedFrom) {
                OpenedFrom.CONTACTS -> SearchResultUi.Contact.Type.CONTACT_SUGGEST
                OpenedFrom.MAIL, OpenedFrom.CLOUD -> SearchResultUi.Contact.Type.EMAILS_FROM_SUGGEST
            }
        } else {
            SearchResultUi.Contact.Type.RESULT
        }

        // If there is no callback, the elvis operator turns the null into false, so the call
        // action stays unavailable.
        val isCallAvailable = contactsCallsCallback?.canCall(name, email, id) ?: false

        SearchResultUi.Contact(
            name = name,
            email = email,
            id = id,
            image = image,
            highlightedText = currentQuery,
            posInBlock = index,
            blockPosition = blockPos,
            type = type,
            isCallAvailable = isCallAvailable
        )
    }

    /**
     * Copies each history entry one-for-one. No block or item positions are attached, unlike the
     * other mappers.
     */
    private fun historyItems(histories: List<SearchResult.History>): List<SearchResultUi.History> {
        return histories.map {
            SearchResultUi.History(
                query = it.query,
                isDeletable = it.isDeletable,
                isBeingDeleted = it.isBeingDeleted,
                type = it.type
            )
        }
    }

    /**
     * Each letter must have at least one correspondent, because first() throws
     * NoSuchElementException on an empty list. That first correspondent supplies the title, the
     * name and the avatar.
     */
    private fun mailLetterItems(
        letters: List<SearchResult.MailLetter>,
        blockPos: Int,
        isSuggests: Boolean,
        currentQuery: String,
        isWithDividers: Boolean
    ) = letters.mapIndexed { index, item ->
        val user = item.correspondents.first()
        val name = user.name

        // The title prefers the correspondent's email and falls back to the name only when the
        // email is blank or whitespace. For example, an email of "   " gives the name as the
        // title.
        val title = run {
            val email = user.email
            if (email.isBlank()) user.name else email
        }
        // In suggest mode the subtitle shows the correspondent name instead of the letter's own
        // subtitle.
        val subheader = if (isSuggests) {
            name
        } else {
            item.subtitle
        }
        val content = item.message
        val folder = item.folder
        val date = item.date.let { viewUtils.formatDate(it) }

        val avatarUrl = urlsBuilder.buildUrl(name)
        // Selection state is read from mailMultiselectController when the row is built. A letter
        // selected later only shows as selected after the list is rebuilt.
        val selected = mailMultiselectController.isLetterSelected(item.id)

        SearchResultUi.MailLetter(
            id = item.id,
            title = title,
            subtitle = subheader,
            message = content,
            folder = folder,
            highlightedText = currentQuery,
            date = date,
            image = avatarUrl,
            blockPosition = blockPos,
            posInBlock = index,
            isSuggest = isSuggests,
            hasAttach = item.hasAttach,
            isUnread = item.isUnread,
            isSelected = selected,
            isFlagged = item.isFlagged,
            hasDivider = isWithDividers,
            letterData = item
        )
    }

    private fun serpSiteItems(sites: List<SearchResult.SerpSite>): List<SearchResultUi.SerpSite> {
        return sites.mapIndexed { index, site ->
            val host = utils.extractHostWithoutWww(site.url)
            // The favicon is decoded from Base64 only when it is non-blank; otherwise faviconBytes
            // is null.
            val logo = if (site.favicon.isNotBlank()) utils.decodeBase64ToList(site.favicon) else null
            // A missing timestamp gives a null time label. A present one is converted to Long
            // before it is formatted.
            val lastActivityLabel = site.timestamp?.let { viewUtils.formatTimeLabel(it.toLong()) }

            SearchResultUi.SerpSite(
                id = site.id,
                title = site.title,
                url = host,
                content = site.content,
                imageUrl = site.imageUrl,
                faviconBytes = logo,
                navigationLink = site.navigationLink,
                isVerified = site.isVerified,
                timeLabel = lastActivityLabel,
                posInBlock = index
            )
        }
    }

    /**
     * Rows are added in this order: verticals, spellchecker, then files. The file block is always
     * block 0, and only a "shown" event is tracked for it, with no click event as in the
     * all-results screen.
     */
    fun buildCloudResults(result: SearchResultData, currentQuery: String): List<SearchResultUi> {
        return mutableListOf<SearchResultUi>().apply {
            addVertical(SearchResultUi.Verticals.VerticalType.CLOUD)
            addSpellchecker(result)
            if (result.cloudFiles.isNotEmpty()) {
                searchScreenAnalyticsHelper
                    .trackSuggestsBlockShown(AnalyticsVertical.CLOUD, AnalyticsSuggestsBlockType.CLOUD, 0)
                addAll(
                    cloudFileItems(
                        files = result.cloudFiles,
                        isSuggests = false,
                        highlightedText = currentQuery,
                        blockPos = 0
                    )
                )
            }
        }
    }

    fun buildContactResults(
        searchResult: SearchResultData,
        currentQuery: String,
        openedFrom: OpenedFrom
    ): List<SearchResultUi> {
        return mutableListOf<SearchResultUi>().apply {
            // When the app runs in contacts-only mode, the verticals row is left out, so the
            // spellchecker or the first contact becomes the top row.
            if (!launchModeManager.contactsOnly) {
                addVertical(SearchResultUi.Verticals.VerticalType.CONTACTS)
            }
            addSpellchecker(searchResult)
            if (searchResult.contacts.isNotEmpty()) {
                searchScreenAnalyticsHelper
                    .trackSuggestsBlockShown(AnalyticsVertical.CONTACTS, AnalyticsSuggestsBlockType.CONTACTS, 0)
                addAll(
                    contactItems(
                        contacts = searchResult.contacts,
                        currentQuery = currentQuery,
                        blockPos = 0,
                        isSuggests = false,
                        openedFrom = openedFrom
                    )
                )
            }
        }
    }

    /**
     * Returns only the history rows, with no verticals row and no spellchecker.
     */
    fun buildHistoryResults(searchResult: SearchResultData): List<SearchResultUi> {
        return historyItems(searchResult.history)
    }

    fun buildMailResults(searchResult: SearchResultData, currentQuery: String): List<SearchResultUi> {
        return mutableListOf<SearchResultUi>().apply {
            addVertical(SearchResultUi.Verticals.VerticalType.MAIL)
            // The filters row is added even when there are no letters, so the mail screen keeps
            // its filters on an empty result.
            add(SearchResultUi.MailFilters)
            addSpellchecker(searchResult)
            if (searchResult.mailLetters.isNotEmpty()) {
                searchScreenAnalyticsHelper.trackSuggestsBlockShown(AnalyticsVertical.MAIL, AnalyticsSuggestsBlockType.MAIL, 0)
                // On this screen the letters are not capped and are drawn with dividers, unlike
                // the all-results and suggest blocks.
                addAll(
                    mailLetterItems(
                        letters = searchResult.mailLetters,
                        blockPos = 0,
                        isSuggests = false,
                        currentQuery = currentQuery,
                        isWithDividers = true
                    )
                )
            }
        }
    }

    fun buildAllResults(searchResult: SearchResultData, currentQuery: String, openedFrom: OpenedFrom): List<SearchResultUi> {
        // resultCount only sets the starting capacity of the list; the number of rows can differ
        // from it. Blocks are added in this order: mail, contacts, cloud, sites. blockPosition
        // counts only the blocks that are present, so with no letters but with contacts and files,
        // contacts are block 0 and cloud is block 1.
        return ArrayList<SearchResultUi>(searchResult.resultCount).apply {
            var blockPosition = 0

            addVertical(SearchResultUi.Verticals.VerticalType.ALL)
            addSpellchecker(searchResult)

            if (searchResult.mailLetters.isNotEmpty()) {
                val header = context.getString(R.string.superappsearch_verticals_letters)
                add(SearchResultUi.HeaderResult(header, SearchResultUi.HeaderResult.Type.MAIL))
                add(SearchResultUi.MailFilters)
                // At most five letters are shown here. A header and the filters row come before
                // them.
                addAll(
                    mailLetterItems(
                        letters = searchResult.mailLetters.take(5),
                        blockPos = blockPosition,
                        isSuggests = false,
                        currentQuery = currentQuery,
                        isWithDividers = false
                    )
                )
                // The "more letters" button appears only with six or more letters. Analytics still
                // receives the full letter count, not the five shown.
                if (searchResult.mailLetters.size > 5) {
                    add(SearchResultUi.SearchButton(context.getString(R.string.superappsearch_mail_more_letters), SearchResultUi.SearchButton.Type.MORE_LETTERS))
                }
                trackSuggestsBlock(searchScreenAnalyticsHelper, AnalyticsSuggestsBlockType.MAIL, blockPosition, searchResult.mailLetters.size)
                ++blockPosition
            }

            if (searchResult.contacts.isNotEmpty()) {
                val header = context.getString(R.string.superappsearch_verticals_contacts)
                add(SearchResultUi.HeaderResult(header, SearchResultUi.HeaderResult.Type.CONTACTS))
                // Contacts are capped at five, with no "more" button. Analytics again gets the
                // untruncated size.
                addAll(
                    contactItems(
                        contacts = searchResult.contacts.take(5),
                        currentQuery = currentQuery,
                        blockPos = blockPosition,
                        isSuggests = false,
                        openedFrom = openedFrom
                    )
                )
                trackSuggestsBlock(searchScreenAnalyticsHelper, AnalyticsSuggestsBlockType.CONTACTS, blockPosition, searchResult.contacts.size)
                ++blockPosition
            }

            val isCloudFixes = searchResult.cloudFiles.isNotEmpty()
            if (isCloudFixes) {
                val header = context.getString(R.string.superappsearch_verticals_cloud)
                add(SearchResultUi.HeaderResult(header, SearchResultUi.HeaderResult.Type.CLOUD))
                // Cloud files are capped at five as well, and the header is added only when at
                // least one file exists.
                addAll(
                    cloudFileItems(
                        files = searchResult.cloudFiles.take(5),
                        isSuggests = false,
                        highlightedText = currentQuery,
                        blockPos = blockPosition
                    )
                )
                trackSuggestsBlock(searchScreenAnalyticsHelper, AnalyticsSuggestsBlockType.CLOUD, blockPosition, searchResult.cloudFiles.size)
                ++blockPosition
            }

            // True when any of the mail, contact or cloud blocks was added above, even though the
            // name mentions only letters and contacts.
            val isLettersAndContacts = searchResult.mailLetters.isNotEmpty() ||
                searchResult.contacts.isNotEmpty() ||
                searchResult.cloudFiles.isNotEmpty()

            // The notice is shown only when none of those blocks exist but the result is not empty
            // overall, for example when only sites were found.
            if (!isLettersAndContacts && !searchResult.isEmpty) {
                val noImportantDataMessageFirstPart =
                    context.getString(R.string.superappsearch_no_important_data)
                // The suffix is a space, an opening quote, the query and a closing quote. The
                // query therefore starts at first-part length + 2, and the last index is the
                // closing quote. For example, a 10-character first part and query "abc" give a
                // 16-character message with start 12 and end 15.
                val noImportantDataMessageSecondPart = " «$currentQuery»"
                val noImportantDataMessage =
                    "$noImportantDataMessageFirstPart$noImportantDataMessageSecondPart"

                // Highlights the query between the quotes
                val noImportantDataHighlightedCoordinates = HighlightTextCoordinates(
                    startIndex = noImportantDataMessageFirstPart.length + 2,
                    endIndex = noImportantDataMessage.length - 1
                )
                val noLettersAndContacts = SearchResultUi.NoLettersAndContacts(
                    text = noImportantDataMessage,
                    boldTextCoordinates = noImportantDataHighlightedCoordinates
                )
                add(noLettersAndContacts)
            }

            if (searchResult.serpSites.isNotEmpty()) {
                // Sites get a "sites" header when a personal block is above them. Otherwise they
                // get a general "what's found" header whose type is null.
                if (isLettersAndContacts) {
                    val header = context.getString(R.string.superappsearch_verticals_sites)
                    SearchResultUi.HeaderResult(header, SearchResultUi.HeaderResult.Type.SITES)
                } else {
                    val header = context.getString(R.string.superappsearch_whats_found)
                    SearchResultUi.HeaderResult(header, null)
                }.also(::add)
                // Sites are not capped, unlike the three blocks above.
                addAll(serpSiteItems(sites = searchResult.serpSites))
                trackSuggestsBlock(searchScreenAnalyticsHelper, AnalyticsSuggestsBlockType.SITES, blockPosition, searchResult.serpSites.size)
                ++blockPosition
            }
        }
    }

    /**
     * Adds the verticals row, the spellchecker and all sites. This path sends no analytics events.
     */
    fun buildSiteResults(result: SearchResultData): List<SearchResultUi> {
        return mutableListOf<SearchResultUi>().apply {
            addVertical(SearchResultUi.Verticals.VerticalType.SITES)
            addSpellchecker(result)
            if (result.serpSites.isNotEmpty()) {
                addAll(serpSiteItems(sites = result.serpSites))
            }
        }
    }

    fun buildSuggestResults(
        searchResult: SearchResultData,
        currentQuery: String,
        openedFrom: OpenedFrom
    ): List<SearchResultUi> {
        // Builds the suggest dropdown in this order: autocomplete, history, mail, contacts, cloud,
        // search-all button, text suggests. Dividers separate history from results and results
        // from text suggests. blockPosition goes up only for blocks that are present.
        return ArrayList<SearchResultUi>(searchResult.resultCount).apply {
            var blockPosition = 0

            val isHistories = searchResult.history.isNotEmpty()
            val isTextSuggest = searchResult.textSuggests.isNotEmpty()
            val isMailLetters = searchResult.mailLetters.isNotEmpty()
            val isContacts = searchResult.contacts.isNotEmpty()
            val isCloudFixes = searchResult.cloudFiles.isNotEmpty()
            val isResults = isMailLetters || isContacts || isCloudFixes

            // The cap is 2 when text suggests exist and 3 otherwise. For example, with 4 letters
            // and some text suggests, only 2 letters are shown.
            val maxMailAndCloud = if (isTextSuggest) 2 else 3

            // All autocomplete entries are grouped into one row, and each entry carries the same
            // block position.
            if (searchResult.autoCompleteSuggests.isNotEmpty()) {
                searchResult.autoCompleteSuggests
                    .map { SearchResultUi.AutoCompleteSuggests.Data(it.textToDisplay, it.textToInsert, blockPosition) }
                    .let(SearchResultUi::AutoCompleteSuggests)
                    .also(::add)
                trackSuggestBlockItem(searchScreenAnalyticsHelper, searchResult, blockPosition, AnalyticsSuggestsBlockType.PADS)
                ++blockPosition
            }

            if (searchResult.history.isNotEmpty()) {
                // At most two history entries appear in suggestions.
                addAll(historyItems(searchResult.history.take(2)))
                trackSuggestBlockItem(searchScreenAnalyticsHelper, searchResult, blockPosition, AnalyticsSuggestsBlockType.HISTORY)
                ++blockPosition
            }

            // The divider is added only when history and personal results are both present, so it
            // never sits at the top or bottom on its own.
            if (isResults && isHistories) {
                add(SearchResultUi.Divider)
            }

            // Mail, contacts and cloud share the same per-type cap. The "all results" button is
            // added after them whenever at least one of the three is present.
            if (isResults) {
                if (searchResult.mailLetters.isNotEmpty()) {
                    addAll(
                        mailLetterItems(
                            letters = searchResult.mailLetters.take(maxMailAndCloud),
                            blockPos = blockPosition,
                            isSuggests = true,
                            currentQuery = currentQuery,
                            isWithDividers = false
                        )
                    )
                    trackSuggestBlockItem(searchScreenAnalyticsHelper, searchResult, blockPosition, AnalyticsSuggestsBlockType.MAIL)
                    ++blockPosition
                }
                if (searchResult.contacts.isNotEmpty()) {
                    addAll(
                        contactItems(
                            contacts = searchResult.contacts.take(maxMailAndCloud),
                            currentQuery = currentQuery,
                            blockPos = blockPosition,
                            isSuggests = true,
                            openedFrom = openedFrom
                        )
                    )
                    trackSuggestBlockItem(searchScreenAnalyticsHelper, searchResult, blockPosition, AnalyticsSuggestsBlockType.CONTACTS)
                    ++blockPosition
                }
                if (searchResult.cloudFiles.isNotEmpty()) {
                    addAll(
                        cloudFileItems(
                            files = searchResult.cloudFiles.take(maxMailAndCloud),
                            isSuggests = true,
                            highlightedText = currentQuery,
                            blockPos = blockPosition
                        )
                    )
                    trackSuggestBlockItem(searchScreenAnalyticsHelper, searchResult, blockPosition, AnalyticsSuggestsBlockType.CLOUD)
                    ++blockPosition
                }
                // The button is a SearchButton of type ALL_SUGGEST, placed right after the last
                // personal block.
                add(SearchResultUi.SearchButton(context.getString(R.string.superappsearch_all_results_about), SearchResultUi.SearchButton.Type.ALL_SUGGEST))
            }

            // This divider separates personal results from text suggests and is skipped if either
            // side is missing.
            if (isTextSuggest && isResults) {
                add(SearchResultUi.Divider)
            }

            if (isTextSuggest) {
                // Each text suggest stores its index within the suggest list and the shared block
                // position, and it is highlighted with the current query.
                val items = searchResult.textSuggests.mapIndexed { index, item ->
                    SearchResultUi.TextSuggest(item.text, currentQuery, item.richData, index, blockPosition)
                }
                addAll(items)
                trackSuggestBlockItem(searchScreenAnalyticsHelper, searchResult, blockPosition, AnalyticsSuggestsBlockType.QUERIES)
                ++blockPosition
            }
        }
    }

    companion object {
        /**
         * Used only by the all-results screen. It always reports the ALL vertical and sends a
         * "shown" event followed by a "click" event that carries the total item count of the
         * block.
         */
        private fun trackSuggestsBlock(
            analytics: SearchScreenAnalyticsHelper,
            type: AnalyticsSuggestsBlockType,
            blockPosition: Int,
            count: Int
        ) {
            val vertical = AnalyticsVertical.ALL
            analytics.trackSuggestsBlockShown(vertical, type, blockPosition)
            analytics.trackSuggestsBlockClick(vertical, type, blockPosition, count)
        }

        /**
         * Used by the suggest list. It sends one event per block with the result's qid and online
         * flag, whatever the number of items in that block.
         */
        private fun trackSuggestBlockItem(
            analytics: SearchScreenAnalyticsHelper,
            data: SearchResultData,
            blockPosition: Int,
            type: AnalyticsSuggestsBlockType
        ) {
            analytics.trackSuggestClick(data.qid, type, blockPosition, data.isOnline)
        }
    }
}
