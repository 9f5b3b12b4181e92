/*
 * Declares an empty class with no constructor parameters, members or supertype.
 */
package ru.pelraro.ads.model.source.local.modifier.filter

class LocationAdFilter
