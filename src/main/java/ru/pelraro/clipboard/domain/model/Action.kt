package ru.pelraro.clipboard.domain.model

/**
 * A clipboard action, named by the action id of the remote config ("create letter", "create
 * event", ...).
 */
typealias Action = String
