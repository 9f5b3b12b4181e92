/*
 * Runs the search screen. Each user action picks a result type and calls one loader, which goes
 * through loadData: it cancels the previous load and runs a SearchInteractor call on the IO
 * dispatcher. Loaders return nothing. What the list shows comes from observeData, which collects
 * searchInteractor.observeCache(), and showResult, which maps each emission into a
 * SearchViewState. The mutable fields request, resultType, resultData, isPaging, isDataLoaded and
 * loadedKeys link these paths, so request must be replaced through applyQueryRequest before a
 * loader reads it. Mail filters live in a nested MailFiltersViewModel, and the spinner, paging
 * footer and offline banner run on delayed coroutines that later calls cancel.
 */
package ru.pelraro.search.metasearch.ui.search

import kotlinx.coroutines.flow.filterNotNull
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.pelraro.search.common.extension.asLiveData
import ru.pelraro.search.common.livedata.SingleEventLiveData
import ru.pelraro.search.common.log.Log
import ru.pelraro.search.common.navigation.OpenUrlHandler
import ru.pelraro.search.common.ui.paging.PagingHelper
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.cache.ListenableSearchCache
import ru.pelraro.search.metasearch.data.capability.LaunchModeManager
import ru.pelraro.search.metasearch.data.interactor.SearchInteractor
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.data.model.SearchResultData
import ru.pelraro.search.metasearch.data.model.SearchResultType
import ru.pelraro.search.metasearch.data.provider.CurrentQueryProvider
import ru.pelraro.search.metasearch.data.provider.PagingDataProvider
import ru.pelraro.search.metasearch.ui.MailMultiselectController
import ru.pelraro.search.metasearch.ui.OpenedFrom
import ru.pelraro.search.metasearch.ui.VerticalController
import ru.pelraro.search.metasearch.ui.mailfilters.AdvancedMailFiltersCallback
import ru.pelraro.search.metasearch.ui.mailfilters.MailFiltersViewModel
import ru.pelraro.search.metasearch.util.analytics.AnalyticsSearchInputActionFrom
import ru.pelraro.search.metasearch.util.analytics.AnalyticsSubmitType
import ru.pelraro.search.metasearch.util.analytics.AnalyticsVertical
import ru.pelraro.search.metasearch.util.analytics.SearchScreenAnalyticsHelper
import ru.pelraro.ui.advancedfiltersview.AdvancedFiltersView
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * Handlers are nullable and called with ?., so a null handler turns the matching click into an
 * analytics event only. advancedMailFiltersCallback is not stored as a field; it is only passed on
 * to the nested MailFiltersViewModel.
 */
internal class SearchViewModel(
  private val verticalController: VerticalController,
  private val searchInteractor: SearchInteractor,
  private val searchResultUiMapper: SearchResultUiMapper,
  private val searchAnalytics: SearchScreenAnalyticsHelper,
  private val launchModeManager: LaunchModeManager,
  private val openUrlHandler: OpenUrlHandler?,
  private val openContactHandler: ((String, String, String) -> Unit)?,
  private val openCloudFileHandler: ((String, String, Boolean) -> Unit)?,
  private val mailMultiselectController: MailMultiselectController,
  advancedMailFiltersCallback: AdvancedMailFiltersCallback?,
  private val openMailLetterHandler: ((SearchResultUi.MailLetter) -> Unit)?,
  private val currentQueryProvider: CurrentQueryProvider?,
) : ViewModel() {

  /**
   * Holds the last spellchecker hint, written by setSpellchecker from showResult and read by
   * applySpellchecker. While it is null, applySpellchecker only sends analytics.
   */
  private var spellchecker: SearchResult.Spellchecker? = null

  /**
   * Built with the same analytics helper. The trailing lambda is the reload callback it is given,
   * and it runs forceLoadMail, so a reload it asks for searches mail again with a fresh request
   * id.
   */
  private val mailFiltersViewModel = MailFiltersViewModel(searchAnalytics, advancedMailFiltersCallback) {
    forceLoadMail()
  }
  /**
   * The mutable holders stay private; the UI only sees the read-only views produced by asLiveData
   * below.
   */
  private val viewStateData = MutableLiveData<SearchViewState>()
  private val loadingIndicatorData = MutableLiveData<Boolean>()
  private val errorEvent = SingleEventLiveData<Unit>()
  private val offlineNotifShown = SingleEventLiveData<Boolean>()
  private val queryText = MutableLiveData<String>()
  private val refreshEvent = SingleEventLiveData<Unit>()
  private val errorMessageData = SingleEventLiveData<Int>()
  val viewStateLiveData = viewStateData.asLiveData()
  val loadingLiveData = loadingIndicatorData.asLiveData()
  val errorLiveData = errorEvent.asLiveData()
  val offlineNotifLiveData = offlineNotifShown.asLiveData()
  val queryLiveData = queryText.asLiveData()
  val refreshLiveData = refreshEvent.asLiveData()
  val errorMessageLiveData = errorMessageData.asLiveData()

  /**
   * The current query text plus a random request id. It is replaced only in applyQueryRequest, and
   * loaders read it when their query argument is left at its default.
   */
  private var request = QueryRequest()
  /**
   * Set by setResultType at the start of every loadData call, so it names the type last requested,
   * which can differ from resultData.type, the type last shown.
   */
  private var resultType = SearchResultType.HISTORY
  /**
   * Placeholder for the last shown data until the first cache emission replaces it in showResult.
   * loadMoreIfNeeded reads its type and isEmpty.
   */
  private var resultData = SearchResultData(request.requestId, "", resultType, isOnline = true)
  /**
   * Keyed by result type and trimmed query. Only true is ever stored and nothing here removes
   * entries, so once a pair is marked, every later load of that pair skips the spellchecker.
   */
  private val loadedKeys = HashMap<Pair<SearchResultType, String>, Boolean>()
  /**
   * This is false until markLoaded() records the current (type, query) pair. Loaders pass
   * isWithSpellchecker = !isCurrentLoaded, so a pair is searched with the spellchecker until it
   * has been marked.
   */
  private val isCurrentLoaded: Boolean
    get() = loadedKeys[resultType to request.query] ?: false

  /**
   * Whether the last loadData call was a paging request. refresh reuses it, so retrying after a
   * failed page asks for the page again. Pull to refresh resets it.
   */
  private var isPaging = false
  /**
   * Cleared by every loadData call. observeData sets it to true only for an offline emission, and
   * emitErrorEvent stays silent while it is true, so an offline result already on screen
   * suppresses the error event.
   */
  private var isDataLoaded = false

  /**
   * Before each of these jobs is replaced, the old one is cancelled. As a result at most one load,
   * one delayed spinner, one delayed footer removal and one offline timer run at a time.
   */
  private var loadJob: Job? = null
  private var loadingIndicatorJob: Job? = null
  private var pagingIndicatorJob: Job? = null
  private var offlineNotifJob: Job? = null

  /**
   * loadMoreIfNeeded reads these values. A page is requested when the last visible index is within
   * 4 items of the end. No new page is requested within 3000 ms of the last request, or within 200
   * ms of the last error.
   */
  private val pagingHelper = PagingHelper(firstPageSize = 4, pendingRequestTimeout = 3000L, retryRequestTimeout = 200L)
  /**
   * Reacts to cache changes only for types carrying mail data. It reloads FULL or MAIL with
   * isCacheUpdate = true, and any other such type makes error() throw.
   */
  private val cacheChangedListener = object : ListenableSearchCache.OnCacheChangedListener {
    override suspend fun onCacheChanged() {
      // Waiting for the running load first keeps this reload from cancelling it, because loadData
      // cancels loadJob before launching.
      loadJob?.join()
      if (resultType.containsMailData()) {
        when (resultType) {
          SearchResultType.FULL -> loadSearchResultFull(isCacheUpdate = true)
          SearchResultType.MAIL -> loadMail(isCacheUpdate = true)
          else -> error("Cache updating not supported for $resultType")
        }
      }
    }
  }
  /**
   * MAIL until setOpenedFrom is called. showResult passes it to the mapper for FULL, CONTACTS and
   * SUGGESTS results.
   */
  private var openedFrom: OpenedFrom = OpenedFrom.MAIL

  val mailFiltersLiveData
    get() = mailFiltersViewModel.stateData
  val mailFiltersSelectedLiveData
    get() = mailFiltersViewModel.folderData
  val mailFiltersVisibleLiveData
    get() = mailFiltersViewModel.transactionData
  val mailFiltersTagsLiveData
    get() = mailFiltersViewModel.resetData
  val mailFiltersDateLiveData
    get() = mailFiltersViewModel.dateRangeData
  val openedFromValue: OpenedFrom
    get() = openedFrom

  /**
   * Starts the first load (history, or contacts in contacts mode), begins collecting the cache
   * flow that delivers every result, registers the cache listener and raises one refresh event.
   */
  init {
    loadInitialData()
    observeData()
    searchInteractor.addCacheListener(cacheChangedListener)
    emitRefresh()
  }

  /**
   * Records the submit type on the analytics helper before tracking, so the submitted event
   * carries it. The search always targets the FULL type, with the current request as the default
   * query.
   */
  fun submitSearch(query: QueryRequest = request, submitType: AnalyticsSubmitType) {
    searchAnalytics.submitType = submitType
    loadSearchResultFull(query)
    searchAnalytics.trackSearchSubmitted()
    searchAnalytics.trackVerticalSelected(AnalyticsVertical.ALL)
  }

  /**
   * Called after request has been replaced. Every query change resets the mail filters. A blank
   * query goes back to the initial data, and any other text loads suggests, e.g. "ca" gives
   * SUGGESTS.
   */
  private fun submitQuery(queryRequest: QueryRequest) {
    mailFiltersViewModel.resetFilters()
    if (queryRequest.query.isBlank()) {
      loadInitialData()
    } else {
      loadSuggests(queryRequest)
    }
  }

  /**
   * Reruns the current vertical with the chosen text. HISTORY and SUGGESTS only log, so a hint
   * applied on those screens changes the query but loads nothing.
   */
  private fun applySpellcheck(query: String) {
    updateQuery(query)
    // Marking the pair as loaded makes the reload below pass isWithSpellchecker = false.
    markLoaded()
    when (resultType) {
      SearchResultType.FULL -> loadSearchResultFull(request, isPaging = false, isCacheUpdate = false)
      SearchResultType.SITES -> loadSites(request, isPaging = false)
      SearchResultType.CONTACTS -> loadContacts(request)
      SearchResultType.MAIL -> loadMail(request, isPaging = false, isCacheUpdate = false)
      SearchResultType.CLOUD -> loadCloudFiles(request)
      else -> Log.d(TAG, "Spellchecker action is not handled for $resultType")
    }
  }

  /**
   * Reads resultType and request.query at call time, so it has to run after updateQuery has
   * installed the new text.
   */
  private fun markLoaded() {
    loadedKeys[resultType to request.query] = true
  }

  private fun emitErrorMessage(textRes: Int) {
    errorMessageData.value = textRes
  }

  /**
   * chooseAction runs one of the two lambdas depending on the launch mode. showResult also uses
   * its return value.
   */
  private fun loadInitialData() {
    launchModeManager.chooseAction(
      defaultModeAction = {
        loadHistory()
      },
      contactsModeAction = {
        loadContacts()
      }
    )
  }

  /**
   * History is always asked for with a new empty QueryRequest, whatever the current text is.
   */
  private fun loadHistory() {
    loadData(
      isPaging = false,
      requestType = SearchResultType.HISTORY,
      from = AnalyticsSearchInputActionFrom.SEARCH_HISTORY,
      vertical = null
    ) {
      searchInteractor.searchLocal(QueryRequest())
    }
  }

  private fun loadSuggests(query: QueryRequest = request) {
    loadData(
      isPaging = false,
      requestType = SearchResultType.SUGGESTS,
      from = AnalyticsSearchInputActionFrom.SEARCH_SUGGEST,
      vertical = null
    ) {
      searchInteractor.searchSuggests(query)
    }
  }

  /**
   * Shared by submit, refresh, paging, spellcheck and cache updates. For example, paging calls it
   * with isPaging = true on the current request, and the cache listener calls it with
   * isCacheUpdate = true.
   */
  private fun loadSearchResultFull(
    query: QueryRequest = request,
    isPaging: Boolean = false,
    isCacheUpdate: Boolean = false,
  ) {
    loadData(
      isPaging,
      SearchResultType.FULL,
      AnalyticsSearchInputActionFrom.SEARCH_ALL,
      AnalyticsVertical.ALL
    ) {
      // Built inside the IO block, so it uses the filter state at run time rather than the state
      // when the loader was called.
      val filters = mailFiltersViewModel.buildFiltersData(query.query)
      searchInteractor.searchFull(
        query = query,
        isWithSpellchecker = !isCurrentLoaded,
        isPaging = isPaging,
        isCacheUpdate = isCacheUpdate,
        mailFiltersData = filters
      )
    }
  }

  /**
   * Same flow as the full search, but with no mail filters and no cache-update flag.
   */
  private fun loadSites(query: QueryRequest = request, isPaging: Boolean = false) {
    loadData(
      isPaging,
      SearchResultType.SITES,
      AnalyticsSearchInputActionFrom.SEARCH_SITES,
      AnalyticsVertical.SITES
    ) {
      searchInteractor.searchSites(
        query = query,
        isWithSpellchecker = !isCurrentLoaded,
        isPaging = isPaging
      )
    }
  }

  /**
   * Contacts load only the first page; isPaging is always false here.
   */
  private fun loadContacts(query: QueryRequest = request) {
    loadData(
      isPaging = false,
      requestType = SearchResultType.CONTACTS,
      from = AnalyticsSearchInputActionFrom.SEARCH_CONTACTS,
      vertical = AnalyticsVertical.CONTACTS
    ) {
      searchInteractor.searchContacts(query, !isCurrentLoaded)
    }
  }

  /**
   * Mirrors loadSearchResultFull but targets mail only. The filters come from the current query
   * text.
   */
  private fun loadMail(
    query: QueryRequest = request,
    isPaging: Boolean = false,
    isCacheUpdate: Boolean = false,
  ) {
    loadData(isPaging, SearchResultType.MAIL, AnalyticsSearchInputActionFrom.SEARCH_MAIL, AnalyticsVertical.MAIL) {
      val filters = mailFiltersViewModel.buildFiltersData(query.query)
      searchInteractor.searchMail(
        query = query,
        isPaging = isPaging,
        isWithSpellchecker = !isCurrentLoaded,
        isCacheUpdate = isCacheUpdate,
        mailFiltersData = filters
      )
    }
  }

  /**
   * Cloud files load only the first page with the spellchecker flag; there is no paging or
   * filters.
   */
  private fun loadCloudFiles(query: QueryRequest = request) {
    loadData(
      isPaging = false,
      requestType = SearchResultType.CLOUD,
      from = AnalyticsSearchInputActionFrom.SEARCH_CLOUD,
      vertical = AnalyticsVertical.CLOUD
    ) {
      searchInteractor.searchCloud(query, !isCurrentLoaded)
    }
  }

  /**
   * The pipeline shared by all loaders. The type is recorded before the old job is cancelled, so
   * refresh and paging see the new type even if this load fails. Failures other than cancellation
   * are logged, reported to pagingHelper and turned into an error event. Success resets
   * pagingHelper. The indicator is hidden after success and after failure alike.
   */
  private fun loadData(
    isPaging: Boolean,
    requestType: SearchResultType,
    from: AnalyticsSearchInputActionFrom,
    vertical: AnalyticsVertical?,
    dataSource: suspend () -> Unit,
  ) {
    searchAnalytics.updateSearchInputSource(from, vertical)
    setResultType(requestType, isPaging)
    loadJob?.cancel()
    offlineNotifJob?.cancel()
    isDataLoaded = false
    loadJob = viewModelScope.launch {
      showLoadingIndicator(isPaging)
      runCatching {
        withContext(Dispatchers.IO) {
          dataSource()
        }
      }.onFailure { throwable ->
        if (throwable !is CancellationException) {
          Log.e(TAG, "Error while loading data", throwable)
          pagingHelper.onRequestError()
          emitErrorEvent()
        }
      }.onSuccess {
        pagingHelper.onRequestSuccess()
      }
      setLoadingIndicator(isPaging)
    }
  }

  /**
   * The full-screen spinner appears only if the load takes longer than 250 ms. setLoadingIndicator
   * cancels the delayed job, so a load finishing in 100 ms never shows it. Paging shows a list
   * footer instead.
   */
  private fun showLoadingIndicator(isPaging: Boolean) {
    if (isPaging) {
      showPagingLoadingIndicator()
    } else {
      loadingIndicatorJob?.cancel()
      loadingIndicatorJob = viewModelScope.launch(Dispatchers.Main) {
        delay(250)
        loadingIndicatorData.value = true
      }
    }
  }

  /**
   * Hides whichever indicator showLoadingIndicator started for the same isPaging value.
   */
  private fun setLoadingIndicator(isPaging: Boolean) {
    if (isPaging) {
      hidePagingLoadingIndicator()
    } else {
      loadingIndicatorJob?.cancel()
      loadingIndicatorData.value = false
    }
  }

  /**
   * Sends the error event only when no offline result has arrived since the last load began.
   */
  private fun emitErrorEvent() {
    if (!isDataLoaded) {
      errorEvent.value = Unit
    }
  }

  /**
   * The only place request changes. The text is mirrored to currentQueryProvider and to analytics
   * before the field is replaced.
   */
  private fun applyQueryRequest(value: QueryRequest) {
    currentQueryProvider?.query = value.query
    searchAnalytics.updateQueryRequest(value)
    request = value
  }

  /**
   * Reruns the loader for resultType with the current request, reusing isPaging. For example,
   * after a failed SITES page, isPaging is still true and loadSites(isPaging = true) asks for the
   * page again. Other types do nothing.
   */
  fun refresh(isPullToRefresh: Boolean = false) {
    if (isPullToRefresh) {
      isPaging = false
    }
    when (resultType) {
      SearchResultType.FULL -> loadSearchResultFull(isPaging = isPaging)
      SearchResultType.SITES -> loadSites(isPaging = isPaging)
      SearchResultType.CONTACTS -> loadContacts()
      SearchResultType.MAIL -> loadMail(isPaging = isPaging)
      SearchResultType.CLOUD -> loadCloudFiles()
      SearchResultType.HISTORY -> loadHistory()
      SearchResultType.SUGGESTS -> loadSuggests()
      else -> {}
    }
  }

  private fun emitRefresh() {
    refreshEvent.value = Unit
  }

  /**
   * If a delayed removal is still waiting, cancelling it keeps the existing PagingLoading item, so
   * a second footer is not appended. It does nothing while viewStateData has no value.
   */
  private fun showPagingLoadingIndicator() {
    val isLoading = pagingIndicatorJob?.isActive == true
    if (isLoading) {
      pagingIndicatorJob?.cancel()
    } else {
      viewStateData.value = viewStateData.value?.let { currentValue ->
        currentValue.copy(items = currentValue.items + SearchResultUi.PagingLoading)
      }
    }
  }

  /**
   * Waits 250 ms before removing the footer, so a quick following page can reuse it. remove drops
   * only the first PagingLoading item, and the state is republished only if one was present.
   */
  private fun hidePagingLoadingIndicator() {
    pagingIndicatorJob?.cancel()
    pagingIndicatorJob = viewModelScope.launch(Dispatchers.Main) {
      delay(250)
      viewStateData.value?.let { currentValue ->
        val newList = currentValue.items.toMutableList()
        if (newList.remove(SearchResultUi.PagingLoading)) {
          viewStateData.value = currentValue.copy(items = newList)
        }
      }
    }
  }

  /**
   * Sends the visible range to analytics, then checks whether another page should be loaded.
   */
  fun onListScrolled(first: Int, last: Int, currentList: List<SearchResultUi>) {
    searchAnalytics.trackVisibleItems(first, last, currentList)
    loadMoreIfNeeded(last, currentList)
  }

  /**
   * Example: with 20 items and firstPageSize 4, a last index of 16 or more counts as the end. A
   * page is then requested only outside the pending and retry windows, with cache available for
   * the type, no active load and non-empty data. Only FULL, SITES and MAIL have a branch here.
   */
  private fun loadMoreIfNeeded(last: Int, currentList: List<SearchResultUi>) {
    // Uses the type on screen, not resultType, so a pending request for another type does not page
    // the visible list.
    if (!PagingDataProvider.getPagedTypes().contains(resultData.type)) return
    val helper = pagingHelper
    val isLastItem = last >= currentList.size - helper.firstPageSize
    val isPendingPaging = System.currentTimeMillis() - helper.lastRequestTime < helper.pendingRequestTimeout
    val isRetryPaging = System.currentTimeMillis() - helper.lastErrorTime < helper.retryRequestTimeout
    val shouldMakeRequest = isLastItem && !isRetryPaging && !isPendingPaging
    if (shouldMakeRequest) {
      val hasCache = searchInteractor.isCacheAvailable(resultData.type)
      val isLoading = loadJob?.isActive == true
      if (!isLoading && hasCache && !resultData.isEmpty) {
        when (resultData.type) {
          SearchResultType.FULL -> loadSearchResultFull(isPaging = true)
          SearchResultType.SITES -> loadSites(isPaging = true)
          SearchResultType.MAIL -> loadMail(isPaging = true)
          else -> {}
        }
      }
    }
  }

  /**
   * Collected for the lifetime of viewModelScope. Every result the loaders produce arrives here
   * rather than through loadData.
   */
  private fun observeData() {
    viewModelScope.launch {
      // A cleared cache emits null; there is nothing to show for it.
      searchInteractor.observeCache().filterNotNull().collect { data ->
        isDataLoaded = !data.isOnline
        showResult(data)
      }
    }
  }

  private fun showResult(result: SearchResultData) {
    searchAnalytics.onSearchResult(result)
    searchAnalytics.trackResultClick(result)
    val shouldSmoothScrollToTop = resultData.type != result.type || result.type == SearchResultType.SUGGESTS
    resultData = result
    // For an AUTO hint this calls updateQuery, replacing request before the mapper reads
    // request.query below, so items are built with the corrected text.
    setSpellchecker(result.spellchecker)
    val items: List<SearchResultUi> = when (result.type) {
      SearchResultType.FULL -> searchResultUiMapper.buildAllResults(result, request.query, openedFrom)
      SearchResultType.SITES -> searchResultUiMapper.buildSiteResults(result)
      SearchResultType.CONTACTS -> searchResultUiMapper.buildContactResults(result, request.query, openedFrom)
      SearchResultType.MAIL -> searchResultUiMapper.buildMailResults(result, request.query)
      SearchResultType.CLOUD -> searchResultUiMapper.buildCloudResults(result, request.query)
      SearchResultType.HISTORY -> searchResultUiMapper.buildHistoryResults(result)
      SearchResultType.SUGGESTS -> {
        launchModeManager.chooseAction(
          defaultModeAction = {
            searchResultUiMapper.buildSuggestResults(result, request.query, openedFromValue)
          },
          contactsModeAction = {
            searchResultUiMapper.buildContactResults(result, request.query, openedFromValue)
          }
        )
      }
    }
    // In the default mode an empty result counts as not found. In contacts mode only an offline
    // result does.
    val notFound: Boolean = launchModeManager.chooseAction(
      defaultModeAction = {
        result.isEmpty
      },
      contactsModeAction = {
        !result.isOnline
      }
    )
    val suggests: Boolean = result.isHistoryOrSuggests
    viewStateData.value = SearchViewState(items, notFound, suggests, result.type, shouldSmoothScrollToTop)
    // Publishes the offline state 2 s later. A newer result or any loadData call cancels the
    // pending value.
    setOfflineNotifShownDelayed(!result.isOnline)
  }

  /**
   * Runs outside loadJob, so loads neither cancel it nor are cancelled by it. A failure reaches
   * the UI as a string resource id.
   */
  private fun deleteHistory(query: String) {
    viewModelScope.launch {
      runCatching {
        withContext(Dispatchers.IO) {
          searchInteractor.deleteHistoryItem(query)
        }
      }.onFailure { error ->
        Log.e(TAG, "Error deleting history", error)
        emitErrorMessage(R.string.superappsearch_history_delete_error)
      }
    }
  }

  /**
   * Called only from loadData, before the previous job is cancelled.
   */
  private fun setResultType(type: SearchResultType, isPaging: Boolean) {
    resultType = type
    this.isPaging = isPaging
  }

  /**
   * Switches to the vertical the header stands for and tracks it. Unlike onVerticalSelected, it
   * keeps the current request id.
   */
  fun onHeaderClick(headerType: SearchResultUi.HeaderResult.Type) {
    val vertical = when (headerType) {
      SearchResultUi.HeaderResult.Type.CONTACTS -> {
        loadContacts()
        AnalyticsVertical.CONTACTS
      }
      SearchResultUi.HeaderResult.Type.MAIL -> {
        loadMail()
        AnalyticsVertical.MAIL
      }
      SearchResultUi.HeaderResult.Type.CLOUD -> {
        loadCloudFiles()
        AnalyticsVertical.CLOUD
      }
      SearchResultUi.HeaderResult.Type.SITES -> {
        loadSites()
        AnalyticsVertical.SITES
      }
    }
    searchAnalytics.trackHeaderShown(vertical, headerType)
  }

  private fun setOfflineNotifShown(isShown: Boolean) {
    offlineNotifShown.value = isShown
  }

  /**
   * The delay leaves a newer result or load 2 s to cancel the banner before it changes.
   */
  private fun setOfflineNotifShownDelayed(isShown: Boolean) {
    offlineNotifJob?.cancel()
    offlineNotifJob = viewModelScope.launch {
      delay(2000)
      setOfflineNotifShown(isShown)
    }
  }

  /**
   * Clears the interactor cache when the view model goes away.
   */
  override fun onCleared() {
    super.onCleared()
    searchInteractor.clearCache()
  }

  /**
   * Tracks the click with its position, then hands the letter to the optional handler.
   */
  fun onMailLetterClick(letter: SearchResultUi.MailLetter, position: Int) {
    searchAnalytics.trackMailLetterClick(letter, position)
    openMailLetterHandler?.invoke(letter)
  }

  /**
   * Analytics only; the query is not changed here.
   */
  fun onCrossClick(isCrossButtonClicked: Boolean) {
    searchAnalytics.trackSearchCrossClick(isCrossButtonClicked)
  }

  /** A tap on the search input field; only the analytics event is sent. */
  fun onSearchInputClick() {
    searchAnalytics.trackSearchInputClosed()
  }

  /**
   * AUTO searches the original text, and SUGGEST searches the suggested value. If the needed field
   * is null, ?: return ends the call without a search.
   */
  fun applySpellchecker(isSearchOnlyOrigin: Boolean, isButtonClicked: Boolean) {
    searchAnalytics.trackSearchButtonClick(isButtonClicked)
    when (spellchecker?.type) {
      SearchResult.Spellchecker.Type.AUTO -> applySpellcheck(spellchecker?.orig ?: return)
      SearchResult.Spellchecker.Type.SUGGEST -> applySpellcheck(spellchecker?.value ?: return)
      // MIX uses the origin text when only the origin should be searched, and the fixed text
      // otherwise.
      SearchResult.Spellchecker.Type.MIX -> {
        val item = spellchecker ?: return
        applySpellcheck(
          if (isSearchOnlyOrigin) item.orig else item.value
        )
      }

      else -> Unit
    }
  }

  /**
   * updateQuery installs the suggest text as request before submitSearch reads it as its default
   * query.
   */
  fun onTextSuggestClick(textSuggest: SearchResultUi.TextSuggest, position: Int) {
    searchAnalytics.trackTextSuggestClick(textSuggest, position)
    updateQuery(textSuggest.text)
    submitSearch(submitType = AnalyticsSubmitType.SUGGEST)
  }

  /**
   * Each switch gets a new request id for the same text. The mail multiselect selection is cleared
   * when switching to any vertical other than mail.
   */
  fun onVerticalSelected(verticalType: SearchResultUi.Verticals.VerticalType) {
    applyQueryRequest(QueryRequest(request.query))
    val vertical = when (verticalType) {
      SearchResultUi.Verticals.VerticalType.ALL -> {
        loadSearchResultFull()
        AnalyticsVertical.ALL
      }

      SearchResultUi.Verticals.VerticalType.CONTACTS -> {
        loadContacts()
        AnalyticsVertical.CONTACTS
      }

      SearchResultUi.Verticals.VerticalType.MAIL -> {
        searchAnalytics.trackMailFiltersState(mailFiltersViewModel.state)
        loadMail()
        AnalyticsVertical.MAIL
      }

      SearchResultUi.Verticals.VerticalType.CLOUD -> {
        loadCloudFiles()
        AnalyticsVertical.CLOUD
      }

      SearchResultUi.Verticals.VerticalType.SITES -> {
        loadSites()
        AnalyticsVertical.SITES
      }
    }
    searchAnalytics.trackVerticalTab(vertical)
    searchAnalytics.trackVerticalSwitch(vertical)
    searchAnalytics.trackVerticalSelected(vertical)
    searchAnalytics.trackSearchSubmitted()
    if (verticalType != SearchResultUi.Verticals.VerticalType.MAIL && mailMultiselectController.isSelectionMode()) {
      mailMultiselectController.clearSelection()
    }
  }

  /**
   * Public so the hint can also be set from outside. Passing null clears it, and later
   * applySpellchecker calls then do nothing beyond analytics.
   */
  fun setSpellchecker(spellchecker: SearchResult.Spellchecker?) {
    this.spellchecker = spellchecker
    spellchecker?.also {
      searchAnalytics.trackSpellchecker(it)
      // An AUTO correction was already searched by the server, so the query shows the fixed text.
      if (it.type == SearchResult.Spellchecker.Type.AUTO) {
        updateQuery(it.value)
      }
    }
  }

  /**
   * Affects only results mapped after this call; items already shown are not rebuilt.
   */
  fun setOpenedFrom(from: OpenedFrom) {
    openedFrom = from
  }

  /**
   * Passes the file's name, path and isDirective flag to the optional handler.
   */
  fun onCloudFileClick(cloudFile: SearchResultUi.CloudFile, position: Int) {
    searchAnalytics.trackCloudFileClick(cloudFile, position)
    openCloudFileHandler?.invoke(cloudFile.name, cloudFile.path, cloudFile.isDirective)
  }

  /**
   * Analytics only; the suggest text is not applied to the query here.
   */
  fun onAutoCompleteSuggestClick(
    autoCompleteSuggests: SearchResultUi.AutoCompleteSuggests.Data,
    position: Int,
    posInBlock: Int,
    previousQuery: String
  ) {
    searchAnalytics.trackAutoCompleteClick(autoCompleteSuggests, position, posInBlock, previousQuery)
  }

  /**
   * A suggested sender only fills the query and selects the From filter; no loader is called here.
   * Suggest and result contacts open through the handler.
   */
  fun onContactClick(contact: SearchResultUi.Contact, position: Int) {
    searchAnalytics.trackContactOpened(contact, position)
    when (contact.type) {
      SearchResultUi.Contact.Type.EMAILS_FROM_SUGGEST -> {
        updateQuery(contact.email)
        mailFiltersViewModel.selectFromFilter()
      }

      SearchResultUi.Contact.Type.CONTACT_SUGGEST,
      SearchResultUi.Contact.Type.RESULT -> {
        openContactHandler?.invoke(contact.name, contact.id, contact.email)
      }

      else -> {}
    }
  }

  /**
   * Forwards to the nested filter view model; no search is started here.
   */
  fun onMailFiltersHeaderClick() {
    mailFiltersViewModel.collapseAdvancedFilters()
  }

  /**
   * FROM and TO history items only fill the query and select a filter. SIMPLE runs a full search
   * with the request that updateQuery just installed.
   */
  fun onHistoryClick(history: SearchResultUi.History, position: Int) {
    searchAnalytics.trackHistoryClicked(history, position)
    searchAnalytics.trackHistoryDeleteClick(history, position, false)
    updateQuery(history.query)
    when (history.type) {
      SearchResult.History.Type.FROM -> mailFiltersViewModel.selectFromFilter()
      SearchResult.History.Type.TO -> mailFiltersViewModel.selectToFilter()
      SearchResult.History.Type.SIMPLE -> submitSearch(request, AnalyticsSubmitType.HISTORY)
      else -> {}
    }
  }

  /**
   * Tracks the removal, then deletes the item in the background.
   */
  fun onHistoryDeleteClick(history: SearchResultUi.History, position: Int) {
    searchAnalytics.trackHistoryRemoved(history, position)
    searchAnalytics.trackHistoryDeleteClick(history, position, true)
    deleteHistory(history.query)
  }

  /**
   * Forwards the chosen filter type to the nested filter view model.
   */
  fun onMailFilterClick(filterType: SearchResultUi.MailFilters.Type) {
    mailFiltersViewModel.onFilterTypeSelected(filterType)
  }

  fun onMailFilterPrimaryAction() {
    mailFiltersViewModel.onDateFieldClicked()
  }

  fun onMailFilterSecondaryAction() {
    mailFiltersViewModel.onFolderFieldClicked()
  }

  /** Returns where a picked transaction category is to be handed. */
  fun onMailFilterCategoryClicked() = mailFiltersViewModel.onMailFiltersTransactionCategoryClicked()

  /**
   * Reports the config to analytics before the nested view model applies it.
   */
  fun onAdvancedFiltersApplied(filtersConfig: AdvancedFiltersView.FiltersConfig) {
    searchAnalytics.onFilterChanged(filtersConfig)
    mailFiltersViewModel.applyFiltersConfig(filtersConfig)
  }

  /**
   * The callback given to the nested filter view model. It refreshes the request id, keeps the
   * text and makes MAIL the current type.
   */
  private fun forceLoadMail() {
    applyQueryRequest(QueryRequest(request.query))
    loadMail()
  }

  /**
   * request gets the trimmed text while the field gets the raw text, e.g. " cat " is searched as
   * "cat" but shown as " cat ". Nothing is loaded here.
   */
  private fun updateQuery(query: String) {
    applyQueryRequest(QueryRequest(query.trim()))
    queryText.value = query
  }

  /**
   * Compares trimmed text, so typing a trailing space after "cat" neither replaces the request nor
   * reloads.
   */
  fun onNewQuery(newQuery: String) {
    val newQueryText = newQuery.trim()
    if (newQueryText != request.query) {
      applyQueryRequest(QueryRequest(newQueryText))
      submitQuery(request)
    }
  }

  /**
   * MORE_LETTERS hands the switch to verticalController, and ALL_SUGGEST runs a full search on the
   * current request.
   */
  fun onSearchButtonClick(searchButton: SearchResultUi.SearchButton) {
    when (searchButton.type) {
      SearchResultUi.SearchButton.Type.MORE_LETTERS -> {
        searchAnalytics.trackMailMoreClick()
        verticalController.switchVertical(SearchResultUi.Verticals.VerticalType.MAIL)
      }

      SearchResultUi.SearchButton.Type.ALL_SUGGEST -> {
        searchAnalytics.trackAllSuggestClick()
        submitSearch(submitType = AnalyticsSubmitType.ALL_RESULTS)
      }

      else -> {}
    }
  }

  /**
   * History and suggests are not retried. Other types rerun through refresh, keeping the paging
   * flag.
   */
  fun onRetry() {
    searchAnalytics.trackSearchReturn()
    if (resultType != SearchResultType.HISTORY && resultType != SearchResultType.SUGGESTS) {
      refresh()
    }
  }

  fun onSerpSiteClick(site: SearchResultUi.SerpSite, position: Int) {
    searchAnalytics.trackSiteOpened(site, position)
    openUrlHandler?.openUrl(site.navigationLink)
  }

  /**
   * Each default instance draws a new random id, so two requests with the same text compare
   * unequal.
   */
  data class QueryRequest(
    val query: String = "",
    val requestId: String = UUID.randomUUID().toString()
  )

  /**
   * defaultQuery returns the same shared instance every time and, unlike the default constructor,
   * does not generate a random id.
   */
  companion object {
    private const val TAG = "SearchViewModel"
    private val EMPTY_QUERY = QueryRequest(requestId = "")
    val defaultQuery: QueryRequest
      get() = EMPTY_QUERY
  }
}
