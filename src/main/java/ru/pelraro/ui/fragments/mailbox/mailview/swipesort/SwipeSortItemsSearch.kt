/*
 * Dagger qualifier for the MailboxSearch over the unread virtual folder used by swipe sort.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class SwipeSortItemsSearch
