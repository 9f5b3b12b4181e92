package ru.pelraro.auth

/**
 * The user-data keys the caching account manager reads again on a refresh, and those it reads
 * again after its cache was cleared.
 */
interface RerfreshParamsProvider {
    /**
     * Returns the keys refreshed on a plain refresh.
     */
    fun getRefreshKeys(): Collection<String>

    /**
     * Returns the keys refreshed after a clear.
     */
    fun getClearKeys(): Collection<String>
}
