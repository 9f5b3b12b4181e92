/*
 * Turns the list of relocation agreement DTOs into RelocationAgreementConfig objects. Each one
 * carries a parsed start date, its name, its policy and terms URLs, and an in-memory string cache.
 * mapEntity drops items that have no name or no readable show date. mapAgreementStrings then fills
 * a fresh ResourceMemcacheImpl through addStringResEntry, adding one entry per key and locale.
 */
package ru.pelraro.config.dto

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import ru.pelraro.config.Configuration
import ru.pelraro.data.cache.ResourceMemcacheImpl
import ru.pelraro.data.cache.StringsMemcache
import ru.pelraro.logic.content.StringResEntry
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.log.Log
import ru.pelraro.utils.StringEscapeUtils

internal class DTORelocationsAgreementMapper :
    DTOMapper<
        List<DTOConfiguration.Config.RelocationAgreements>,
        List<Configuration.RelocationAgreementConfig>,
        > {

    private companion object {
        private val LOG = Log.getLog("DTORelocationsAgreementMapper")
    }

    /**
     * Every key in the string block becomes one StringResEntry whose value has its backslash
     * escapes unescaped. All entries share the block's orientation, width and height.
     */
    private fun addStringResEntry(
        container: StringsMemcache,
        string: DTOConfiguration.Config.RelocationAgreements.AgreementStrings,
        locale: String?,
    ) {
        string.values.forEach { (key, value) ->
            container.putString(
                StringResEntry(
                    key as String,
                    StringEscapeUtils.unescapeBackslashes(value as String),
                    locale,
                    string.getOrientation(),
                    string.getWidth(),
                    string.getHeight()
                )
            )
        }
    }

    /**
     * A block with no locales is stored once under a null locale; otherwise each key is stored
     * once per locale, so two keys and three locales give six entries.
     */
    private fun mapAgreementStrings(agreementStrings: List<DTOConfiguration.Config.RelocationAgreements.AgreementStrings>): StringsMemcache {
        val container = ResourceMemcacheImpl()

        agreementStrings.forEach { string ->
            if (string.locales.isEmpty()) {
                addStringResEntry(container, string, null)
            } else {
                string.locales.forEach { locale ->
                    addStringResEntry(container, string, locale as String?)
                }
            }
        }

        return container
    }

    /**
     * Returns null for blank input or for text the format rejects, logging a warning in both
     * cases, so one bad date only drops that agreement.
     */
    private fun mapDate(date: String, dateFormat: DateFormat) : Date? {
        return if(date.isNotBlank()) {
            try {
                dateFormat.parse(date)
            } catch (e: ParseException) {
                LOG.w("Cannot parse date $date", e)
                null
            }
        } else {
            LOG.w("Cannot parse empty date")
            null
        }
    }

    override fun mapEntity(from: List<DTOConfiguration.Config.RelocationAgreements>): List<Configuration.RelocationAgreementConfig> {
        // A new SimpleDateFormat is made on each call, so this non-thread-safe class is never
        // shared; the pattern reads day.month.four-digit year.
        val dateFormat = SimpleDateFormat("dd.MM.yyyy")
        return from.mapNotNull { item ->

            if (item.getName().isEmpty()) {
                LOG.w("Cannot parse relocation without name")
                return@mapNotNull null
            }

            val beginDate = mapDate(item.agreementShowDate, dateFormat) ?: return@mapNotNull null

            Configuration.RelocationAgreementConfig(
                beginDate,
                item.getName(),
                item.getPrivacyPolicyUrl(),
                item.getTermsOfUseUrl(),
                item.agreementStrings.run(::mapAgreementStrings)
            )
        }
    }

}
