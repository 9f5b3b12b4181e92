package ru.pelraro.logic.content

/**
 * Result of the antivirus check of an attachment.
 */
enum class AttachStatus {
    SAFE,
    DANGEROUS,
    UNCHECKED,
}
