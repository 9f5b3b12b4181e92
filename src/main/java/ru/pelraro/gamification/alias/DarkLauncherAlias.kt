/*
 * Declares an empty class with no members; only its name is available.
 */
package ru.pelraro.gamification.alias

class DarkLauncherAlias
