/*
 * Offers a confirmation dialog for the spam edit operation. isDialogAvailable returns true only
 * when the constructor flag allows the remove dialog and the mail feature check reports
 * remove-after-spam as supported. createSpamDialog does not depend on that check.
 */
package ru.pelraro.ui.dialogs.spam.provider

import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.EditOperationFactory
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.spam.SpamDialog
import ru.pelraro.ui.fragments.OperationConfirmDialog

class DeleteSpamDialogProvider(
    private val dataManager: DataManager,
    private val editorFactory: EditorFactory,
    private val shouldShowRemoveDialog: Boolean,
    private val configuration: Configuration,
) : SpamDialogProvider {

    override fun createSpamDialog(): SpamDialog {
        val operation = EditOperationFactory(editorFactory).spam()
        // Two configuration flags decide whether removal applies to newsletters only and whether
        // it is granted by default.
        val dialog = OperationConfirmDialog.newInstance(
            operation,
            configuration.isRemoveAfterSpamNewslettersOnly,
            configuration.isRemoveAfterSpamGrantedByDefault
        )
        return SpamDialog(dialog, RequestCode.MARK_SPAM.id())
    }

    override suspend fun isDialogAvailable(): Boolean {
        // The feature check receives the application context and whether the editor has
        // newsletters.
        val isRemoveAfterSpamSupported = dataManager.isFeatureSupported(
            MailFeature.REMOVE_AFTER_SPAM,
            MailFeature.RemoveAfterSpamParams(
                dataManager.applicationContext,
                editorFactory.hasNewsletters()
            )
        )

        return shouldShowRemoveDialog && isRemoveAfterSpamSupported
    }
}
