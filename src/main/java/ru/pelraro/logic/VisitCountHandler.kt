package ru.pelraro.logic

/**
 * Counts the visits of a screen or feature; it declares no member of its own.
 */
interface VisitCountHandler
