/*
 * Turns search-screen events into analytics calls on two handlers, searchAnalytics and
 * newSearchAnalytics, and often sends one event to both with differently shaped parameters. The
 * helper keeps the state those calls need: the current query (qid, online flag, query text), the
 * input source, the current and previous vertical, the current and previous mail filter, the last
 * mail filter params and the positions of shown suggest blocks. onSearchResult and
 * updateQueryRequest refresh the query state, updateSearchInputSource sets the source and
 * vertical, and trackSuggestsBlockShown records block positions. The other methods read this
 * state, so each event carries whatever values were set last. Visible list items are reported once
 * each, until the next accepted search result clears the set of shown items.
 */
package ru.pelraro.search.metasearch.util.analytics

import java.util.EnumMap
import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.data.model.SearchResultData
import ru.pelraro.search.metasearch.data.model.SearchResultType
import ru.pelraro.search.metasearch.data.provider.SearchQidProvider
import ru.pelraro.search.metasearch.ui.mailfilters.MailFiltersViewState
import ru.pelraro.search.metasearch.ui.search.SearchResultUi
import ru.pelraro.search.metasearch.ui.search.SearchViewModel
import ru.pelraro.ui.advancedfiltersview.AdvancedFiltersView

/**
 * Holds unsynchronized mutable state, so calls made from different threads at once could
 * interleave their updates. searchQidProvider is optional; when it is null, updateQueryRequest
 * does not push the qid anywhere.
 */
internal class SearchScreenAnalyticsHelper(
    private val searchAnalytics: SearchAnalyticsHandler,
    private val newSearchAnalytics: NewSearchAnalyticsHandler,
    private val searchQidProvider: SearchQidProvider?,
) {

    /**
     * Starts with an empty qid and the default query. onSearchResult changes qid and isOnline, and
     * updateQueryRequest changes queryRequest.
     */
    private var currentQuery: CurrentQuery = CurrentQuery()
    /**
     * Where the search input was opened from. Several events branch on whether this is
     * SEARCH_HISTORY.
     */
    private var inputActionFrom: AnalyticsSearchInputActionFrom = AnalyticsSearchInputActionFrom.SEARCH_HISTORY
    /**
     * previousVertical moves only when updateSearchInputSource receives a non-null vertical, and
     * trackVerticalSwitch compares against it.
     */
    private var vertical: AnalyticsVertical = AnalyticsVertical.ALL
    private var previousVertical: AnalyticsVertical = AnalyticsVertical.ALL
    /**
     * Filter parameters from the last updateMailFilters call. The value is null until then, and
     * mail filter clicks on the ALL vertical are dropped while it is null.
     */
    private var mailFilters: List<String>? = null
    /**
     * mailFilter and previousMailFilter shift only in onMailFilterSelected, and only on the MAIL
     * vertical.
     */
    private var mailFilter: AnalyticsMailFilter = AnalyticsMailFilter.ALL
    private var previousMailFilter: AnalyticsMailFilter = AnalyticsMailFilter.ALL
    /**
     * Public, so the owner sets it from outside. It is read only when a result that is neither
     * history nor suggests is reported through showQuery.
     */
    var submitType: AnalyticsSubmitType = AnalyticsSubmitType.HISTORY
    /**
     * Maps a suggest block type name to the position where that block was shown;
     * trackSuggestsBlockShown writes it. Readers add one to the stored value, and a missing key
     * gives 1 or null, depending on the reader.
     */
    private val blockPositions: MutableMap<String, Int> = LinkedHashMap()

    /**
     * Items already reported by trackVisibleItems for the current result. Membership uses the
     * items' equals and hashCode, and onSearchResult clears the set.
     */
    private val shownItems: MutableSet<SearchResultUi> = HashSet()
    /**
     * The last accepted result for each result type, used to drop repeats of the same request.
     */
    private val resultDetailsByType: MutableMap<SearchResultType, ResultDetails> = EnumMap(SearchResultType::class.java)
    /**
     * The two most recent FiltersConfig values passed to onFilterChanged. They are compared to
     * find which filter changed.
     */
    private var previousFiltersConfig: AdvancedFiltersView.FiltersConfig? = null
    private var currentFiltersConfig: AdvancedFiltersView.FiltersConfig? = null

    /**
     * Always replaces the input source. A null vertical leaves both vertical fields untouched, so
     * the previous vertical moves only when a new one is given. Example: ALL, then MAIL, then null
     * leaves vertical MAIL and previousVertical ALL.
     */
    fun updateSearchInputSource(
        from: AnalyticsSearchInputActionFrom,
        vertical: AnalyticsVertical?
    ) {
        inputActionFrom = from
        if (vertical != null) {
            previousVertical = this.vertical
            this.vertical = vertical
        }
    }

    /**
     * Marks the query online again only when the request actually changes; an equal request keeps
     * the current online flag. The qid is not changed here, so the provider receives the qid of
     * the last accepted result. It receives that qid on every call, even when nothing changed.
     */
    fun updateQueryRequest(value: SearchViewModel.QueryRequest) {
        if (currentQuery.queryRequest != value) {
            currentQuery = currentQuery.copy(
                isOnline = true,
                queryRequest = value
            )
        }
        searchQidProvider?.setQid(currentQuery.qid)
    }

    /**
     * Rebuilds the filter params on every call. It emits showMailFilter only on the ALL vertical,
     * only while online and only once a MAIL block position has been recorded. The position is
     * sent one-based, so a stored 0 is sent as 1.
     */
    fun updateMailFilters(
        mailFiltersData: MailFiltersData,
        mailFiltersViewState: MailFiltersViewState,
        filtersConfig: AdvancedFiltersView.FiltersConfig?,
    ) {
        mailFilters = buildMailFilterParams(mailFiltersData, mailFiltersViewState, filtersConfig)
        if (vertical == AnalyticsVertical.ALL &&
            blockPositions["MAIL"] != null &&
            currentQuery.isOnline
        ) {
            newSearchAnalytics.showMailFilter(
                qid = currentQuery.qid,
                vertical = vertical,
                blockType = AnalyticsVertical.MAIL,
                blockPosition = blockPositions["MAIL"]?.plus(1),
                activeFilter = mailFilters!!
            )
        }
    }

    /**
     * Sends only the name of the search type from the view state, together with the current qid.
     */
    fun trackMailFiltersState(currentMailFiltersViewState: MailFiltersViewState) {
        newSearchAnalytics.showFilter(currentQuery.qid, currentMailFiltersViewState.mailFiltersSearchType.name)
    }

    /**
     * Reports a received search result. A result of an already reported request
     * is reported again only when it turns from offline to online.
     */
    fun onSearchResult(result: SearchResultData) {
        // The lookup is per result type, so HISTORY, SUGGESTS and the other types each keep their
        // own request record.
        val details = resultDetailsByType[result.type]
        val isNewRequest = details == null || details.requestId != result.requestId
        // Example for one type: request r1 arriving offline is reported, with pqid set to its qid.
        // r1 arriving offline again is dropped. r1 arriving online is reported again and keeps the
        // first pqid. r1 arriving online once more is dropped. A different requestId always counts
        // as new.
        if (!isNewRequest) {
            if (!result.isOnline) return
            if (details!!.isOnline) return
        }
        // Clearing here lets trackVisibleItems report every row again for the new result.
        shownItems.clear()
        // From here on, the query carries this result's qid and online flag. All later events use
        // them until the next accepted result.
        currentQuery = currentQuery.copy(qid = result.qid, isOnline = result.isOnline)
        // pqid stays tied to the first report of a request, so the offline and online reports of
        // one request share it.
        val newDetails = ResultDetails(
            requestId = result.requestId,
            pqid = if (isNewRequest) result.qid else details!!.pqid,
            isOnline = result.isOnline
        )
        resultDetailsByType[result.type] = newDetails
        // History and suggest results go to their own trackers. Every other type is reported as a
        // query, with the externally set submitType and the current vertical.
        when (result.type) {
            SearchResultType.HISTORY -> trackSearchResults(result.qid, result.history.size)
            SearchResultType.SUGGESTS -> trackSuggestsShown(result.qid, result.resultCount)
            else -> searchAnalytics.showQuery(
                result.qid,
                newDetails.pqid,
                vertical,
                submitType,
                currentQuery.queryRequest.query,
                result.isOnline
            )
        }
    }

    fun trackScreenOpened() {
        searchAnalytics.showOfflineSplash()
    }

    /**
     * Public, and also called from onSearchResult for HISTORY results. The qid argument goes only
     * to searchAnalytics; newSearchAnalytics uses currentQuery.qid, which onSearchResult has just
     * set to the same value.
     */
    fun trackSearchResults(qid: String, size: Int) {
        searchAnalytics.showHistory(qid, size, currentQuery.isOnline)
        newSearchAnalytics.showHistory(
            currentQuery.qid,
            size,
            inputActionFrom.toSearchFromParam()
        )
    }

    fun trackHistoryClicked(history: SearchResultUi.History, position: Int) {
        searchAnalytics.openHistoryItem(
            currentQuery.qid,
            position,
            false,
            history.query,
            currentQuery.isOnline
        )
    }

    /**
     * Same event as trackHistoryClicked, with the flag set to true to mark a removal instead of an
     * open.
     */
    fun trackHistoryRemoved(history: SearchResultUi.History, position: Int) {
        searchAnalytics.openHistoryItem(
            currentQuery.qid,
            position,
            true,
            history.query,
            currentQuery.isOnline
        )
    }

    /**
     * isDelete is converted with toParam, so a tap on the row and a tap on its delete button share
     * one event.
     */
    fun trackHistoryDeleteClick(history: SearchResultUi.History, position: Int, isDelete: Boolean) {
        newSearchAnalytics.clickHistoryItem(
            qid = currentQuery.qid,
            position = position,
            type = history.type.toParam(),
            isDeleteClicked = isDelete.toParam(),
            from = inputActionFrom.toSearchFromParam(),
        )
    }

    fun trackSearchCancel() {
        newSearchAnalytics.showSearchInput(inputActionFrom.toSearchFromParam())
    }

    /**
     * Only contact, mail, site and cloud results are reported. Page and position come from the
     * result count through the pageCount and remainingCountOnPage helpers; other types send
     * nothing.
     */
    fun trackResultClick(result: SearchResultData) {
        when (result.type) {
            SearchResultType.CONTACTS, SearchResultType.MAIL,
            SearchResultType.SITES, SearchResultType.CLOUD -> {
                val page = result.resultCount.pageCount()
                val pos = result.resultCount.remainingCountOnPage(page)
                newSearchAnalytics.showResult(result.qid, vertical, page, pos)
            }
            else -> {}
        }
    }

    /**
     * Walks the inclusive range first..last of currentList, so both bounds must be valid indexes;
     * when first is greater than last, nothing is reported. Each item is reported at most once
     * until onSearchResult clears shownItems, so scrolling back does not repeat events. The
     * position sent is the list index i, not a position within a block.
     */
    fun trackVisibleItems(first: Int, last: Int, currentList: List<SearchResultUi>) {
        for (i in first..last) {
            val item = currentList[i]
            if (!shownItems.contains(item)) {
                shownItems.add(item)
                when (item) {
                    is SearchResultUi.History -> {
                        searchAnalytics.showHistoryItem(
                            qid = currentQuery.qid,
                            position = i,
                            suggestQuery = item.query,
                            isOnline = currentQuery.isOnline
                        )

                        newSearchAnalytics.showHistoryItem(
                            qid = currentQuery.qid,
                            type = item.type.toParam(),
                            position = i,
                            from = inputActionFrom.toSearchFromParam(),
                        )
                    }
                    is SearchResultUi.AutoCompleteSuggests -> {
                        // Sends one searchAnalytics event per suggest in the row, each with the
                        // row index and its own index in the row. Then it sends a single
                        // newSearchAnalytics event with the number of suggests.
                        item.suggests.forEachIndexed { index, data ->
                            searchAnalytics.showSuggestItem(
                                qid = currentQuery.qid,
                                position = i,
                                posInBlock = index,
                                blockPosition = data.blockPosition,
                                blockType = AnalyticsSuggestsBlockType.PADS,
                                text = data.textToDisplay,
                                suggestQuery = currentQuery.queryRequest.query,
                                isOnline = currentQuery.isOnline
                            )
                        }
                        newSearchAnalytics.showAutocomplete(
                            currentQuery.qid,
                            currentQuery.queryRequest.query,
                            item.suggests.size
                        )
                    }
                    is SearchResultUi.TextSuggest -> {
                        searchAnalytics.showSuggestItem(
                            qid = currentQuery.qid,
                            position = i,
                            posInBlock = item.posInBlock,
                            blockPosition = item.blockPosition,
                            blockType = AnalyticsSuggestsBlockType.QUERIES,
                            text = item.text,
                            suggestQuery = currentQuery.queryRequest.query,
                            isOnline = currentQuery.isOnline
                        )
                    }
                    is SearchResultUi.MailLetter -> {
                        // Letters shown as suggestions are reported as MAIL suggest items; full
                        // letter results go to showMail.
                        if (item.isSuggest) {
                            searchAnalytics.showSuggestItem(
                                qid = currentQuery.qid,
                                position = i,
                                posInBlock = item.posInBlock,
                                blockPosition = item.blockPosition,
                                blockType = AnalyticsSuggestsBlockType.MAIL,
                                text = item.title,
                                suggestQuery = currentQuery.queryRequest.query,
                                isOnline = currentQuery.isOnline
                            )
                        } else {
                            searchAnalytics.showMail(
                                qid = currentQuery.qid,
                                letterId = item.id,
                                messageDate = item.letterData.date,
                                vertical = vertical,
                                position = i,
                                posInBlock = item.posInBlock,
                                blockPosition = item.blockPosition,
                                isOnline = currentQuery.isOnline
                            )
                            // The new handler gets the letter only while online, and only when the
                            // input was not opened from search history.
                            if (currentQuery.isOnline && inputActionFrom != AnalyticsSearchInputActionFrom.SEARCH_HISTORY) {
                                // The list index is lowered by 2 on the ALL vertical and by 1
                                // elsewhere. For example, i = 5 gives 3 on ALL and 4 on MAIL, and
                                // that lowered value is used both as pos and to derive the page.
                                val position = i - (if (vertical == AnalyticsVertical.ALL) 2 else 1)
                                newSearchAnalytics.showMail(
                                    qid = currentQuery.qid,
                                    vertical = vertical,
                                    page = position.pageCount(),
                                    pos = position,
                                )
                            }
                        }
                    }
                    is SearchResultUi.Contact -> {
                        // RESULT contacts go to showContact. Other contact types are reported as
                        // CONTACTS suggest items plus a quick-answer event with a one-based
                        // posInBlock.
                        if (item.type == SearchResultUi.Contact.Type.RESULT) {
                            searchAnalytics.showContact(
                                qid = currentQuery.qid,
                                vertical = vertical,
                                phoneNumber = item.id,
                                position = i,
                                posInBlock = item.posInBlock,
                                blockPosition = item.blockPosition,
                                isCallAvailable = item.isCallAvailable,
                                isOnline = currentQuery.isOnline,
                            )
                        } else {
                            searchAnalytics.showSuggestItem(
                                qid = currentQuery.qid,
                                position = i,
                                posInBlock = item.posInBlock,
                                blockPosition = item.blockPosition,
                                blockType = AnalyticsSuggestsBlockType.CONTACTS,
                                text = item.name,
                                suggestQuery = currentQuery.queryRequest.query,
                                isOnline = currentQuery.isOnline,
                                phoneNumber = item.id,
                                isCallAvailable = item.isCallAvailable,
                            )
                            newSearchAnalytics.showQuickAnswerItem(
                                qid = currentQuery.qid,
                                type = item.type.toParam(),
                                posInBlock = item.posInBlock + 1,
                            )
                        }
                        // Runs after both branches above, so on the CONTACTS vertical every
                        // contact also produces a showContact event on the new handler.
                        if (vertical == AnalyticsVertical.CONTACTS) {
                            newSearchAnalytics.showContact(
                                qid = currentQuery.qid,
                                vertical = vertical,
                                position = i,
                                toShowButton = item.isCallAvailable.toParam()
                            )
                        }
                    }
                    is SearchResultUi.SearchButton -> {
                        when (item.type) {
                            // ALL_SUGGEST always goes to searchAnalytics, but goes to the new
                            // handler only while online.
                            SearchResultUi.SearchButton.Type.ALL_SUGGEST -> {
                                searchAnalytics.showMore(currentQuery.qid)
                                if (currentQuery.isOnline) {
                                    newSearchAnalytics.showMore(currentQuery.qid)
                                }
                            }
                            SearchResultUi.SearchButton.Type.MORE_LETTERS -> {
                                searchAnalytics.showMoreMail()
                                // Looks up the block position under AnalyticsVertical.MAIL.param
                                // and sends it one-based. With no recorded position it falls back
                                // to 1.
                                val blockPosition = blockPositions[AnalyticsVertical.MAIL.param]?.plus(1) ?: 1
                                newSearchAnalytics.showMoreMail(
                                    qid = currentQuery.qid,
                                    vertical = vertical,
                                    verticalFrom = AnalyticsVertical.MAIL,
                                    blockPosition = blockPosition
                                )
                            }
                            else -> {}
                        }
                    }
                    is SearchResultUi.SerpSite -> {
                        searchAnalytics.showUrlItem(
                            currentQuery.qid,
                            item.url,
                            vertical,
                            i,
                            item.posInBlock,
                            currentQuery.isOnline
                        )
                        // Site rows reach the new handler only on the SITES vertical.
                        if (vertical == AnalyticsVertical.SITES) {
                            newSearchAnalytics.showSite(currentQuery.qid, i, item.url)
                        }
                    }
                    is SearchResultUi.MailFilters -> {
                        searchAnalytics.showFilter(
                            currentQuery.qid,
                            vertical,
                            i
                        )
                    }
                    is SearchResultUi.Spellchecker -> {
                        searchAnalytics.showSpellchecker(
                            currentQuery.qid,
                            vertical,
                            item.type,
                            item.origin
                        )
                    }
                    is SearchResultUi.CloudFile -> {
                        searchAnalytics.showCloud(
                            currentQuery.qid,
                            vertical,
                            item.blockPos,
                            i,
                            item.posInBlock,
                            item.isDirective,
                            item.thumbnail != null,
                            item.updTimestamp,
                            currentQuery.isOnline
                        )
                        // Files reach the new handler only on the CLOUD vertical, with the type
                        // and formatted date taken from the item.
                        if (vertical == AnalyticsVertical.CLOUD) {
                            newSearchAnalytics.showFile(
                                qid = currentQuery.qid,
                                position = i,
                                type = item.toParam(),
                                date = item.formatUpdateDate()
                            )
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    fun trackSearchScreenShown() {
        searchAnalytics.openOfflineSplash()
    }

    fun trackSearchSubmitted() {
        searchAnalytics.showBack(currentQuery.qid)
        newSearchAnalytics.clickBack(currentQuery.qid, inputActionFrom.toSearchFromParam())
    }

    fun trackSearchInputClosed() {
        searchAnalytics.openSearchInput(inputActionFrom)
    }

    fun trackSearchInputAction() {
        searchAnalytics.showSearchInput(inputActionFrom)
    }

    fun trackAllSuggestClick() {
        searchAnalytics.openMore(currentQuery.qid)
        newSearchAnalytics.clickMore(currentQuery.qid)
    }

    /**
     * contentFrom is the source parameter when the input came from search history, and the current
     * vertical otherwise. trackSearchAction uses the same rule.
     */
    fun logErrorMessage(text: String) {
        newSearchAnalytics.showSnackbar(
            snackbarMessage = text,
            contentFrom = if (this.inputActionFrom == AnalyticsSearchInputActionFrom.SEARCH_HISTORY)
                inputActionFrom.toSearchFromParam() else vertical
        )
    }

    fun trackSearchAction(action: String) {
        newSearchAnalytics.clickSnackbar(
            snackbarAction = action,
            contentFrom = if (this.inputActionFrom == AnalyticsSearchInputActionFrom.SEARCH_HISTORY)
                inputActionFrom.toSearchFromParam() else vertical
        )
    }

    fun trackSearchReturn() {
        searchAnalytics.openOfflineNotify(currentQuery.qid, vertical)
    }

    fun logOfflineError() {
        searchAnalytics.showOfflineNotify(currentQuery.qid, vertical)
    }

    /**
     * Reports the tab passed in, not the stored vertical. This method does not change the stored
     * vertical.
     */
    fun trackVerticalTab(analyticsVertical: AnalyticsVertical) {
        searchAnalytics.openVertical(analyticsVertical, currentQuery.qid, currentQuery.isOnline)
    }

    /**
     * The block position is read under the upper-cased header type name and sent one-based, or as
     * 1 when that block was never recorded. The event always names ALL as the vertical.
     */
    fun trackHeaderShown(analyticsVertical: AnalyticsVertical, headerType: SearchResultUi.HeaderResult.Type) {
        searchAnalytics.openVerticalAll(analyticsVertical, currentQuery.qid, currentQuery.isOnline)

        val blockPosition = blockPositions[headerType.name.uppercase()]?.plus(1) ?: 1
        newSearchAnalytics.clickShowAll(
            qid = currentQuery.qid,
            vertical = AnalyticsVertical.ALL,
            verticalFrom = headerType,
            blockPosition = blockPosition
        )
    }

    /**
     * The click event depends on the vertical. ALL reports a block click with a one-based
     * posInBlock, CONTACTS reports the list position and its page, and other verticals send
     * nothing to the new handler. callContact is sent on every vertical, and non-RESULT contacts
     * also get a quick-answer click; every call here uses withCall true.
     */
    fun trackContactOpened(contact: SearchResultUi.Contact, position: Int) {
        when (vertical) {
            AnalyticsVertical.ALL -> {
                newSearchAnalytics.clickBlockWithCallButton(
                    qid = currentQuery.qid,
                    vertical = vertical,
                    verticalFrom = AnalyticsVertical.CONTACTS,
                    blockPosition = contact.posInBlock.plus(1),
                    withCall = true.toParam()
                )
            }
            AnalyticsVertical.CONTACTS -> {
                newSearchAnalytics.clickContact(
                    qid = currentQuery.qid,
                    vertical = vertical,
                    position = position,
                    page = position.pageCount(),
                    withCall = true.toParam()
                )
            }
            else -> {}
        }
        searchAnalytics.callContact(
            currentQuery.qid,
            vertical,
            contact.id,
            position,
            contact.posInBlock,
            contact.blockPosition,
            currentQuery.isOnline
        )
        if (contact.type != SearchResultUi.Contact.Type.RESULT) {
            newSearchAnalytics.clickQuickAnswerItem(
                qid = currentQuery.qid,
                type = contact.type.toParam(),
                posInBlock = contact.posInBlock + 1,
                withCall = true.toParam(),
            )
        }
    }

    /**
     * Same flow as trackContactOpened, but with withCall false and openContact in place of
     * callContact.
     */
    fun trackContactPreviewed(contact: SearchResultUi.Contact, position: Int) {
        when (vertical) {
            AnalyticsVertical.ALL -> {
                newSearchAnalytics.clickBlockWithCallButton(
                    qid = currentQuery.qid,
                    vertical = vertical,
                    verticalFrom = AnalyticsVertical.CONTACTS,
                    blockPosition = contact.posInBlock.plus(1),
                    withCall = false.toParam()
                )
            }
            AnalyticsVertical.CONTACTS -> {
                newSearchAnalytics.clickContact(
                    qid = currentQuery.qid,
                    vertical = vertical,
                    position = position,
                    page = position.pageCount(),
                    withCall = false.toParam()
                )
            }
            else -> {}
        }
        searchAnalytics.openContact(
            currentQuery.qid,
            vertical,
            contact.id,
            position,
            contact.posInBlock,
            contact.blockPosition,
            currentQuery.isOnline
        )
        if (contact.type != SearchResultUi.Contact.Type.RESULT) {
            newSearchAnalytics.clickQuickAnswerItem(
                qid = currentQuery.qid,
                type = contact.type.toParam(),
                posInBlock = contact.posInBlock + 1,
                withCall = false.toParam(),
            )
        }
    }

    /**
     * Compares the target with previousVertical, not the current vertical, so nothing is sent when
     * the tab equals the vertical held before the last change. Example: with previousVertical ALL,
     * switching to MAIL sends ALL to MAIL.
     */
    fun trackVerticalSwitch(analyticsVertical: AnalyticsVertical) {
        if (previousVertical != analyticsVertical) {
            newSearchAnalytics.clickVerticalBlock(
                qid = currentQuery.qid,
                previousVertical = previousVertical,
                vertical = analyticsVertical
            )
        }
    }

    /**
     * searchAnalytics gets the zero-based posInBlock and the current query text.
     * newSearchAnalytics gets the caller's previous query and a one-based position, so posInBlock
     * 0 is sent as 1.
     */
    fun trackAutoCompleteClick(
        autoCompleteSuggests: SearchResultUi.AutoCompleteSuggests.Data,
        position: Int,
        posInBlock: Int,
        previousQuery: String
    ) {
        searchAnalytics.openSuggestItem(
            qid = currentQuery.qid,
            position = position,
            posInBlock = posInBlock,
            blockPosition = autoCompleteSuggests.blockPosition,
            blockType = AnalyticsSuggestsBlockType.PADS,
            text = autoCompleteSuggests.textToDisplay,
            suggestQuery = currentQuery.queryRequest.query,
            isOnline = currentQuery.isOnline
        )
        newSearchAnalytics.clickAutocomplete(
            currentQuery.qid,
            previousQuery,
            autoCompleteSuggests.textToDisplay,
            posInBlock + 1
        )
    }

    /**
     * On ALL, a click is reported as a block click with a one-based posInBlock; on CLOUD, as a
     * file click with the file's type and date. openCloud is sent on every vertical.
     */
    fun trackCloudFileClick(file: SearchResultUi.CloudFile, position: Int) {
        when (vertical) {
            AnalyticsVertical.ALL -> {
                newSearchAnalytics.clickBlock(
                    qid = currentQuery.qid,
                    vertical = vertical,
                    verticalFrom = AnalyticsVertical.CLOUD,
                    blockPosition = file.posInBlock + 1
                )
            }
            AnalyticsVertical.CLOUD -> {
                newSearchAnalytics.clickFile(
                    qid = currentQuery.qid,
                    position = position,
                    type = file.toParam(),
                    date = file.formatUpdateDate()
                )
            }
            else -> {}
        }
        searchAnalytics.openCloud(
            qid = currentQuery.qid,
            vertical = vertical,
            blockPosition = file.blockPos,
            position = position,
            posInBlock = file.posInBlock,
            isDirectory = file.isDirective,
            hasThumbnail = file.thumbnail != null,
            updateDate = file.updTimestamp,
            isOnline = currentQuery.isOnline
        )
    }

    fun trackSearchButtonClick(isClickOnButton: Boolean) {
        newSearchAnalytics.clickSpellchecker(currentQuery.qid, isClickOnButton, vertical)
    }

    fun trackSpellchecker(spellchecker: SearchResult.Spellchecker) {
        newSearchAnalytics.showSpellchecker(currentQuery.qid,
            spellchecker.spellcheckerParam, vertical
        )
    }

    fun trackVerticalSelected(analyticsVertical: AnalyticsVertical) {
        newSearchAnalytics.showVerticalBlock(currentQuery.qid, analyticsVertical)
    }

    /**
     * Also called from onSearchResult for SUGGESTS results. As in trackSearchResults, the qid
     * argument feeds only searchAnalytics.
     */
    fun trackSuggestsShown(qid: String, count: Int) {
        searchAnalytics.showSuggest(qid, currentQuery.queryRequest.query, currentQuery.isOnline)
        newSearchAnalytics.showSuggest(
            from = inputActionFrom.toSearchFromParam(),
            suggestId = currentQuery.qid,
            count = count,
            query = currentQuery.queryRequest.query
        )
    }

    /**
     * Passes its arguments straight through to showSuggestBlock, without using the stored query.
     */
    fun trackSuggestClick(
        suggestsId: String,
        suggestsBlockType: AnalyticsSuggestsBlockType,
        blockPosition: Int,
        isOnline: Boolean,
    ) {
        searchAnalytics.showSuggestBlock(suggestsId, suggestsBlockType, blockPosition, isOnline)
    }

    /**
     * Reports the text suggest with the QUERIES block type and the current query text.
     */
    fun trackTextSuggestClick(textSuggest: SearchResultUi.TextSuggest, position: Int) {
        searchAnalytics.openSuggestItem(
            currentQuery.qid,
            position,
            textSuggest.posInBlock,
            textSuggest.blockPosition,
            textSuggest.text,
            AnalyticsSuggestsBlockType.QUERIES,
            currentQuery.queryRequest.query,
            currentQuery.isOnline
        )
    }

    /**
     * Sent only while the current query is online, with the selected count converted to a string.
     * The select-all and cancel methods below follow the same rule.
     */
    fun trackMailsAction(read: SelectActionType, selectedMailsCount: Int) {
        if (currentQuery.isOnline) {
            newSearchAnalytics.selectActionClick(currentQuery.qid, selectedMailsCount.toString(), read.param)
        }
    }

    fun trackMailsSelected(selectedMailsCount: Int) {
        if (currentQuery.isOnline) {
            newSearchAnalytics.selectActionAll(currentQuery.qid, selectedMailsCount.toString())
        }
    }

    fun trackMailsUnselected(selectedMailsCount: Int) {
        if (currentQuery.isOnline) {
            newSearchAnalytics.selectActionCancel(currentQuery.qid, selectedMailsCount.toString())
        }
    }

    /**
     * When the input came from search history, the cross flag is sent as null; otherwise it is
     * converted with toParam.
     */
    fun trackSearchCrossClick(isCrossButtonClicked: Boolean) {
        if (inputActionFrom == AnalyticsSearchInputActionFrom.SEARCH_HISTORY) {
            newSearchAnalytics.clickSearchInput(inputActionFrom.toSearchFromParam(), null)
        } else {
            newSearchAnalytics.clickSearchInput(inputActionFrom.toSearchFromParam(), isCrossButtonClicked.toParam())
        }
    }

    /**
     * Ignored while the qid is empty, as it is by default before any result has set one. Otherwise
     * the position is recorded under the block type's name, replacing any earlier position for
     * that type.
     */
    fun trackSuggestsBlockShown(vertical: AnalyticsVertical, suggestsBlockType: AnalyticsSuggestsBlockType, blockPosition: Int) {
        if (currentQuery.qid.isEmpty()) return
        searchAnalytics.showBlock(currentQuery.qid, vertical, suggestsBlockType, blockPosition, currentQuery.isOnline)
        blockPositions[suggestsBlockType.name] = blockPosition
    }

    /**
     * Sent only while online. The new handler gets the count and the position converted to
     * one-based.
     */
    fun trackSuggestsBlockClick(vertical: AnalyticsVertical, suggestsBlockType: AnalyticsSuggestsBlockType, blockPosition: Int, count: Int) {
        if (currentQuery.isOnline) {
            newSearchAnalytics.showBlock(currentQuery.qid, vertical, suggestsBlockType, count, blockPosition + 1)
        }
    }

    /**
     * A FiltersConfig shifts the stored configs, and the first element of getChangedFilterParam
     * becomes the filter name; any other value is named by its toString. A null name ends the call
     * without an event.
     */
    fun onFilterChanged(filter: Any) {
        val analyticsFilter = if (filter is AdvancedFiltersView.FiltersConfig) {
            previousFiltersConfig = currentFiltersConfig
            currentFiltersConfig = filter
            getChangedFilterParam(previousFiltersConfig, currentFiltersConfig!!).first
        } else {
            filter.toString()
        }
        analyticsFilter ?: return
        // On ALL, the change is sent only when mail filter params exist. On MAIL, it is sent with
        // an applied flag. Other verticals send nothing.
        when (vertical) {
            AnalyticsVertical.ALL -> {
                if (mailFilters != null) {
                    newSearchAnalytics.clickMailFilterMore(
                        qid = currentQuery.qid,
                        vertical = vertical,
                        verticalFrom = AnalyticsVertical.MAIL,
                        blockPosition = blockPositions["MAIL"]?.plus(1),
                        params = mailFilters!!,
                        filterChoose = analyticsFilter
                    )
                }
            }
            AnalyticsVertical.MAIL -> {
                // The flag is the second element of the same comparison. When no FiltersConfig has
                // ever been received, it defaults to true.
                val wasApply = if (currentFiltersConfig != null) {
                    getChangedFilterParam(previousFiltersConfig, currentFiltersConfig!!).second.toParam()
                } else {
                    true.toParam()
                }
                newSearchAnalytics.clickFilterMore(currentQuery.qid, analyticsFilter, wasApply)
            }
            else -> {}
        }
    }

    /**
     * On ALL, the choice goes out with the stored filter params, if there are any. On MAIL, the
     * stored filter shifts into previousMailFilter, so the event carries both the old and the new
     * filter.
     */
    fun onMailFilterSelected(mailFilter: SearchResultUi.MailFilters.Type) {
        when (vertical) {
            AnalyticsVertical.ALL -> {
                if (mailFilters != null) {
                    newSearchAnalytics.clickMailFilter(
                        qid = currentQuery.qid,
                        vertical = vertical,
                        verticalFrom = AnalyticsVertical.MAIL,
                        blockPosition = blockPositions["MAIL"]?.plus(1),
                        params = mailFilters!!,
                        filterChoose = mailFilter
                    )
                }
            }
            AnalyticsVertical.MAIL -> {
                previousMailFilter = this.mailFilter
                this.mailFilter = mailFilter.toAnalyticsMailFilter()
                newSearchAnalytics.clickFilter(
                    currentQuery.qid,
                    previousMailFilter,
                    this.mailFilter
                )
            }
            else -> {}
        }
    }

    /**
     * openMail is always sent. On ALL, a click is reported as a block click with a one-based
     * posInBlock.
     */
    fun trackMailLetterClick(letter: SearchResultUi.MailLetter, position: Int) {
        searchAnalytics.openMail(
            qid = currentQuery.qid,
            letterId = letter.id,
            messageDate = letter.letterData.date,
            vertical = vertical,
            position = position,
            posInBlock = letter.posInBlock,
            blockPosition = letter.blockPosition,
            isOnline = currentQuery.isOnline
        )
        when (vertical) {
            AnalyticsVertical.ALL -> {
                newSearchAnalytics.clickBlock(
                    qid = currentQuery.qid,
                    vertical = vertical,
                    verticalFrom = AnalyticsVertical.MAIL,
                    blockPosition = letter.posInBlock + 1
                )
            }
            AnalyticsVertical.MAIL -> {
                // On MAIL, the position is lowered by one before the page is derived, so position
                // 4 is sent as pos 3.
                val mailPosition = position - 1
                newSearchAnalytics.clickMail(
                    qid = currentQuery.qid,
                    vertical = vertical,
                    page = mailPosition.pageCount(),
                    pos = mailPosition
                )
            }
            else -> {}
        }
    }

    /**
     * Reads the MAIL block position the same way as the MORE_LETTERS row in trackVisibleItems: the
     * stored value plus one, or 1 when nothing is stored.
     */
    fun trackMailMoreClick() {
        searchAnalytics.openMoreMail()
        val blockPosition = blockPositions[AnalyticsVertical.MAIL.param]?.plus(1) ?: 1
        newSearchAnalytics.clickMoreMail(
            qid = currentQuery.qid,
            vertical = vertical,
            verticalFrom = AnalyticsVertical.MAIL,
            blockPosition = blockPosition
        )
    }

    fun trackMailFilterClick(mailFilter: SearchResultUi.MailFilters.Type) {
        searchAnalytics.openFilter(currentQuery.qid, mailFilter.toAnalyticsMailFilter(), vertical)
    }

    /**
     * On SITES, the new handler gets the one-based posInBlock instead of the list position.
     * openUrlItem always gets the list position.
     */
    fun trackSiteOpened(site: SearchResultUi.SerpSite, position: Int) {
        when (vertical) {
            AnalyticsVertical.ALL -> {
                newSearchAnalytics.clickBlock(
                    qid = currentQuery.qid,
                    vertical = vertical,
                    verticalFrom = AnalyticsVertical.SITES,
                    blockPosition = site.posInBlock + 1
                )
            }
            AnalyticsVertical.SITES -> {
                newSearchAnalytics.clickSite(currentQuery.qid, site.posInBlock + 1, site.url)
            }
            else -> {}
        }
        searchAnalytics.openUrlItem(
            currentQuery.qid, site.url, vertical, position, site.posInBlock, currentQuery.isOnline
        )
    }

    /**
     * Within this helper, only qid, isOnline and queryRequest are ever copied in. from, vertical
     * and submitType keep their defaults, and the live values are held in the helper's own fields.
     */
    data class CurrentQuery(
        val qid: String = "",
        val isOnline: Boolean = true,
        val queryRequest: SearchViewModel.QueryRequest = SearchViewModel.defaultQuery,
        val from: AnalyticsSearchInputActionFrom = AnalyticsSearchInputActionFrom.SEARCH_HISTORY,
        val vertical: AnalyticsVertical = AnalyticsVertical.ALL,
        val submitType: AnalyticsSubmitType = AnalyticsSubmitType.HISTORY
    )

    /**
     * requestId detects repeats, and pqid keeps the qid of the first report of that request.
     * isOnline records whether the request has already been reported online.
     */
    private data class ResultDetails(
        val requestId: String,
        val pqid: String,
        val isOnline: Boolean
    )

    companion object
}
