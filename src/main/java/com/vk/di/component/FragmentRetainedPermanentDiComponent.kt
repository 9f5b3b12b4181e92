package com.vk.di.component

import com.vk.di.DiNotReadyForUseApi

/**
 * Permanent [FragmentRetainedDiComponent]: the DI context that creates it keeps it until that context is cleared.
 */
@DiNotReadyForUseApi
interface FragmentRetainedPermanentDiComponent : FragmentRetainedDiComponent, PermanentDiComponent
