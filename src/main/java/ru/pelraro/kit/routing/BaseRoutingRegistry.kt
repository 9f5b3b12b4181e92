/*
 * Routes Uris whose authority matches this registry, and delivers action intents to observers on
 * the main thread. Matching Uris go to the injected openUri function, and any other Uri yields
 * Unhandled without calling it. Actions dispatched while no observer is registered wait in a
 * queue. The first observer added to an empty set receives that queue in order.
 */
package ru.pelraro.kit.routing

import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.util.LinkedList
import java.util.Queue

class BaseRoutingRegistry(
    override val authority: String,
    val additionalAuthorities: Set<String>,
    private val openUri: (Uri, RoutedFrom) -> RoutingResult
) : RoutingRegistry {

    /**
     * Only filled while the observer set is empty, so it is normally empty again once an observer
     * has been added.
     */
    private val pendingActions: Queue<ActionIntent> = LinkedList()

    private val observers = mutableSetOf<RoutingObserver>()

    /**
     * Posting to the main looper makes observers run on the main thread, whichever thread calls
     * dispatch.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun dispatch(pendingAction: ActionIntent): Boolean {
        if (canSend()) {
            observers.forEach { observer ->
                postToObserver(observer, pendingAction)
            }
            return true
        } else {
            // Queued actions are later delivered to a single observer, not to every observer added
            // afterwards.
            pendingActions.offer(pendingAction)
            return false
        }
    }

    override fun route(uri: Uri, from: RoutedFrom): RoutingResult {
        if (!uri.matchesAuthority()) {
            return RoutingResult.Unhandled
        }
        return openUri(uri, from)
    }

    override fun addObserver(observer: RoutingObserver) {
        // The queue is drained only when the set goes from no observers to one. Adding an observer
        // already present still counts if the set was empty.
        val wasEmpty = observers.isEmpty()
        observers.add(observer)
        if (wasEmpty) {
            drainPending(observer)
        }
    }

    override fun removeObserver(observer: RoutingObserver) {
        observers.remove(observer)
    }

    private fun drainPending(observer: RoutingObserver) {
        var pendingAction = pendingActions.poll()
        while (pendingAction != null) {
            postToObserver(observer, pendingAction)
            pendingAction = pendingActions.poll()
        }
    }

    private fun canSend() = observers.isNotEmpty()

    // Compares the registry's authority (not the Uri's own) with the Uri's authority
    private fun Uri.matchesAuthority() =
        this@BaseRoutingRegistry.authority.equals(this.authority, ignoreCase = true) ||
            additionalAuthorities.any { it.equals(this.authority, ignoreCase = true) }

    /**
     * Delivery is asynchronous, so dispatch returns true before any observer has run.
     */
    private fun postToObserver(observer: RoutingObserver, action: ActionIntent) {
        handler.post {
            observer.onAction(action)
        }
    }



}
