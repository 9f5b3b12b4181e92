/*
 * Loads mailbox folders and search suggestions and publishes them through two event channels.
 * Folder loading runs under the holder the accessor supplies. Suggestion loading runs through an
 * IoExecutor launched in this interactor's scope at construction. It awaits a command result from
 * the data manager, passes it through error and network interceptors, and posts either the
 * command's suggestions or an empty set.
 */
package ru.pelraro.ui.fragments.mailbox.filter.search

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.error_resolver.interceptor.ErrorInterceptor
import ru.pelraro.error_resolver.interceptor.InterceptorDelegate
import ru.pelraro.error_resolver.interceptor.NetworkInterceptor
import ru.pelraro.interactor.IoExecutor
import ru.pelraro.logic.cmd.EmptySearchSuggestions
import ru.pelraro.logic.cmd.SearchSuggestionsCmdResolver
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor

class SearchMailsInteractor(private val accessor: InteractorAccessor,
                            val dataManager: DataManager) : Interactor() {

    private val ioExecutor = IoExecutor(accessor, dataManager)

    /**
     * Launching here ties the executor to this interactor's scope.
     */
    init { ioExecutor.launch(scope) }

    val foldersChannel: DataChannel<MutableList<MailBoxFolder>> = createEventChannel()
    val suggestionsChannel: DataChannel<SearchSuggestionResult> = createEventChannel()

    fun requestFolders() {
        // Folders owned by the supplied holder are posted to foldersChannel.
        accessor.runWithAccess { holder ->
            foldersChannel.postValue(dataManager.foldersManager.getFoldersByOwner(holder) as MutableList<MailBoxFolder>)
        }
    }
    fun requestSearchSuggestion() {
        ioExecutor.execute { errorHandler, networkErrorHandler ->
            val commandFutureResult = dataManager.cancelAllCommands()
            // Waits for the command's result, which then feeds the interceptor chain.
            val executionResult = commandFutureResult.future.await()
            val command = commandFutureResult.command
            val suggestions = InterceptorDelegate.from(executionResult)
                    .intercept(
                            ErrorInterceptor(errorHandler)
                    )
                    .transform(
                            NetworkInterceptor(
                                    networkErrorHandler,
                                    command
                            )
                    )
                    .map {
                        // Suggestions are used only when the mapped value is a
                        // SearchSuggestionsCmdResolver and the command finished with OK; any other
                        // outcome yields EmptySearchSuggestions.
                        return@map if (it is SearchSuggestionsCmdResolver && command.result is CommandStatus.OK<*>) {
                            command as SearchSuggestionsCmdResolver
                        } else {
                            EmptySearchSuggestions()
                        }
                    }.value
            // Only suggestions and recent searches are copied into the result observers receive.
            suggestionsChannel.postValue(
                    SearchSuggestionResult(
                            suggestions.suggestions,
                            suggestions.recentSearches
                    )
            )
        }
    }
}
