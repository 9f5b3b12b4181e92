/*
 * Classifies a login by the domain that DomainUtils extracts from it, checking five fixed lists in
 * order and returning the Domain of the first list containing it, or OTHER when none does.
 */
package ru.pelraro.portal.kit.auth

import ru.pelraro.auth.util.DomainUtils
import ru.pelraro.kit.auth.account.HostAccountInfo

class PortalDomainsMapper {

    companion object {
        private val mailDomains: List<String> = listOf("pelraro.ru", "corp.pelraro.ru", "inbox.ru", "bk.ru", "list.ru")
        private val gmailDomains: List<String> = listOf("gmail.com")
        private val yandexDomains: List<String> = listOf("yandex.ru", "yandex.com", "yandex.ua", "yandex.kz", "yandex.by", "yandex.com.tr", "ya.ru")
        private val yahooDomains: List<String> = listOf("yahoo.com")
        private val outlookDomains: List<String> = listOf("outlook.com", "hotmail.com")

        /**
         * List.contains needs an exact string match, so an unlisted subdomain of a listed domain
         * falls to OTHER; subdomains map only when written out in a list.
         */
        fun resolveDomain(login: String): HostAccountInfo.Domain {
            val domain = DomainUtils.getDomain(login)

            return when {
                mailDomains.contains(domain) -> HostAccountInfo.Domain.MAIL
                gmailDomains.contains(domain) -> HostAccountInfo.Domain.GMAIL
                yandexDomains.contains(domain) -> HostAccountInfo.Domain.YANDEX
                yahooDomains.contains(domain) -> HostAccountInfo.Domain.YAHOO
                outlookDomains.contains(domain) -> HostAccountInfo.Domain.OUTLOOK
                else -> HostAccountInfo.Domain.OTHER
            }
        }
    }

}
