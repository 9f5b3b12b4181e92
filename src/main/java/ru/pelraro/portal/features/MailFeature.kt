/*
 * Declares the entry points the mail app offers other portal apps; each opens a screen or starts
 * an action, and the lifecycle callbacks come from Feature.
 */
package ru.pelraro.portal.features

import ru.pelraro.portal.app.adapter.Feature

/**
 * What the mail app offers the other portal apps: its screens and composing a letter.
 */
interface MailFeature : Feature {
    fun openSettingsHome()
    fun openCalls()
    fun openWidgetTutorial()
    /**
     * Besides openSharedLink, the only method here that takes an argument; the letter's content
     * comes from newEmail.
     */
    fun composeEmail(newEmail: NewEmail)
    fun openSecuritySettings()
    fun openSettingsPanel()
    fun openInformationSettings()
    fun openSettingsRoot()
    fun openSettingsSubsection()
    fun openCleanMaster()
    fun openLogin()
    fun openSharedLink(sharedMailLink: String)
    fun openSettingsSection()
    fun bindVkId()
    fun openCloudSettings()
    fun openPaymentCenter()
    fun openSettingsDetail()
    fun openApplicationSettingsWithPin()
    fun openMailSettings()
    fun openAppearanceSettings()
    fun openSettingsBranch()
    fun openSettingsLeaf()
    fun openSettingsAdvanced()
    fun openAccountDrawer()
    fun openSettingsGroup()
    fun openSmartSort()
    fun openPersonalData()
    fun openSettingsItem()
}
