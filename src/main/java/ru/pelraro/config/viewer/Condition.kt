/*
 * A single test that an attachment must pass for a ViewerConfigRule.
 */
package ru.pelraro.config.viewer

import ru.pelraro.logic.content.AttachInformation

interface Condition {
    fun matches(attach: AttachInformation): Boolean
}
