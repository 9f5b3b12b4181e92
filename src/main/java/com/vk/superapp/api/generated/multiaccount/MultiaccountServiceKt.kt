/*
 * Factory returning an anonymous MultiaccountService that uses only the interface's default
 * methods.
 */
package com.vk.superapp.api.generated.multiaccount

public fun MultiaccountService(): MultiaccountService = object : MultiaccountService {}
