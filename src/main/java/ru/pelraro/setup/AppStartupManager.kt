/*
 * Runs each given startup's perform in list order, on the calling thread.
 */
package ru.pelraro.setup

import ru.pelraro.setup.action.AppStartup

class AppStartupManager(private val startups: List<AppStartup>) {

    fun performStartups() {
        startups.forEach { startup ->
            startup.perform()
        }
    }
}
