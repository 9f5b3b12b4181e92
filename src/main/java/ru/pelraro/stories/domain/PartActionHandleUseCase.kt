/*
 * Looks up a story part's action and routes its deeplink. A missing part, or a part without an
 * action, returns silently, with no logging or routing.
 */
package ru.pelraro.stories.domain

import android.net.Uri
import ru.pelraro.kit.routing.Router
import ru.pelraro.stories.model.source.StoriesRepository
import ru.pelraro.util.log.Logger

class PartActionHandleUseCase(
    private val repository: StoriesRepository,
    private val router: Router,
    private val logger: Logger
) {

    fun handlePartAction(storyId: String, partNumber: Int) {
        val storyPart = repository.getStoryPart(storyId, partNumber)
        val action = storyPart?.action ?: return
        // Uri.parse does not validate its input, so a malformed deeplink still reaches the router.
        val uri = Uri.parse(action.deeplink)
        logger.d("handle story action storyId=$storyId partNumber=$partNumber deeplink=$uri")
        router.route(uri)
    }
}
