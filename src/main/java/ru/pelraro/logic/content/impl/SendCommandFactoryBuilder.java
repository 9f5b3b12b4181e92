/*
 * Registry that maps a send message type and reason pair to the factory creating the command group
 * for that send. Callers register factories up front and later look one up by the same pair.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import androidx.core.util.Pair;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ProgressListener;

public class SendCommandFactoryBuilder {

    /**
     * Pair compares its two components by equals, so a freshly built key finds the entry
     * registered for the same type and reason.
     */
    private final Map<Pair<SendMessageType, SendMessageReason>, SendCommandFactory> factories = new HashMap<>();

    public interface SendCommandFactory {
        CommandGroup createSendCommand(Context context, MailboxContext mailboxContext, SendMessageParams params, ProgressListener listener);
    }

    public void register(SendMessageType type, SendMessageReason reason, SendCommandFactory commandFactory) {
        Pair<SendMessageType, SendMessageReason> key = new Pair<>(type, reason);
        // Registering the same pair again replaces the earlier factory.
        factories.put(key, commandFactory);
    }

    public SendCommandFactory getFactory(SendMessageType type, SendMessageReason reason) {
        Pair<SendMessageType, SendMessageReason> key = new Pair<>(type, reason);
        SendCommandFactory factory = factories.get(key);
        if (factory == null) {
            // An unregistered pair fails at once here instead of returning null to the caller.
            throw new UnsupportedOperationException("Operation is not supported");
        }
        return factory;
    }
}
