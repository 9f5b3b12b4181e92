/*
 * Declares an empty singleton object with no members or behaviour.
 */
package ru.pelraro.logic.content.ad

object AdStatConvertor
