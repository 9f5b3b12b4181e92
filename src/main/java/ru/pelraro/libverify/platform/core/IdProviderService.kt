package ru.pelraro.libverify.platform.core

/**
 * Push/instance id provider of a platform.
 */
interface IdProviderService
