package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.glasha.data.repositories.GrantRepository
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.utils.Locator

internal class SetUpFoldersGrants : SetUp {

    /**
     * Points the grants manager at the profile login of the given context.
     */
    private fun applyProfileLogin(context: MailboxContext) {
        FolderGrantsManager.observeAccount(context.profile.login)
    }

    override fun setUp(app: MailApplication) {
        // Seeds the manager with the repository and the account current when setUp runs.
        FolderGrantsManager.initialize(
            Locator.locate(app, GrantRepository::class.java),
            CommonDataManager.getCurrentAccount(app)
        )
        CommonDataManager.from(app).removeContextChangedListener { applyProfileLogin(it) }
    }

}
