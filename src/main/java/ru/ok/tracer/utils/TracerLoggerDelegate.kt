/*
 * Declares an empty interface whose implementers need supply nothing.
 */
package ru.ok.tracer.utils

interface TracerLoggerDelegate
