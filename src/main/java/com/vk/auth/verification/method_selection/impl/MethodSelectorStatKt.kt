/*
 * Treats a verification item as DISABLED while its timeout is non-zero and ENABLED once it reaches
 * zero.
 */
@file:JvmName("MethodSelectorStatKt")

package com.vk.auth.verification.method_selection.impl

import com.vk.auth.verification.method_selection.api.MethodSelectorItem

internal fun MethodSelectorItem.VerificationType.getTypeAvailability(): TypeAvailability =
    if (timeoutSeconds != 0) TypeAvailability.DISABLED else TypeAvailability.ENABLED
