package com.vk.di.component

/**
 * Permanent [ApplicationDiComponent]: the application DI context keeps it until that context is cleared.
 */
interface ApplicationPermanentDiComponent : ApplicationDiComponent, PermanentDiComponent
