/*
 * Manages a relocation key by reading per-account user data through the marker and falling back to
 * the preferences-backed key storage when the account value is missing or blank.
 * ensureKeyPersisted reuses an existing key or generates a new one, then writes it to storage and
 * onto every app account. saveExistingKey does the same, but only when a key already exists.
 */
package ru.pelraro.util.relocation

import ru.pelraro.utils.RandomStringGenerator

class AccountRelocationManagerImpl(
    private val keyStorage: AccountRelocationNoAccountsCaseKeyStorage,
    private val accountMarker: AccountRelocationMarker,
    private val relocationNames: List<String> = emptyList(),
    override val currentRelocationName: String = DEFAULT_RELOCATION_NAME
) : AccountRelocationManager {

    private fun findCurrentRelocationKey(): String? {
        return accountMarker.getDefaultRelocationKey()?.takeIf { it.isNotBlank() }
            ?: keyStorage.getGlobalRelocationKey()
    }

    private fun findExistingKey(): String? {
        return accountMarker.findKeyInAccounts()?.takeIf { it.isNotBlank() }
            ?: keyStorage.getKey()
    }

    private fun findKeyForRelocation(relocation: String): String? {
        return accountMarker.getKeyForRelocation(relocation)?.takeIf { it.isNotBlank() }
            ?: keyStorage.getValueForRelocation(relocation)
    }

    @Suppress("MagicNumber")
    private fun generateNewKey(): String {
        // 16 random bytes, written as 32 hex characters.
        return RandomStringGenerator.generateRandomBytesString(16)
    }

    /**
     * A newly generated key is saved to storage here, and ensureKeyPersisted then saves it again
     * together with the account marks.
     */
    private fun getOrCreateKey(): String {
        val existing = findExistingKey()
        if (!existing.isNullOrBlank()) return existing

        val newKey = generateNewKey()
        keyStorage.saveKey(newKey)
        return newKey
    }

    private fun persistKey(key: String) {
        keyStorage.saveKey(key)
        accountMarker.markAllAccountsWithKey(key)
    }

    override fun hasKeyInAccounts(): Boolean {
        return accountMarker.hasAnyKeyInAccounts()
    }

    override fun getStoredKey(): String? {
        return findExistingKey()
    }

    override fun saveExistingKey() {
        findExistingKey()
            ?.takeIf { it.isNotBlank() }
            ?.let(::persistKey)
    }

    /**
     * The default relocation key comes first, then one key per relocation name in list order;
     * names with no key are dropped and duplicates are kept.
     */
    override val allRelocationKeys: List<String>
        get() {
            return listOfNotNull(findCurrentRelocationKey()) +
                relocationNames.mapNotNull(::findKeyForRelocation)
        }

    override fun ensureKeyPersisted(): String {
        return getOrCreateKey().also(::persistKey)
    }

    private companion object {
        private const val DEFAULT_RELOCATION_NAME = "default"
    }
}
