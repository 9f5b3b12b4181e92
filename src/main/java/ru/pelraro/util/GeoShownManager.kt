/*
 * Declares an empty class with no members, state or behavior.
 */
package ru.pelraro.util

class GeoShownManager
