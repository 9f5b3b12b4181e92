/*
 * File helpers that report failed filesystem operations either as an IOException or as a Boolean
 * result.
 */
package ru.ok.tracer.utils

import java.io.File
import java.io.IOException

internal fun File.deleteOrThrow(): File = apply {
	// A file that does not exist counts as deleted, and the receiver is returned for chaining.
	if (exists() && !deleteRecursively()) throw IOException("Can't delete $this")
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun File.existsOrMkdirs(): Boolean = exists() || mkdirs()

@Suppress("NOTHING_TO_INLINE")
internal inline fun File.requireDirectory(): File = apply {
	if (exists()) {
		// An existing file that is not a directory is rejected, not replaced.
		if (!isDirectory) throw IOException("$this is not a directory")
	} else if (!mkdirs()) {
		throw IOException("Can't create $this")
	}
}
