/*
 * Carries VK setup values as one immutable record: a client secret, two legal-text strings,
 * boolean feature switches, two Int ids, an optional group name and an untyped segment map.
 */
package ru.pelraro.social_auth.domain

data class VkInitConfig(
    val clientSecret: String,
    val serviceUserAgreement: String,
    val servicePrivacyPolicy: String,
    val isDarkThemeActive: Boolean,
    val isSSlEnabled: Boolean,
    val isSocialAccountEnabled: Boolean,
    val isSimpleChoiceFragment: Boolean,
    val isSuperAppkitLibverifyEnabled: Boolean,
    val libverifyServicePrefix: Int,
    val admanInstallTrackerAppId: Int,
    val isOauthTokensEventEnabled: Boolean,
    val isVkMailApp: Boolean,
    val vkIdServiceGroupName: String?,
    val vkSegments: Map<*, *>,
)
