/*
 * Builds a zip from three inputs: a log filtered with the app's log constraints, a plain file
 * copied unchanged, and a path that does not exist. It then reads the archive back. The entry list
 * shows that the missing input is left out without failing the archive, and that each entry keeps
 * its input file's name, in input order.
 */
package ru.pelraro.util.log

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.util.zip.ZipFile

/** The feedback mail carries a zip of the logs; the logs are masked on the way in with the app's constraints. */
class DumpWriterTest {

    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun feedbackArchiveMasksAddressesAndMailTextInLogs() {
        val log = tmp.newFile("app.log").apply {
            writeText("sending to someone.long@mail.ru\n{\"subject\":\"My secret plans\"}\n")
        }
        val raw = tmp.newFile("raw.txt").apply { writeText("kept@as.is\n") }
        val missing = tmp.root.resolve("absent.log")
        // The constraints come from the same factory the app uses, so the assertions check the
        // production masking rules.
        val constraints = LogFilterSettings.init(ConstraintsFactory().provideLogConstraints()).getConstraints().toList()

        // The target sits in a subdirectory the test never creates, so the writer has to make it
        // itself.
        val zip = DumpWriter().createZipArchive(
            tmp.root.resolve("out/debug.zip"),
            listOf(DumpWriter.FilteredFile(log, constraints), DumpWriter.AsIsFile(raw), DumpWriter.AsIsFile(missing))
        )

        ZipFile(zip).use { archive ->
            assertEquals(listOf("app.log", "raw.txt"), archive.entries().toList().map { it.name })
            val masked = archive.getInputStream(archive.getEntry("app.log")).bufferedReader().readText()
            assertFalse(masked, masked.contains("someone.long@mail.ru"))
            // In this address, the masking keeps the first three characters of the local part and
            // the whole domain.
            assertTrue(masked, masked.contains("som***@mail.ru"))
            assertFalse(masked, masked.contains("My secret plans"))
            // The as-is file keeps even an address-like string unmasked.
            assertEquals("kept@as.is\n", archive.getInputStream(archive.getEntry("raw.txt")).bufferedReader().readText())
        }
    }
}
