package com.vk.superapp.api.internal.oauthrequests

/**
 * The answers came back but lack the data asked for.
 */
class EmptyDataException(message: String) : Exception(message)
