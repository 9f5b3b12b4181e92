/*
 * Contract for server-side profile edits, with each outcome reported as an ApiResult.
 */
package ru.pelraro.logic.profile

interface UserProfileApi {
    suspend fun changeName(login: String, firstName: String, lastName: String): ApiResult<Unit>
}
