package ru.pelraro.ads.model.dto.divkit

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.ads.di.AdModule

/**
 * The DivKit config from the remote setting is read with the ads Moshi: keys the adapters do not
 * know (a newer server's fields) are skipped with their values.
 */
class DivKitEntryJsonAdapterTest {

    private val adapter = AdModule().provideMoshi().adapter(DivKitConfig::class.java)

    @Test
    fun entryWithAnUnknownKeyIsRead() {
        val config = adapter.fromJson("""{"entries":[{"type":"MY_TARGET_MULTIFORMAT","version":2,"extras":{"a":1}}]}""")

        assertEquals(listOf("MY_TARGET_MULTIFORMAT"), config!!.entries.map { it.type })
    }

    @Test
    fun configWithAnUnknownKeyIsRead() {
        val config = adapter.fromJson("""{"version":2,"entries":[{"type":"MY_TARGET","extras":{}}]}""")

        assertEquals(listOf("MY_TARGET"), config!!.entries.map { it.type })
    }
}
