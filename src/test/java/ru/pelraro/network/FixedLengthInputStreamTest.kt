/*
 * `FixedLengthInputStream` stops at its given length: over five source bytes with a length of 3, a
 * buffer read returns 3 and the next single-byte read returns -1 even though the source still
 * holds two bytes.
 */
package ru.pelraro.network

import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.ByteArrayInputStream

class FixedLengthInputStreamTest {

    @Test
    fun readsOnlyTheGivenNumberOfBytes() {
        val stream = FixedLengthInputStream(ByteArrayInputStream(byteArrayOf(1, 2, 3, 4, 5)), 3)
        val buffer = ByteArray(5)

        assertEquals(3, stream.read(buffer))
        assertEquals(-1, stream.read())
    }
}
