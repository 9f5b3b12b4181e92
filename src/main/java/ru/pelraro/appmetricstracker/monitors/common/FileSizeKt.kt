package ru.pelraro.appmetricstracker.monitors.common

import java.io.File

/**
 * Size in bytes of this file, or of all files under this directory.
 */
fun File.calculateSize(): Long = if (isDirectory) walkTopDown().filter { it.isFile }.sumOf { it.length() } else length()
