/*
 * Produces an AsserterConfiguration from an asserter name, with or without a forceAssert flag.
 */
package ru.pelraro.asserter.core

interface AsserterConfigFactory {
    fun create(asserterName: String, forceAssert: Boolean): AsserterConfiguration

    fun createByName(asserterName: String): AsserterConfiguration
}
