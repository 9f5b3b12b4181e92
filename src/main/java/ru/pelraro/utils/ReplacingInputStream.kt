/*
 * Wraps a source stream and swaps each occurrence of the pattern bytes for the replacement bytes,
 * one byte per read call. Bytes that match a prefix of the pattern are held back by counting them
 * in matchedCount. Once the whole pattern matches, the replacement is emitted. On a mismatch, the
 * held prefix is replayed from pattern itself, followed by the byte that broke the match.
 */
package ru.pelraro.utils

import java.io.InputStream

class ReplacingInputStream : InputStream() {

    private lateinit var source: InputStream
    private lateinit var pattern: ByteArray
    private lateinit var replacement: ByteArray

    private var matchedCount = 0
    private var replacementIndex = 0
    private var replacing = false
    /**
     * The byte that broke a partial match (or -1 at end of stream), returned after the flush.
     */
    private var pendingByte: Int = 0

    private var replacementCount: Int = 0

    override fun close() {
        source.close()
    }

    override fun read(): Int {
        if (replacing) {
            if (replacementIndex < matchedCount) {
                // The held bytes equal the pattern's prefix, so they are replayed straight from
                // pattern.
                return pattern[replacementIndex++].toInt() and 0xFF
            } else {
                replacementIndex = 0
                matchedCount = 0
                replacing = false
                // With pattern "ab" and input "aab", the second 'a' breaks the match, so the first
                // 'a' is flushed. This 'a' then starts a new match that 'b' completes.
                if (pendingByte == (pattern[0].toInt() and 0xFF)) {
                    matchedCount = 1
                    return read()
                }
                return pendingByte
            }
        }

        if (matchedCount == pattern.size) {
            // whole pattern matched, emit the replacement
            if (replacementIndex != replacement.size) {
                return replacement[replacementIndex++].toInt() and 0xFF
            } else { // replacement emitted, start matching the next pattern
                replacementIndex = 0
                matchedCount = 0
                replacementCount++
            }
        }

        val byte = source.read()
        // -1 never equals a masked byte, so at end of stream a partial match is flushed before -1
        // is returned.
        if (byte == (pattern[matchedCount].toInt() and 0xFF)) { // hit the pattern
            matchedCount++
        } else if (matchedCount > 0) { // pattern partially matched, flush the matched bytes first
            pendingByte = byte
            replacing = true
        } else { // wasn't pattern
            return byte
        }
        // Recurses one level per consumed byte until a byte can be returned.
        return read()
    }
}
