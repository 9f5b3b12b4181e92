/*
 * Declares an empty marker type with no members of its own.
 */
package ru.pelraro.logic.helpers

interface FileSizeAnalyticSender
