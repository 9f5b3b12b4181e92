package ru.pelraro.clipboard.domain.qualifiers

/**
 * This class is necessary to decide whether this action could handle some
 * [ru.pelraro.clipboard.domain.model.Clipboard]
 * or not
 */
interface ActionQualifier
