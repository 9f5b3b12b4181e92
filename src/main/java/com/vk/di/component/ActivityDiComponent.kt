package com.vk.di.component

import com.vk.di.DiNotReadyForUseApi

/**
 * Component associated with Activity life
 */
@DiNotReadyForUseApi
interface ActivityDiComponent : DiComponent
