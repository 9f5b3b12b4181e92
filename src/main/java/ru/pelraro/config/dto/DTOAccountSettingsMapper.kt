/*
 * Turns DTO account settings into domain items in input order, dropping any entry whose id matches
 * no Type constant name. Each kept entry's domains string is compiled as a regex, so an invalid
 * one throws PatternSyntaxException and aborts the whole mapping.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOAccountSettingsMapper :
    DTOMapper<List<DTOConfiguration.Config.AccountSettings>, List<Configuration.AccountSettingsItem>> {

    override fun mapEntity(from: List<DTOConfiguration.Config.AccountSettings>): List<Configuration.AccountSettingsItem> {
        val accountSettingsItems = mutableListOf<Configuration.AccountSettingsItem>()
        from.forEach { item ->
            val type =
                Configuration.AccountSettingsItem.Type.values().find { it.name.equals(item.id, ignoreCase = true) }
            val accountItem = type?.let {
                Configuration.AccountSettingsItem(
                    type = it,
                    url = item.url,
                    pattern = Pattern.compile(item.domains)
                )
            }
            accountItem?.let {
                accountSettingsItems.add(it)
            }
        }
        return accountSettingsItems
    }
}
