/*
 * Contract for deleting one filter of an account, reporting failure as a CommonError.
 */
package ru.pelraro.filter.interactor

import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.CommonError

interface DeleteFilterInteractor {

    suspend fun deleteFilter(account: String, filterId: String): Result<Unit, CommonError>

}
