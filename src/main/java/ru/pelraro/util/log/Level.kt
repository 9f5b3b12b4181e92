package ru.pelraro.util.log

/**
 * Log levels in rising order of severity; ALL lets everything through a level check.
 */
enum class Level(val androidPriority: Int) {
    ALL(android.util.Log.VERBOSE),
    VERBOSE(android.util.Log.VERBOSE),
    DEBUG(android.util.Log.DEBUG),
    INFO(android.util.Log.INFO),
    WARN(android.util.Log.WARN),
    ERROR(android.util.Log.ERROR);

    fun isAtLeast(minLevel: Level): Boolean = ordinal >= minLevel.ordinal
}
