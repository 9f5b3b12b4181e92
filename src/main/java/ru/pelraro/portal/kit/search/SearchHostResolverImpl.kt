/*
 * Groups the contacts navigator, the single search navigator and the calls delegate into one
 * SearchHostResolver. All three are held as private properties received at construction.
 */
package ru.pelraro.portal.kit.search

import ru.pelraro.portal.kit.config.search.CallsDelegate
import ru.pelraro.portal.kit.config.search.ContactsNavigator
import ru.pelraro.portal.kit.config.search.SearchHostResolver
import ru.pelraro.portal.kit.config.search.SingleSearchNavigator

internal class SearchHostResolverImpl(
    private val contactsNavigator: ContactsNavigator,
    private val singleSearchNavigator: SingleSearchNavigator,
    private val callsDelegate: CallsDelegate
) : SearchHostResolver
