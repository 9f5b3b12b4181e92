package com.vk.di.component

import com.vk.di.DiNotReadyForUseApi

/**
 * Component associated with Fragment view life
 */
@DiNotReadyForUseApi
interface FragmentViewDiComponent : DiComponent
