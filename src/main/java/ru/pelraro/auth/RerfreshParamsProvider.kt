package ru.pelraro.auth

/**
 * Names and values come as separate collections, and either may be null.
 */
interface RerfreshParamsProvider {
    /**
     * Returns the names of the refresh parameters.
     */
    fun getRefreshParamNames(): Collection<String>?

    /**
     * Returns the values of the refresh parameters.
     */
    fun getRefreshParamValues(): Collection<String>?
}
