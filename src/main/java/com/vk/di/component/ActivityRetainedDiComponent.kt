package com.vk.di.component

import com.vk.di.DiNotReadyForUseApi

/**
 * Component associated with Activity life surviving configuration changes
 */
@DiNotReadyForUseApi
interface ActivityRetainedDiComponent : DiComponent
