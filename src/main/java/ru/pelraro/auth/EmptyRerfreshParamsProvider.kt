/*
 * Implements RerfreshParamsProvider with no keys, so both lists are always empty.
 */
package ru.pelraro.auth

class EmptyRerfreshParamsProvider : RerfreshParamsProvider {

    override fun getRefreshKeys(): Collection<String> = emptyList()

    override fun getClearKeys(): Collection<String> = emptyList()
}
