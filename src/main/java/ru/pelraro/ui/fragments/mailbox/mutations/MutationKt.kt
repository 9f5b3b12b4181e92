/*
 * Applies the applicable mutation with the highest priority; the first one wins ties.
 */
@file:JvmName("MutationKt")

package ru.pelraro.ui.fragments.mailbox.mutations

internal fun List<Mutation>.applyHighestPriority(): Mutation? = filter { it.isApplicable() }
    .maxByOrNull { it.priority }
    ?.also { it.apply() }
