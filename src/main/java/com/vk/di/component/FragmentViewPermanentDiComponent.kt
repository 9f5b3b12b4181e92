package com.vk.di.component

import com.vk.di.DiNotReadyForUseApi

/**
 * Permanent [FragmentViewDiComponent]: the DI context that creates it keeps it until that context is cleared.
 */
@DiNotReadyForUseApi
interface FragmentViewPermanentDiComponent : FragmentViewDiComponent, PermanentDiComponent
