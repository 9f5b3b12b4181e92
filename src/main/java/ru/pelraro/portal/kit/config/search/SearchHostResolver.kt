package ru.pelraro.portal.kit.config.search

/**
 * Gives the search the navigators and delegates of the host app.
 */
interface SearchHostResolver
