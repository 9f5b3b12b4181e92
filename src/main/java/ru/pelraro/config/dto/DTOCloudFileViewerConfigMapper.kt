/*
 * Turns the cloud file viewer rules from the DTO into a ViewerConfig holding one ViewerConfigRule
 * per DTO rule, in the same order. Each rule gets its viewer type plus only those conditions whose
 * DTO values are present and meaningful.
 */
package ru.pelraro.config.dto

import java.util.Locale
import ru.pelraro.config.FileViewerType
import ru.pelraro.config.viewer.ContentType
import ru.pelraro.config.viewer.ContentTypeCondition
import ru.pelraro.config.viewer.ExtensionCondition
import ru.pelraro.config.viewer.MaxSizeCondition
import ru.pelraro.config.viewer.ViewerConfig
import ru.pelraro.config.viewer.ViewerConfigRule
import ru.pelraro.mailapp.DTOConfiguration

class DTOCloudFileViewerConfigMapper :
    DTOMapper<DTOConfiguration.Config.Cloud.FileViewerConfig, ViewerConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.Cloud.FileViewerConfig) =
        ViewerConfig(from.viewerRules.map { rule ->
            val conditions = buildList {
                // A null or blank extension adds no condition; a rule with none of the three
                // values gets an empty condition list.
                rule.extension?.takeIf { it.isNotBlank() }?.let { add(ExtensionCondition(it)) }
                // A size of zero or less counts as absent: 0 adds nothing, while 1048576 adds
                // MaxSizeCondition(1048576).
                rule.maxSize?.toLong()?.takeIf { it > 0 }?.let { add(MaxSizeCondition(it)) }
                rule.contentType?.takeIf { it.isNotBlank() }?.let {
                    // Names are upper-cased with Locale.ROOT so that the device locale cannot
                    // alter letters, and valueOf throws IllegalArgumentException when no constant
                    // matches; the same holds for the viewer type.
                    add(ContentTypeCondition(ContentType.valueOf(it.uppercase(Locale.ROOT))))
                }
            }
            ViewerConfigRule(
                FileViewerType.valueOf(rule.viewerType.uppercase(Locale.ROOT)),
                conditions
            )
        })
}
