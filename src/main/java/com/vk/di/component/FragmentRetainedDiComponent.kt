package com.vk.di.component

import com.vk.di.DiNotReadyForUseApi

/**
 * Component associated with Fragment life surviving configuration changes
 */
@DiNotReadyForUseApi
interface FragmentRetainedDiComponent : DiComponent
