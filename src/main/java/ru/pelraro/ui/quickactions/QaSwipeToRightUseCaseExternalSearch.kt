/*
 * Swipe-to-right use case that yields an empty list for the NONE option and otherwise delegates to
 * the parent with the same dependencies.
 */
package ru.pelraro.ui.quickactions

import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory

class QaSwipeToRightUseCaseExternalSearch(
    dataManager: CommonDataManager,
    quickActionInfoProvider: QuickActionInfoProvider,
    itemActionsFactory: MailsActionsFactory
) : QuickActionsSwipeToRightUseCase(dataManager, quickActionInfoProvider, itemActionsFactory) {

    /**
     * Any option other than NONE, including one with a null message, returns whatever the parent
     * builds.
     */
    override fun buildActions(option: QuickActionOption, message: MailItem<*>?) =
        if (option == QuickActionOption.NONE) emptyList() else super.buildActions(option, message)
}
