package com.vk.di.component

/**
 * A component that is obtained only together with a [com.vk.di.ComponentKey].
 */
interface WithKeyOnlyDiComponent : DiComponent
