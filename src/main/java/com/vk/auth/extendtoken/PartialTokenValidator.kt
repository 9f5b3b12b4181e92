/*
 * Checks whether a given token can authorize API calls by sending account.getCounters with that
 * token in place of the usual auth and reporting the outcome as a Single. The request runs through
 * an ExternalApiManager built from the shared superapp API config, with its validation handler
 * wrapped by one that skips password confirmation. Any parsed response becomes true, and failures
 * reach subscribers as errors rather than as false.
 */
package com.vk.auth.extendtoken

import com.vk.api.external.ExternalApiManager
import com.vk.api.generated.account.dto.AccountAccountCountersDto
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.generated.account.AccountService
import com.vk.superapp.api.internal.extensions.toUiObservable
import com.vk.superapp.api.internal.extensions.toWebApiRequest
import io.reactivex.rxjava3.core.Single

class PartialTokenValidator {

    fun getValidateTokenSingle(token: String): Single<Boolean> {
        return AccountService()
                .accountGetCounters()
                .toWebApiRequest()
                .overrideAuth(token, null)
                .toUiObservable(
                        ExternalApiManager(
                                run {
                                    val apiConfig = SuperappApiCore.apiManager.config
                                    // Password confirmation is skipped while validating a partial token
                                    apiConfig.copy(
                                            validationHandler = SkipPasswordConfirmValidationHandler(apiConfig.validationHandler)
                                    )
                                }
                        )
                )
                .map(CountersResultMapper)
                .singleOrError()
    }

    private object CountersResultMapper : (AccountAccountCountersDto) -> Boolean {

        /**
         * The counters are ignored; getting a response at all is what yields true.
         */
        override fun invoke(response: AccountAccountCountersDto): Boolean {
            return true
        }

    }

}
