/*
 * Contract for one startup action, whose work happens when perform is called.
 */
package ru.pelraro.setup.action

interface AppStartup {
    fun perform()
}
