/*
 * Deprecated internal singleton with no members, state or behaviour.
 */
package ru.ok.tracer

@Deprecated("")
internal object ObjectSerializer
