/*
 * Yields a multi-account id's data only if sent, else EMPTY.
 */
package com.vk.superapp.multiaccount.api

public val MultiAccountId.sentValue: MultiAccountIdData
    get() = if (value.sent) value else MultiAccountIdData.EMPTY
