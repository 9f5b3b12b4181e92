/*
 * Allows a plate only when the connection class reported by the ConnectionClassManager equals the
 * configured quality; events are ignored.
 */
package ru.pelraro.logic.plates;

import android.content.Context;

import com.facebook.network.connectionclass.ConnectionQuality;

import ru.pelraro.ui.presentation.EventsAcceptor;
import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.utils.Locator;

public class ConnectionQualityRule implements ShowRule {

    private ConnectionQuality quality;

    public ConnectionQualityRule(ConnectionQuality quality) {
        this.quality = quality;
    }

    @Override
    public void accept(EventsAcceptor.Event event) {

    }

    @Override
    public boolean canBeShown(Context context) {
        // The manager is looked up through the context's Locator on every check, and the match
        // must be exact, so a better or a worse class both fail.
        return Locator.from(context)
                .locate(ConnectionClassManager.class)
                .getCurrentConnectionClass() == quality;
    }
}
