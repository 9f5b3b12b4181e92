/*
 * Builds the set of log-filtering constraints used to mask personal data in log output. `init` is
 * the single entry point. It adds two email-masking regex constraints, then field-based
 * constraints: fully hidden per-tag fields, partially masked per-tag fields and global fields.
 * Last it adds whatever `LogConstraints` supplies for its own tags. Field names become constraints
 * through `Formats` builders, so each name is covered in JSON, URL and string-encoded JSON form.
 */
package ru.pelraro.util.log

import kotlin.jvm.JvmStatic

class LogFilterSettings {

    /**
     * A hash set stores constraints that are equal only once. It does not keep insertion order, so
     * the order of calls in `init` does not decide the order `getConstraints` yields them.
     */
    private val constraintSet: MutableSet<FilteringStrategy.Constraint> = hashSetOf()

    fun addConstraint(constraint: FilteringStrategy.Constraint) {
        constraintSet.add(constraint)
    }

    fun getConstraints(): Collection<FilteringStrategy.Constraint> {
        // Returns the backing set itself, not a copy, so constraints added later are visible
        // through a collection obtained earlier.
        return constraintSet
    }

    fun addConstraints(constraints: Collection<FilteringStrategy.Constraint>) {
        for (constraint in constraints) {
            addConstraint(constraint)
        }
    }

    companion object {
        const val EMAIL_REPLACEMENT = "$1$2***$4$5"

        /**
         * Group 1 is the preceding non-word character, a %-escape or the start of the text. Group
         * 2 is the first three local-part characters, where "%2D" counts as one. Group 3 is the
         * rest of the local part. Group 4 is "@", "%40" or "40". Group 5 is the domain, ending in
         * dotted letter labels or an optional dot plus newline.
         */
        const val FIND_EMAIL_REGEX = "(%\\w{2}|\\W|^)((?:[\\w\\-.]|%2[Dd]){3})" +
            "([\\w\\-.]|%2[Dd])+(40|%40|@)([\\w\\-]+(?:(?:\\.?\\n)|(?:\\.[A-Za-z]+)+))"

        const val FIND_EMAIL_REGEX_LESS_THAN_THREE_SYM = "(%\\w{2}|\\W|^)((?:[\\w\\-.]|%2[Dd])?)" +
            "([\\w\\-.]|%2[Dd]){1,2}(40|%40|@)([\\w\\-]+(?:(?:\\.?\\n)|(?:\\.[A-Za-z]+)+))"

        const val FIND_URL_REGEX = "(http(s)?:\\/\\/.)?(www\\.)?([-\\w@:%._\\+~#=]+)" +
            "(\\.[a-z]{2,})([-\\w@:%_\\+.~#?&//=]*)"

        /**
         * `JvmStatic` lets Java callers write `LogFilterSettings.init(...)` without going through
         * `Companion`.
         */
        @JvmStatic
        fun init(logConstraints: LogConstraints): LogFilterSettings {
            val settings = LogFilterSettings()

            settings.addConstraint(
                Constraints.newRegexpConstraint(
                    FIND_EMAIL_REGEX,
                    EMAIL_REPLACEMENT
                )
            )

            settings.addConstraint(
                Constraints.newRegexpConstraint(
                    FIND_EMAIL_REGEX_LESS_THAN_THREE_SYM,
                    EMAIL_REPLACEMENT
                )
            )

            settings.addConstraints(getFullyHiddenTaggedFieldsConstraints())
            settings.addConstraints(getTaggedFieldsConstraints())
            settings.addConstraints(getGlobalConstraints())

            settings.addConstraint(logConstraints.getCaptchaRequestConstraint())

            settings.addConstraint(logConstraints.getHttpAuthorizeCommandConstraint())
            settings.addConstraints(logConstraints.getAuthorizeRequestCommandConstraint())
            settings.addConstraints(logConstraints.getMpopTokenRequestConstraint())
            settings.addConstraints(logConstraints.getOAuth2HelperConstraint())
            settings.addConstraints(logConstraints.getOAuth2HelperConstraint())
            settings.addConstraints(logConstraints.getLegacyMpopSessionConstraint())
            settings.addConstraints(logConstraints.getTokenParserConstraint())
            settings.addConstraints(logConstraints.getTokenParserConstraint())
            settings.addConstraint(logConstraints.getCachingAccountManagerConstraint())

            return settings
        }

        /**
         * This is the only caller that passes `fullHide = true`. The tagged-fields path below uses
         * the default, false.
         */
        private fun getFullyHiddenTaggedFieldsConstraints(): List<FilteringStrategy.Constraint> {
            val fullHide = true
            val fieldsToFilter: Map<String, List<String>> = mapOf(
                "FolderLoginCommandImpl" to listOf("folder_password")
            )
            return convertFilterableValuesToConstraints(fieldsToFilter, fullHide)
        }

        private fun convertFilterableValuesToConstraints(
            fieldsToFilter: Map<String, List<String>>,
            fullHide: Boolean = false
        ): List<FilteringStrategy.Constraint> {
            // For each tag, every field yields three param constraints (JSON, URL, string-encoded
            // JSON). These are wrapped in two tag-level constraints. A tag with 8 fields, such as
            // RbPubNativeCommand, gives 24 inner constraints and 2 returned ones.
            return fieldsToFilter
                .map { (tag, fields) ->
                    val taggledFieldsConstraints = mutableListOf<FilteringStrategy.Constraint>()
                    fields.forEach { field ->
                        val fieldFormat: Formats.ParamFormat = Formats.newJsonFormat(field)
                        taggledFieldsConstraints
                            .add(Constraints.newConfigurableParamNamedConstraint(fieldFormat, fullHide))
                        val urlFieldFormat = Formats.newUrlFormat(field)
                        taggledFieldsConstraints
                            .add(Constraints.newConfigurableParamNamedConstraint(urlFieldFormat, fullHide))
                        val stringEncodedJsonFormat = Formats.newStringEncodedJsonFormat(field)
                        taggledFieldsConstraints
                            .add(Constraints.newConfigurableParamNamedConstraint(stringEncodedJsonFormat, fullHide))
                    }
                    // Both wrappers receive the same list instance of inner constraints.
                    listOf(
                        Constraints.newTaggedFieldsConstraint(tag, taggledFieldsConstraints),
                        Constraints.newLogBuilderObjectFieldsConstraint(tag, taggledFieldsConstraints)
                    )
                }
                .flatten()
        }

        /**
         * Produces 22 fields × 3 formats = 66 constraints that are not bound to any tag, unlike
         * the per-tag ones above.
         */
        private fun getGlobalConstraints(): List<FilteringStrategy.Constraint> {
            val fieldsToFilter: List<String> = listOf(
                "html", "text", "text_quoted",
                "mSubject", "subject",
                "mSnippet", "snippet",
                "sign", "sign_html",
                "Name", "name", "first", "last", "first_name", "last_name", "nick", "display_name",
                "download", "title", "description", "folder_password", "msg"
            )

            val globalFieldsConstraints = mutableListOf<FilteringStrategy.Constraint>()
            fieldsToFilter.forEach { field ->
                val fieldFormat: Formats.ParamFormat = Formats.newJsonFormat(field)
                globalFieldsConstraints.add(Constraints.newParamNamedConstraint(fieldFormat))
                val stringEncodedJsonFormat = Formats.newStringEncodedJsonFormat(field)
                globalFieldsConstraints.add(Constraints.newParamNamedConstraint(stringEncodedJsonFormat))
                val urlFormat = Formats.newUrlFormat(field)
                globalFieldsConstraints.add(Constraints.newParamNamedConstraint(urlFormat))
            }
            return globalFieldsConstraints
        }

        /**
         * Seven tags give 14 top-level constraints, each masking according to the default
         * `fullHide = false`.
         */
        private fun getTaggedFieldsConstraints(): List<FilteringStrategy.Constraint> {
            val fieldsToFilter = mapOf(
                "MailMessage" to listOf("subject"),
                "MailBoxFolder" to listOf("name"),
                "SendMessagePersistParamsImpl" to listOf("messageBodyHtml", "messageBodyPlain", "subject"),
                "MailApp:Portal:Calendar:CalendarJsBridge" to listOf("title", "name", "description"),
                "MailApp:Portal:Cloud:AuthInterceptor" to listOf("url"),
                "BaseFoldersListAdapter" to listOf("name"),
                "RbPubNativeCommand" to listOf(
                    "title",
                    "description",
                    "icon",
                    "url",
                    "inject_fail",
                    "request_timeout_fail",
                    "external_provider_error",
                    "trackingLink"
                )
            )
            return convertFilterableValuesToConstraints(fieldsToFilter)
        }
    }
}
