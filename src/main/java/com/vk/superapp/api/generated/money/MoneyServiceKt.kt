/*
 * Factory returning an anonymous MoneyService that uses only the interface's default methods.
 */
package com.vk.superapp.api.generated.money

public fun MoneyService(): MoneyService = object : MoneyService {}
