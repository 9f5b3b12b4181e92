/*
 * Holds a beta build number and an expiry time in seconds.
 */
package ru.pelraro.logic.betastate

data class BetaState(val buildNumber: Int, val expiredDate: Long)
