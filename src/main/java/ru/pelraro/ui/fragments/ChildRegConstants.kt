package ru.pelraro.ui.fragments

import androidx.compose.runtime.internal.StabilityInferred

/**
 * This object declares no members and holds no constants.
 */
@StabilityInferred(parameters = 0)
object ChildRegConstants
