/*
 * Abstract type with no members, fields or methods; it declares no behaviour.
 */
package ru.pelraro.data.cmd.database.metathreads;

public abstract class MetaThreadBase {
}
