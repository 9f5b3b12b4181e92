/*
 * Runs load commands one at a time in FIFO order and lets callers wait for the result tied to a
 * cache key. Enqueuing does not start anything: loadNext starts a chain, and each finished load
 * pulls the next command. Collected results let IfNotLoaded commands be skipped once something has
 * loaded, and skipped commands are kept so that a later waiter can relaunch them.
 */
package ru.pelraro.ads.model.mytarget

import java.util.LinkedList
import java.util.Queue
import ru.pelraro.ads.model.mytarget.command.LoadCommand
import ru.pelraro.util.log.Logger

class LoadBannerQueue(
    private val logger: Logger
) {
    private val pendingCommands: Queue<LoadCommand> = LinkedList()
    private val skippedCommands = LinkedList<LoadCommand>()
    private val results = mutableListOf<LoadCommand.Result>()
    /**
     * This is non-null for the whole time a chain is running, which stops loadNext from starting a
     * second one.
     */
    private var currentCommand: LoadCommand? = null

    private val hasCurrentCommand: Boolean
        get() = currentCommand != null

    private suspend fun loadBanner(command: LoadCommand) {
        currentCommand = command

        val result: LoadCommand.Result = command.run {
            // Awaiting commands are never skipped; with results [NotLoaded, Loaded], a
            // non-awaiting IfNotLoaded command gets Skipped.
            if (!isAwaiting && shouldSkipLoad(this, results)) {
                logger.i("Skip load for $this by strategy")
                skippedCommands.add(this)
                LoadCommand.Result.Skipped
            } else {
                logger.i("Launch load for $this")
                load().also { logger.d("Load finished for $command with result: $it") }
            }
        }

        results.add(result)

        val next = pendingCommands.poll()
        if (next != null) {
            loadBanner(next)
        } else {
            currentCommand = null
            logger.i("No more commands in queue, load finished")
        }
    }

    private fun matchesKey(command: LoadCommand, key: MyTargetBannerCache.Key) = command.cacheKey == key

    private fun shouldSkipLoad(
        command: LoadCommand,
        prevResults: List<LoadCommand.Result>
    ) = command.launchStrategy == LoadCommand.LaunchStrategy.IfNotLoaded
            && prevResults.any { it == LoadCommand.Result.Loaded }

    private suspend fun tryLaunchSkippedCommand(key: MyTargetBannerCache.Key): LoadCommand? {
        val command = skippedCommands.firstOrNull { matchesKey(it, key) } ?: return null
        // A skipped command whose result is already ready is not relaunched, and the waiter
        // receives NotLoaded.
        if (command.isResultReady) return null
        logger.w("Add again skipped command $command")
        command.launchStrategy = LoadCommand.LaunchStrategy.Always
        pendingCommands.add(command)
        // When no chain is running, this suspends until the queue drains; otherwise it returns at
        // once and the command runs once the chain reaches it.
        loadNext()
        return command
    }

    fun addCommands(commands: List<LoadCommand>) {
        logger.i("Add commands to load (current queue size is ${pendingCommands.size}):\n${commands.joinToString("\n")}")
        commands.forEach(pendingCommands::add)
    }

    suspend fun loadNext() {
        if (hasCurrentCommand) return

        pendingCommands.poll()?.let { loadBanner(it) }
    }

    fun stop() {
        logger.i("Stop load in queue")
        pendingCommands.clear()
        skippedCommands.clear()
        results.clear()
        currentCommand?.takeIf { !it.isAwaiting }?.cancel()
    }

    // Waits on the current, a pending or a re-launched skipped command for the key.
    suspend fun waitBannerLoad(key: MyTargetBannerCache.Key): LoadCommand.Result =
        (currentCommand?.takeIf { matchesKey(it, key) }
            ?: pendingCommands.firstOrNull { matchesKey(it, key) }
            ?: tryLaunchSkippedCommand(key))
            .let { command ->
                logger.d("Start wait banner for $key from command $command")
                command?.awaitResult() ?: LoadCommand.Result.NotLoaded
            }
            .also { logger.i("Wait completed for $key: $it") }
}
