/*
 * Holds the masking constraints for archived logs, fixed at construction. Some are single
 * constraints and some are collections of them. Each getter hands back its value exactly as it was
 * passed in.
 */
package ru.pelraro.util.log

/**
 * The masking constraints that the auth classes supply for archived logs.
 */
class LogConstraints(
    private val captchaRequestConstraint: FilteringStrategy.Constraint,
    private val httpAuthorizeCommandConstraint: FilteringStrategy.Constraint,
    private val authorizeRequestCommandConstraint: Collection<FilteringStrategy.Constraint>,
    private val mpopTokenRequestConstraint: Collection<FilteringStrategy.Constraint>,
    private val oAuth2HelperConstraint: Collection<FilteringStrategy.Constraint>,
    private val legacyMpopSessionConstraint: Collection<FilteringStrategy.Constraint>,
    private val tokenParserConstraint: Collection<FilteringStrategy.Constraint>,
    private val cachingAccountManagerConstraint: FilteringStrategy.Constraint,
) {
    /**
     * The getters return the stored references unchanged and do not merge them. A caller that
     * wants every constraint must take the single ones and walk each collection itself.
     */
    fun getCaptchaRequestConstraint() = captchaRequestConstraint
    fun getHttpAuthorizeCommandConstraint() = httpAuthorizeCommandConstraint
    fun getAuthorizeRequestCommandConstraint() = authorizeRequestCommandConstraint
    fun getMpopTokenRequestConstraint() = mpopTokenRequestConstraint
    fun getOAuth2HelperConstraint() = oAuth2HelperConstraint
    fun getLegacyMpopSessionConstraint() = legacyMpopSessionConstraint
    fun getTokenParserConstraint() = tokenParserConstraint
    fun getCachingAccountManagerConstraint() = cachingAccountManagerConstraint
}
