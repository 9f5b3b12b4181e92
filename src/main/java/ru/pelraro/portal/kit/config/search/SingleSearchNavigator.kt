package ru.pelraro.portal.kit.config.search

/**
 * Opens the single-app search screen.
 */
interface SingleSearchNavigator
