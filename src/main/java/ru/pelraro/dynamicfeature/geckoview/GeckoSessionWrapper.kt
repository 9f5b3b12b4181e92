/*
 * Empty interface: it declares no members and only names a type.
 */
package ru.pelraro.dynamicfeature.geckoview

interface GeckoSessionWrapper
