package ru.pelraro.portal.features

/**
 * Every method is a no-op returning Unit; composeEmail and openSharedLink ignore their arguments.
 */
class EmptyMailFeature : MailFeature {
    override fun openSettingsHome() = Unit
    override fun openCalls() = Unit
    override fun openWidgetTutorial() = Unit
    /**
     * The NewEmail is dropped, so no recipients, subject or body reach any compose screen.
     */
    override fun composeEmail(newEmail: NewEmail) = Unit
    override fun openSecuritySettings() = Unit
    override fun openSettingsPanel() = Unit
    override fun openInformationSettings() = Unit
    override fun openSettingsRoot() = Unit
    override fun openSettingsSubsection() = Unit
    override fun openCleanMaster() = Unit
    override fun openLogin() = Unit
    /**
     * The link string is neither checked nor opened, so an empty or malformed link behaves the
     * same as a valid one.
     */
    override fun openSharedLink(sharedMailLink: String) = Unit
    override fun openSettingsSection() = Unit
    override fun bindVkId() = Unit
    override fun openCloudSettings() = Unit
    override fun openPaymentCenter() = Unit
    override fun openSettingsDetail() = Unit
    /**
     * No PIN prompt or check happens here; the call just returns.
     */
    override fun openApplicationSettingsWithPin() = Unit
    override fun openMailSettings() = Unit
    override fun openAppearanceSettings() = Unit
    override fun openSettingsBranch() = Unit
    override fun openSettingsLeaf() = Unit
    override fun openSettingsAdvanced() = Unit
    override fun openAccountDrawer() = Unit
    override fun openSettingsGroup() = Unit
    override fun openSmartSort() = Unit
    override fun openPersonalData() = Unit
    override fun openSettingsItem() = Unit
}
