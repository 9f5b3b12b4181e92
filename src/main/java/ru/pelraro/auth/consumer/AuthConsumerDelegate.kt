/*
 * Contract a consumer fulfils: expose auth requests as a flow and accept restore state updates.
 */
package ru.pelraro.auth.consumer

import kotlinx.coroutines.flow.Flow

interface AuthConsumerDelegate {

    fun getEventFlow(): Flow<AuthInfo>

    fun updateState(state: RestoreAuthState)
}
