package com.vk.di.component

/**
 * A component that the DI context creating it keeps until that context is cleared.
 */
interface PermanentDiComponent : DiComponent
