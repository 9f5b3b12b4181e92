/*
 * Times web app initialisation as an ordered chain of stages plus per-view page loads, and reports
 * each measured duration to analytics. Stage events must arrive in the order of the `stages` list:
 * the head of `stageQueue` is the only stage accepted next, and it is removed once passed.
 * Starting the first stage also starts the overall init timer, and passing the last stage finishes
 * that timer just before its own. A wrong-order event or any exception sets `aborted` and cancels
 * `scope`, after which every public method returns at once. Each report coroutine suspends for the
 * offline bundle version and the `readyDeferred` result before calling analytics.
 */
package ru.pelraro.smoothie.presentation.tracker

import java.util.LinkedList
import java.util.Queue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import ru.pelraro.offline.bundle.domain.manager.OfflineBundleManager
import ru.pelraro.smoothie.presentation.tracker.WebAppInitTracker.Stage
import ru.pelraro.smoothie.presentation.ui.view.ViewType
import ru.pelraro.timespent.tracker.StatefulTimeSpentTracker
import ru.pelraro.util.log.Logger

class WebAppInitTrackerImpl(
    private val offlineBundleManager: OfflineBundleManager,
    private val readyDeferred: Deferred<Boolean>,
    private val analytics: WebAppInitTrackerAnalytics,
    private val scope: CoroutineScope,
    private val logger: Logger,
    stages: List<Stage>,
    views: List<ViewType>,
    pageFinishViews: List<ViewType>,
) : WebAppInitTracker {

    /**
     * Volatile so that a value set by `abort()` on one thread is seen by the unsynchronized checks
     * at the top of each event method; nothing resets it to false.
     */
    @Volatile
    private var aborted = false

    /**
     * Kept in the given order and never modified, so it answers `isStageValid`,
     * `areAllStagesFinished` and which stage is first, while `stageQueue` is a consumed copy.
     */
    private val stageTrackers: List<Pair<Stage, StatefulTimeSpentTracker>> = createStageTrackersOrder(stages)
    private val stageQueue: Queue<Pair<Stage, StatefulTimeSpentTracker>> = LinkedList(stageTrackers)
    private val initTracker: StatefulTimeSpentTracker = createInitTracker()
    /**
     * In `Map.plus` the right-hand map wins, so a view in both lists gets the page-finish tracker
     * and reports through `trackPageFinished` rather than `trackViewLoaded`.
     */
    private val viewTrackers: Map<ViewType, StatefulTimeSpentTracker> =
        createViewTrackersMap(views) + createPageFinishTrackersMap(pageFinishViews)

    private suspend fun getOfflineBundleVersion(): String = offlineBundleManager.getBundle().version.toString()

    private fun createInitTracker(): StatefulTimeSpentTracker = StatefulTimeSpentTracker { timeSpent ->
        scope.launch {
            // Each report waits for `readyDeferred`, so nothing reaches analytics before it
            // completes, and its Boolean result is sent with the duration.
            analytics.trackAppInitialized(timeSpent.toString(), getOfflineBundleVersion(), readyDeferred.await())
        }
    }

    private fun createStageTrackersOrder(stages: List<Stage>): List<Pair<Stage, StatefulTimeSpentTracker>> =
        stages.map { stage ->
            stage to StatefulTimeSpentTracker { timeSpent ->
                scope.launch {
                    analytics.trackStagePassed(
                        timeSpent.toString(),
                        stage.code,
                        getOfflineBundleVersion(),
                        readyDeferred.await(),
                    )
                }
            }
        }

    private fun createViewTrackersMap(views: List<ViewType>): Map<ViewType, StatefulTimeSpentTracker> =
        views.associateWith { view ->
            StatefulTimeSpentTracker { timeSpent ->
                scope.launch {
                    analytics.trackViewLoaded(
                        timeSpent.toString(),
                        view.code,
                        getOfflineBundleVersion(),
                        readyDeferred.await(),
                    )
                }
            }
        }

    private fun createPageFinishTrackersMap(views: List<ViewType>): Map<ViewType, StatefulTimeSpentTracker> =
        views.associateWith { view ->
            StatefulTimeSpentTracker { timeSpent ->
                scope.launch {
                    analytics.trackPageFinished(
                        timeSpent.toString(),
                        getOfflineBundleVersion(),
                        readyDeferred.await(),
                        view,
                    )
                }
            }
        }

    /**
     * Проверяет, что этап завершен
     */
    override fun isStageValid(stage: Stage): Boolean = stageTrackers.find { it.first == stage }?.second?.isFinished() ?: false

    /**
     * Подсчитывает использование указанного этапа
     */
    override fun onStageStarted(stage: Stage) {
        if (aborted) return
        // With an empty stage list, `all` returns true, so every stage event is ignored.
        if (areAllStagesFinished()) {
            return
        }
        val expectedStage = stageQueue.peek()
        // For stages [A, B], calling `onStageStarted(B)` before `onStagePassed(A)` peeks A, fails
        // this check and aborts the whole tracker.
        if (expectedStage?.first != stage) {
            logger.error("Error track ${stage.name} stage. " +
                    "Queue is broken, current stage is ${expectedStage?.first?.name}. Aborting init calendar tracker")
            abort()
            // Passing `NonCancellable` makes it the parent job, so this report is not tied to the
            // scope that `abort()` has just cancelled.
            scope.launch(NonCancellable) {
                analytics.trackStartStageWrongOrder(
                    expectedStage?.first?.code ?: -1,
                    stage.code,
                    getOfflineBundleVersion(),
                    readyDeferred.await(),
                )
            }
            return
        }
        try {
            // The first stage in the list also starts the overall init timer.
            if (stage == stageTrackers.firstOrNull()?.first) {
                initTracker.trackTimeSpent()
                logger.info("Started calendar init track")
            }
            // A repeated start of the current stage leaves its running timer untouched.
            if (!expectedStage.second.isStarted()) {
                expectedStage.second.trackTimeSpent()
                logger.info("Started track stage ${expectedStage.first}")
            }
        } catch (e: Exception) {
            logger.error("Error track ${stage.name} stage. Aborting offline bundle app init tracker", e)
            abort()
        }
    }

    /**
     * Подсчитывает окончание указанного этапа
     */
    override fun onStagePassed(stage: Stage) {
        if (aborted) return
        if (areAllStagesFinished()) {
            return
        }
        val expectedStage = stageQueue.peek()
        if (expectedStage?.first != stage) {
            logger.error("Error finish track ${stage.name} stage. " +
                    "Queue is broken, current stage is ${expectedStage?.first?.name}. Aborting init calendar tracker")
            abort()
            scope.launch(NonCancellable) {
                analytics.trackFinishStageWrongOrder(
                    expectedStage?.first?.code ?: -1,
                    stage.code,
                    getOfflineBundleVersion(),
                    readyDeferred.await(),
                )
            }
            return
        }
        try {
            // init tracker is finished before the tracker of the last stage
            if (stageQueue.size == 1) {
                initTracker.finishTimeSpentTracking()
                initTracker.sendAnalytics()
                logger.info("Finished calendar init track")
            }
            expectedStage.second.finishTimeSpentTracking()
            expectedStage.second.sendAnalytics()
            logger.info("Finished track stage ${expectedStage.first}")
            // The head is dequeued only after its report is sent. An exception on the way aborts
            // the tracker instead of advancing the queue.
            stageQueue.remove()
        } catch (e: Exception) {
            logger.error("Error finish track ${stage.name} stage. Aborting offline bundle app init tracker", e)
            abort()
        }
    }

    /**
     * Подсчитывает окончание загрузки страницы
     */
    override fun onPageFinished(view: ViewType) {
        if (aborted) return
        try {
            // A view in neither list makes `!!` throw, and the catch aborts the entire tracker,
            // stage tracking included.
            val tracker = viewTrackers[view]!!
            // Each view's finish is reported at most once, and later finishes only log.
            if (!tracker.isFinished()) {
                tracker.finishTimeSpentTracking()
                tracker.sendAnalytics()
            }
            logger.info("Finished track page $view")
        } catch (e: Exception) {
            logger.error("Error finish track page load. Aborting offline bundle app init tracker", e)
            abort()
        }
    }

    /**
     * Подсчитывает начало загрузки страницы
     */
    override fun onPageStarted(view: ViewType) {
        if (aborted) return
        try {
            val tracker = viewTrackers[view]!!
            tracker.trackTimeSpent()
            logger.info("Started track page $view")
        } catch (e: Exception) {
            logger.error("Error track page load finish. Aborting offline bundle app init tracker", e)
            abort()
        }
    }

    @Synchronized
    fun abort() {
        aborted = true
        // Cancelling the scope also cancels report coroutines still waiting on `readyDeferred` or
        // the bundle version. Ordinary `scope.launch` calls made after this never start.
        scope.cancel()
    }

    /**
     * Checks the fixed `stageTrackers` list rather than the queue, so the result is true only once
     * every listed stage's tracker reports finished.
     */
    fun areAllStagesFinished(): Boolean = stageTrackers.all { it.second.isFinished() }
}
