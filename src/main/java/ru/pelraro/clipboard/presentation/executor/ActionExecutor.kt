/*
 * Marker interface for action executors, with no members to implement.
 */
package ru.pelraro.clipboard.presentation.executor

interface ActionExecutor
