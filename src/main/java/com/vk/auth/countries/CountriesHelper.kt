/*
 * Reads country lists and a list of minimum-age ISO codes from app assets, keeps them in
 * process-wide caches, and guesses the user's country from the SIM or the default locale. Country
 * lists are cached per language and fall back to English when loading fails. Countries are picked
 * by matching isoCode.
 */
package com.vk.auth.countries

import android.content.Context
import android.telephony.TelephonyManager
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.utils.AuthUtils
import java.util.Locale

internal object CountriesHelper {

    /**
     * Keyed by language; only successful non-empty loads are stored, so a failing language is
     * retried on every call.
     */
    private val countriesCache: MutableMap<String, List<Country>> = mutableMapOf()
    private var isoCodesMinAge16Cache: MutableList<String>? = null

    /**
     * Read only while parsing a list that is not yet cached, so a language already in
     * countriesCache keeps the debug state it was loaded with.
     */
    private var debugCountryEnabled = false
    fun addDebugCountry(addDebugCountry: Boolean) {
        debugCountryEnabled = addDebugCountry
    }

    fun getMinMaxAge(context: Context, country: Country?, defMinAge: Int, maxAge: Int): Pair<Int, Int> {
        if (country == null) return defMinAge to maxAge

        val isoCodes = loadIsoCodesWithMinAge16(context)
        // Example: with defMinAge 14, a country whose ISO code is in the asset gives (16, maxAge),
        // and any other country gives (14, maxAge); an unreadable asset gives an empty list, so 14
        // applies.
        val minAge: Int = if (isoCodes.contains(country.isoCode)) 16 else defMinAge
        return minAge to maxAge
    }

    fun loadCountries(context: Context): List<Country> {
        val curLang = AuthUtils.getDeviceLang()
        return loadCountriesForLang(context, curLang)
    }

    fun loadIsoCodesWithMinAge16(context: Context): List<String> {
        val isoCodesCache: MutableList<String>? = isoCodesMinAge16Cache
        if (isoCodesCache != null) {
            return isoCodesCache
        }
        return try {
            val isoCodes = context.assets.open("countries_min_age_16.txt").bufferedReader().use { reader ->
                val res = mutableListOf<String>()
                reader.lineSequence().forEach { item ->
                    res.add(item)
                }
                // An empty file counts as a failure, so nothing is cached and the empty list below
                // is returned.
                res.takeIf { it.isNotEmpty() } ?: throw Exception("List should not be empty")
            }
            isoCodesMinAge16Cache = isoCodes

            isoCodes
        } catch (ignored: Throwable) {
            listOf()
        }
    }

    fun predictCountryBySim(context: Context): Country = predictCountryBySim(context, loadCountries(context))

    fun predictCountryBySimOrNull(context: Context, countries: List<Country>): Country? {
        // Uppercased to match isoCode; a value that is not two characters long, such as an empty
        // one, is replaced by the default locale's country.
        var iso = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simCountryIso.uppercase()
        if (iso.length != 2) {
            iso = Locale.getDefault().country
        }
        return countries.find { it.isoCode == iso }
    }

    fun predictCountryBySim(context: Context, countries: List<Country>): Country {
        val country = predictCountryBySimOrNull(context, countries)
        // Tries the SIM or locale match first, then the entry with ISO code RU, then
        // Country.DEFAULT, so a result is always returned.
        return country ?: countries.find { it.isoCode == "RU" } ?: Country.DEFAULT
    }

    private fun loadCountriesForLang(context: Context, lang: String): List<Country> {
        val items = countriesCache[lang]
        if (items != null) return items

        return try {
            val res = context.assets.open("countries_$lang.txt").bufferedReader().use { reader ->
                val countries = mutableListOf<Country>()

                if (debugCountryEnabled) {
                    countries.add(Country(42, "42", "ru", "Test"))
                }

                reader.lineSequence().forEach {
                    // Each line reads code,id,iso,name. The limit of 4 keeps commas inside the
                    // name, so a,5,XX,Foo, Bar gives the name "Foo, Bar". A short line or a
                    // non-numeric id throws, and then the whole language fails.
                    val splits = it.split(Regex(","), limit = 4)
                    countries.add(
                            Country(
                                    id = splits[1].toInt(),
                                    code = splits[0],
                                    isoCode = splits[2],
                                    name = splits[3]
                            )
                    )
                }
                countries.takeIf { it.isNotEmpty() } ?: throw Exception("List should not be empty")
            }
            this.countriesCache[lang] = res

            return res
        } catch (ignored: Throwable) {
            // Any failure retries with English; if English fails too, an empty list ends the
            // recursion.
            when (lang) {
                "en" -> listOf()
                else -> loadCountriesForLang(context, "en")
            }
        }
    }
}
