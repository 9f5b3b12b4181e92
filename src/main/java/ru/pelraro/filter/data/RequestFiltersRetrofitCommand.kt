/*
 * Requests the account's filters through FiltersApi and turns the response into Filter entities,
 * keeping only filters the app can handle. requestRemote builds the query from params.
 * handleApiResult intercepts a 403 whose body is "folder" and otherwise defers to MailApiCommand.
 * handleResult drops unsupported filters, maps the rest and records in userFiltersStorage whether
 * any filter in the response is enabled.
 */
package ru.pelraro.filter.data

import ru.pelraro.data.cmd.server.UserFiltersStorage
import ru.pelraro.data.entities.Filter
import ru.pelraro.data.entities.FilterCondition
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.network.retrofit.ApiResult
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.serverapi.retrofit.MailApiCommand

/**
 * Запрос фильтров через Retrofit и преобразование ответа в [Filter].
 *
 * @param api - сервис, через который можно отправить запрос по фильтрам.
 * @param params - данные аккаунта
 * @param userFiltersStorage - хранилище признака наличия включённых фильтров.
 */
internal class RequestFiltersRetrofitCommand(
    private val api: FiltersApi,
    params: ServerCommandEmailParams,
    private val userFiltersStorage: UserFiltersStorage
) : MailApiCommand<ServerCommandEmailParams, List<FilterDto>?, List<Filter>>(params) {

    private fun storeHasFilters(hasFilters: Boolean) {
        userFiltersStorage.setHasFilters(params.login, hasFilters)
    }

    override suspend fun requestRemote(): ApiResult<List<FilterDto>?> {
        // A null login sends an empty email; activeMode is "1" only when accountInfo exists and is
        // active, so a missing accountInfo sends "0".
        return api.getFilters(
            email = params.login ?: "",
            activeMode = if (params.accountInfo?.isActive == true) "1" else "0"
        )
    }

    override fun handleApiResult(result: ApiResult<List<FilterDto>?>): CommandStatus<*> {
        if (result is ApiResult.Error) {
            // Only the exact pair of code 403 and body "folder" is special; it clears the folder
            // login and returns FOLDER_ACCESS_DENIED, using -1 as the id when there is no folder
            // state.
            val isForbiddenFolder = result.code == 403 && result.body == "folder"
            if (isForbiddenFolder) {
                val folderState = params.folderState
                val folderId = folderState?.folderId ?: -1L
                folderState?.clearFolderLogin(folderId)
                return NetworkCommandStatus.FOLDER_ACCESS_DENIED(folderId)
            }
        }
        return super.handleApiResult(result)
    }

    override fun handleResult(result: List<FilterDto>?): List<Filter> {
        // The flag is set from every DTO before the support check, so a response whose enabled
        // filters are all dropped still stores true.
        var hasEnabledFilters = false
        // The index is the position in the server response, so orderIndex keeps server order with
        // gaps: three DTOs with the second dropped give orderIndex 0 and 2.
        val sortedFilterList = result.orEmpty().mapIndexedNotNull { index, it ->
            hasEnabledFilters = hasEnabledFilters || it.enabled
            val conditions = it.conditions
            val actions = it.actions
            val hasMoveAction = actions.move != null
            val isOnlyFromConditions =
                conditions.all { condition -> condition.name == "from" && condition.not.not() }
            val hasUnhandledAction =
                actions.remove || actions.forward.isNotEmpty()
                        || actions.flag || !actions.reply.isNullOrBlank()
                        || actions.reject || actions.notify.isNotEmpty()
                        || it.applyToSpam
            // Отсеиваем записи с фильтрами, которые не обрабатываем в приложении
            if (it.enabled.not() || hasMoveAction.not() || isOnlyFromConditions.not() || hasUnhandledAction) return@mapIndexedNotNull null
            val currentFilter = Filter(
                params.login,
                it.id,
                actions.move,
                null,
                actions.read,
                true
            ).apply {
                // Each condition gets a back-reference to the Filter being built through this.
                setConditions(conditions.map { filterSegmentDto ->
                    FilterCondition(
                        filterSegmentDto.name,
                        filterSegmentDto.value,
                        this
                    )
                })
                orderIndex = index
            }
            currentFilter
        }
        // Stored even for a null or empty response, which records false.
        storeHasFilters(hasEnabledFilters)
        return sortedFilterList
    }

}
