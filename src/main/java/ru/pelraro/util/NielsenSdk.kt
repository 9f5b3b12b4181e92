package ru.pelraro.util

/**
 * Stand-in for the Nielsen audience measurement SDK, which this build does not carry: no
 * measurement runs, so there is no opt-out page to offer and optOutUrl is empty (callers then
 * leave the opt-out link out).
 */
class NielsenSdk {

    fun optOutUrl(): String = ""
}
