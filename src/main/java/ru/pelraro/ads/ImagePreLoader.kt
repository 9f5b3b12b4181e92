package ru.pelraro.ads

/**
 * Loads banner images ahead of showing them; the app module provides it.
 */
interface ImagePreLoader
