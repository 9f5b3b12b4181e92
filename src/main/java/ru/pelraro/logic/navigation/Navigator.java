package ru.pelraro.logic.navigation;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import ru.pelraro.mailbox.cmd.ObservableFuture;

public interface Navigator {

    /**
     * An intent for the given action, aimed at this app.
     */
    Intent createIntent(String action);

    /**
     * Like findPathFor, but tries only the given segues, in their order.
     */
    ObservableFuture findPathWithSegues(String url, List segues);

    Intent createIntentFromResource(int resId);

    ObservableFuture<NavigatorPendingAction> findPathFor(@NonNull String url);

    /**
     * Performs findPath operation(find segues for url, generating pending action by it)
     * and returns a future representing the pending result of the computation
     * @param url - uri to perform search.
     * @param props - property (extra data)
     *              e.g. collect data about handeling url or  pass some data  into some segue
     * @return Future
     */
    ObservableFuture<NavigatorPendingAction> findPathFor(@NonNull String url, @Nullable Map<String, String> props);
}
