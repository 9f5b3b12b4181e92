package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.glasha.data.repositories.GrantRepository
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.utils.Locator

internal class SetUpFoldersGrants : SetUp {

    /**
     * Points the grants manager at the profile login of the given context; a context without a
     * profile (no account yet) leaves it as it is.
     */
    private fun applyProfileLogin(context: MailboxContext) {
        context.profile?.login?.let { FolderGrantsManager.observeAccount(it) }
    }

    override fun setUp(app: MailApplication) {
        // Seeds the manager with the repository and the account current when setUp runs.
        FolderGrantsManager.initialize(
            Locator.locate(app, GrantRepository::class.java),
            CommonDataManager.getCurrentAccount(app)
        )
        CommonDataManager.from(app).addContextChangedListener { applyProfileLogin(it) }
    }

}
