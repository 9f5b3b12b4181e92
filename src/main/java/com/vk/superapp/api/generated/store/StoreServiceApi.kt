package com.vk.superapp.api.generated.store

import com.vk.api.generated.base.dto.BaseOkResponseDto
import com.vk.api.generated.core.ApiMethodCall
import com.vk.superapp.api.generated.GsonHolder
import com.vk.superapp.api.generated.InternalApiMethodCall
import com.vk.superapp.api.generated.parse

/**
 * The store.* API methods the kit calls.
 */
public interface StoreService {

  /**
   * Asks for the link where the balance is topped up; [inAppBillingDisabled] tells that the app cannot fill it
   * through its own billing. The link comes in the error the server answers with (see FillBalanceUrlMapper).
   */
  public fun storeGetReplenishBalanceLink(inAppBillingDisabled: Boolean): ApiMethodCall<BaseOkResponseDto> {
    val methodCall = InternalApiMethodCall<BaseOkResponseDto>("store.getReplenishBalanceLink") { GsonHolder.gson.parse(it) }
    methodCall.addParam("in_app_billing_disabled", inAppBillingDisabled)
    return methodCall
  }
}

/**
 * Creates a [StoreService] that relies on the interface's default method implementations.
 */
public fun StoreService(): StoreService = object : StoreService {
}
