/*
 * Registers a fresh EventFactoryImpl under the EventFactory interface via SetUpServiceLazy; the
 * creation hook ignores the application argument.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.event.EventFactoryImpl;

public class SetUpEventFactory extends SetUpServiceLazy<EventFactory> {

    protected SetUpEventFactory() {
        super(EventFactory.class);
    }

    @Override
    public EventFactory onCreateServiceImpl(MailApplication application) {
        return new EventFactoryImpl();
    }

}
