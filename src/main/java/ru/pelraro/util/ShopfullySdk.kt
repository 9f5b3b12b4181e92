package ru.pelraro.util

import androidx.compose.runtime.internal.StabilityInferred

/**
 * This class has no members, so it holds no state and does nothing.
 */
@StabilityInferred(parameters = 0)
class ShopfullySdk
