package ru.pelraro.portal.kit.config.search

/**
 * Opens contacts found by search.
 */
interface ContactsNavigator
