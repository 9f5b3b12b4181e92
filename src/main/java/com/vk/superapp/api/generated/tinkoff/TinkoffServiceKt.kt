package com.vk.superapp.api.generated.tinkoff

/**
 * Creates a TinkoffService whose four methods are the interface's default bodies.
 */
public fun TinkoffService(): TinkoffService = object : TinkoffService {

}
