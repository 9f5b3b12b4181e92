/*
 * Each test saves into a fresh temporary directory through a command run on one background thread,
 * and waits at most five seconds for its status. The checks cover the status type and, on success,
 * the File carried in the status data and what is on disk afterwards.
 */
package ru.pelraro.logic.cmd.attachments

import android.app.Application
import java.io.File
import java.nio.file.Files
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.SimpleCommandExecutor

/**
 * Save an attachment: the loaded attachment is copied into the chosen folder under a free
 * name, never over a file that is already there; a missing source or a folder path taken by a file
 * fails.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MoveAttachmentCommandTest {

    /**
     * Both methods return the same single-thread executor, whatever pool name is asked for, so
     * every command the save starts runs on that one thread.
     */
    private val selector = object : ExecutorSelector {
        private val executor = SimpleCommandExecutor(Executors.newSingleThreadExecutor())
        override fun getCommandGroupExecutor(): CommandExecutor = executor
        override fun getSingleCommandExecutor(poolName: String): CommandExecutor = executor
    }
    /**
     * JUnit builds a new instance for each test method, so each test gets its own directory and
     * its own source file.
     */
    private val tmp = Files.createTempDirectory("attach").toFile()
    /**
     * The success test expects exactly these bytes in the copy.
     */
    private val source = File(tmp, "loaded.bin").apply { writeText("pdf bytes") }

    /**
     * Builds the command with the test application and blocks until it reports a status or five
     * seconds pass.
     */
    private fun save(name: String, dir: String, src: File) =
        MoveAttachmentCommand(RuntimeEnvironment.getApplication(), MoveAttachmentCommand.Params(name, dir, src))
            .execute(selector).getOrThrow(5, TimeUnit.SECONDS)

    @Test
    fun copyTakesTheNextFreeName() {
        val downloads = File(tmp, "Download").apply { mkdirs() }
        File(downloads, "report.pdf").writeText("older")

        val status = save("report.pdf", downloads.path, source)

        assertTrue(status is CommandStatus.OK<*>)
        // With "report.pdf" already taken, the free name adds " (1)" before the extension: "report
        // (1).pdf".
        assertEquals(File(downloads, "report (1).pdf"), status.data)
        assertEquals("pdf bytes", (status.data as File).readText())
        // The file that was already there still reads "older", so the copy did not overwrite it.
        assertEquals("older", File(downloads, "report.pdf").readText())
    }

    @Test
    fun missingSourceOrFolderTakenByAFileFails() {
        val plainFile = File(tmp, "notADir").apply { writeText("x") }
        // "gone.bin" is never written, so this call has no source to copy.
        assertTrue(save("a.txt", File(tmp, "d").path, File(tmp, "gone.bin")) is CommandStatus.ERROR<*>)
        // The source exists here, but the target folder path is an ordinary file.
        assertTrue(save("a.txt", plainFile.path, source) is CommandStatus.ERROR<*>)
    }
}
