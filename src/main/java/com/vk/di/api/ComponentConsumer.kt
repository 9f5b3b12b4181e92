package com.vk.di.api

/**
 * An object that obtains components; its DI context is kept through a weak reference to it.
 */
interface ComponentConsumer
