package ru.pelraro.util

/**
 * Answers which product variant this build is. The app id (com.my.mail) and the content authority
 * (com.my.mailbox.content) are those of the my.com mail product, so that is the variant built;
 * every answer below follows from it and from the build type.
 */
object BuildVariantHelper {

    enum class Variant { MAILRU, MYCOM, VK, CORP, ON_PREMISE }

    @JvmStatic
    val variant: Variant = Variant.MYCOM

    @JvmStatic fun isMailRu(): Boolean = variant == Variant.MAILRU
    @JvmStatic fun isMyComBuild(): Boolean = variant == Variant.MYCOM
    @JvmStatic fun isVK(): Boolean = variant == Variant.VK
    @JvmStatic fun isVkVariant(): Boolean = isVK()
    @JvmStatic fun isCorpBuild(): Boolean = variant == Variant.CORP
    @JvmStatic fun isOnPremise(): Boolean = variant == Variant.ON_PREMISE
    @JvmStatic fun isOnPremiseBuild(): Boolean = isOnPremise()

    /** The mail app itself, as opposed to the VK-branded or corporate builds. */
    @JvmStatic fun isMailVariant(): Boolean = variant == Variant.MAILRU || variant == Variant.MYCOM
    @JvmStatic fun isMainVariant(): Boolean = isMailVariant()

    /** Portal (super-app) mode is part of the mail.ru product. */
    @JvmStatic fun isPortalVariant(): Boolean = isMailRu()

    /** An Android phone or tablet build, never the desktop one. */
    @JvmStatic fun isDesktop(): Boolean = false

    @JvmStatic fun isDevBuild(): Boolean = BuildTypeHelper.isDebugBuild()
    @JvmStatic fun isRelease(): Boolean = !isDevBuild()

    @JvmStatic fun isAdFreeBuild(): Boolean = isCorpBuild() || isOnPremise()
    @JvmStatic fun isAdsManagementHiddenBuild(): Boolean = isAdFreeBuild()
    @JvmStatic fun isCorpInscriptionHidden(): Boolean = !isCorpBuild()

    /** The cloud service belongs to mail.ru accounts. */
    @JvmStatic fun isCloudAvailable(): Boolean = isMailRu()
    @JvmStatic fun isSaveToCloudEnabled(): Boolean = isCloudAvailable()

    @JvmStatic fun isCrashlyticsAllowed(): Boolean = !isOnPremise()
    @JvmStatic fun isFaqEnabled(): Boolean = !isOnPremise()

    @JvmStatic fun isSessionRestoreAvailable(): Boolean = isMailRu() || isVK()
    @JvmStatic fun isSmsSignInAvailable(): Boolean = isMailRu() || isVK()
    @JvmStatic fun supportsForceVkAuth(): Boolean = isMailRu() || isVK()

    /** my.com accounts confirm the account after sign-up. */
    @JvmStatic fun requiresAccountVerification(): Boolean = isMyComBuild()

    /** The Russian builds do not offer my.com domains. */
    @JvmStatic fun blocksMyComDomains(): Boolean = isMailRu() || isVK()

    @JvmStatic fun useLicenseTextLinks(): Boolean = isMailRu() || isVK()
    @JvmStatic fun useDefaultLicenseTexts(): Boolean = !useLicenseTextLinks()
    @JvmStatic fun useDefaultLicenseAgreeText(): Boolean = useDefaultLicenseTexts()
}
