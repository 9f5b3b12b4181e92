package com.vk.superapp.api.contract.mappers.store

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.superapp.api.dto.store.FillBalanceUrl

/**
 * Takes the top-up link out of the error store.getReplenishBalanceLink answers with (its extra "url" or
 * "link"); any other error gives no url. The error's message goes along.
 */
class FillBalanceUrlMapper {

    fun map(error: Throwable): FillBalanceUrl {
        val extra = (error as? VKApiExecutionException)?.extra
        val url = extra?.optString("url")?.ifEmpty { null } ?: extra?.optString("link")?.ifEmpty { null }
        return FillBalanceUrl(url).also { it.error = error.message }
    }
}
