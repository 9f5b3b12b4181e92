/*
 * Declares an empty abstract base type with no members or behavior.
 */
package ru.ok.tracer.utils;

public abstract class TracerSupportBase {
}
