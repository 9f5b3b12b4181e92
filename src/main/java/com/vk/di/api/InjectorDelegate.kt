package com.vk.di.api

/**
 * What an [Injector] hands out to its consumers once registered.
 */
interface InjectorDelegate
