package com.vk.di.component

import com.vk.di.DiNotReadyForUseApi

/**
 * Component associated with Fragment life
 */
@DiNotReadyForUseApi
interface FragmentDiComponent : DiComponent
