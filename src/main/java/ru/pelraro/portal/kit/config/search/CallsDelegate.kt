package ru.pelraro.portal.kit.config.search

/**
 * Starts calls from search results.
 */
interface CallsDelegate
