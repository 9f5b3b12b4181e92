package ru.pelraro.portal.kit.config

/**
 * Resolves the host of the voice assistant for portal apps.
 */
interface MarusiaHostResolver
