/*
 * Groups the creators for view types, list decorations and the empty-state delegate, so that they
 * travel as one value.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.mailbox.EmptyStateDelegateCreator
import ru.pelraro.ui.fragments.mailbox.MailsDecorationCreator

class ItemsDrawerState(
    val viewTypeFactoryCreator: ViewTypeFactoryCreator,
    val mailsDecorationCreator: MailsDecorationCreator,
    val emptyStateDelegateCreator: EmptyStateDelegateCreator
)
