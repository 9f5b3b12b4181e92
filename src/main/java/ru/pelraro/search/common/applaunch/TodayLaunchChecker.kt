/*
 * Declares an empty class with an empty companion object and no members.
 */
package ru.pelraro.search.common.applaunch

class TodayLaunchChecker {

    companion object
}
