/*
 * Builds a lead-form user profile from account data and keeps a persistent cache of city names by
 * city id. loadUserProfile reads the login, then reads name, phone, birth date and city id from
 * the account manager under one account built from that login. The city id is resolved through
 * loadCityName, which checks the SharedPreferences cache first and runs GetCityNameCommand through
 * the request arbiter only on a miss. Successful lookups are written back to the cache, so each
 * resolved id costs one server request until the preference is cleared.
 */
package ru.pelraro.dependencies.ad

import android.accounts.Account
import android.content.SharedPreferences

import ru.pelraro.ads.leadform.data.UserProfile
import ru.pelraro.ads.leadform.data.UserProfileLoader
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.cmd.server.GetCityNameCommand
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.profile.CityInfo
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.util.log.Logger

internal class UserProfileLoaderImpl(
    private val accountManager: AccountManagerWrapper,
    private val requestArbiter: RequestArbiter,
    private val dataManager: DataManager,
    private val sharedPreferences: SharedPreferences,
    private val logger: Logger
) : UserProfileLoader {

    /**
     * Returns null, and caches nothing, when the command fails, its result is not an OK status, or
     * the returned city has no name; only non-null names are stored.
     */
    private suspend fun loadCityName(cityId: String): String? {
        val cityMapping = readCityNamesMap()
        val cachedCityName = cityMapping[cityId]
        if (cachedCityName != null) {
            logger.d("Return cached city name for cityId=$cityId")
            return cachedCityName
        }
        // Suspends on await until the command finishes; errors are logged and then fall through
        // the safe casts to the null return.
        val loadCityNameResult = GetCityNameCommand(
            dataManager.applicationContext,
            GetCityNameCommand.Params(dataManager, cityId)
        ).execute(requestArbiter).await().onError {
            logger.e("Error while loading city $cityId name", it)
        }.let { (it as? ExecutionResult.Success<*>)?.value } as? CommandStatus.OK<*> ?: return null
        val cityInfo = loadCityNameResult.data as CityInfo?
        val cityName = cityInfo?.name
        if (cityName != null) {
            cityMapping[cityId] = cityName
            // Rewrites the whole set from the map read above, so the new entry is stored together
            // with every entry that parsed correctly.
            saveCityNamesMap(cityMapping)
        } else {
            return null
        }
        return cityName
    }

    /**
     * Each stored string has the form id%%%name, for example "42%%%Moscow" becomes key "42" with
     * value "Moscow"; the set is re-read from preferences on every call.
     */
    private fun readCityNamesMap(): MutableMap<String, String> {
        val cityMapping = mutableMapOf<String, String>()
        val savedCityMapping = sharedPreferences.getStringSet(OLD_STORE_CITY_NAMES_KEY, emptySet())
        savedCityMapping?.forEach { cityNameWithId ->
            val cityNameSplit = cityNameWithId.split("%%%")
            // Entries that do not split into exactly two parts, such as a name that itself
            // contains %%%, are skipped, so they are dropped at the next save.
            if (cityNameSplit.size != 2) {
                logger.e("Wrong saved city mapping")
                return@forEach
            }
            cityMapping[cityNameSplit[0]] = cityNameSplit[1]
        }
        return cityMapping
    }

    private fun saveCityNamesMap(cityMapping: Map<String, String>) {
        val cityNamesWithIdsSet = cityMapping.map { "${it.key}%%%${it.value}" }.toSet()
        sharedPreferences.edit().putStringSet(OLD_STORE_CITY_NAMES_KEY, cityNamesWithIdsSet).apply()
    }

    override fun getAccountName(): String? {
        return dataManager.mailboxContext.profile.login
    }

    override suspend fun loadUserProfile(): UserProfile? {
        // Load profile data from AccountManager
        val login = getAccountName() ?: return null
        val account = Account(login, ACCOUNT_TYPE)

        val firstName = accountManager.getUserData(account, USER_DATA_KEY_FIRST_NAME)
        val lastName = accountManager.getUserData(account, USER_DATA_KEY_LAST_NAME)
        val phoneNumber = accountManager.getUserData(account, USER_DATA_KEY_PHONE_NUMBER)

        // A stored value that is not a number gives null through toLongOrNull, and Long.MIN_VALUE
        // is also treated as no birth date.
        val birthDate = accountManager.getUserData(account, USER_DATA_KEY_BIRTHDATE)?.let {
            val longValue = it.toLongOrNull()
            if (longValue == Long.MIN_VALUE) {
                null
            } else {
                longValue
            }
        }
        val cityId = accountManager.getUserData(account, USER_DATA_KEY_CITY_ID)
        // With no city id stored, no lookup runs and city stays null.
        val city = cityId?.let { loadCityName(it) }

        return UserProfile(
            email = login,
            firstName = firstName,
            surname = lastName,
            phoneMasked = phoneNumber,
            birthTimestamp = birthDate,
            city = city
        )
    }

    private companion object {
        const val ACCOUNT_TYPE = "com.my.mail"
        const val USER_DATA_KEY_FIRST_NAME = "account_key_first_name"
        const val USER_DATA_KEY_LAST_NAME = "account_key_last_name"
        const val USER_DATA_KEY_PHONE_NUMBER = "account_verified_phone_number"
        const val USER_DATA_KEY_BIRTHDATE = "account_birthdate"
        const val USER_DATA_KEY_CITY_ID = "account_city_id"

        const val OLD_STORE_CITY_NAMES_KEY = "city_names_map"
    }
}
