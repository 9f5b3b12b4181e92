package com.vk.di.component

/**
 * A component that a DI context creates through its registered factory and keeps while consumers use it.
 */
interface DiComponent
