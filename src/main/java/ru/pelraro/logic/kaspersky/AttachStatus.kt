/*
 * Verdicts that attachment status checks return for attachments.
 */
package ru.pelraro.logic.kaspersky

enum class AttachStatus {
    SAFE,
    DANGEROUS,
    UNCHECKED
}
