package ru.pelraro.logic.cmd;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ru.pelraro.asserter.description.Description;
import ru.pelraro.asserter.description.Descriptions;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DeleteMessageCommand;
import ru.pelraro.data.cmd.database.FormatHtmlBodyCmd;
import ru.pelraro.data.cmd.database.InsertMailContentCommand;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.SendLogsCommand;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.ReferenceTableStateKeeper;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogBuilder;
import ru.pelraro.util.log.LogCollector;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.utils.Locator;

/**
 * Loads one message's content. It first reads the local database; if the message is not there, it
 * loads it through the transport, stores it, and reads it again. It formats the HTML body or
 * builds calendar plates when needed. Failures are reported through SendLogsCommand.
 */
public class GetMailMessageCmd extends AuthorizedCommandImpl {

    private static final Log log = Log.getLog("GetMailMessageCmd");
    private final MailboxContext mailboxContext;
    private final String messageId;
    private final String folderId;
    private final RequestInitiator requestInitiator;
    private Command transportCommand;
    private final List contentTypes;
    private final boolean calendarPlatesEnabled;
    /**
     * Counts NO_BODY retries; the transport load is repeated at most once.
     */
    private int retryCount = 0;

    /**
     * Holds the server copy between the load and the insert, so the follow-up select can be given
     * it.
     */
    private MailMessageContent loadedContent;

    public GetMailMessageCmd(Context context, MailboxContext mailboxContext, Params params, RequestInitiator requestInitiator) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        this.mailboxContext = mailboxContext;
        messageId = params.getMessageId();
        folderId = params.getFolderId();
        this.requestInitiator = requestInitiator;
        contentTypes = Arrays.asList(params.getContentTypes());
        calendarPlatesEnabled = Locator.from(getContext())
                .locate(ConfigurationRepository.class)
                .getConfiguration()
                .getCalendarPlatesConfig()
                .getIcs()
                .getInMailView()
                .isEnabled();
        // The first step is always the local lookup; the transport starts only if that lookup
        // finds nothing.
        addCommand(new SelectMailContent(getContext(), new SelectMailContent.Params(messageId, folderId, params.getContentTypes())));
    }

    private void startTransport() {
        // The reference is kept because transport results are recognised by identity in
        // onExecuteCommand. A retry replaces it with the new command. Once it is non-null, later
        // selects mark content as not from cache.
        addCommand(transportCommand = MailboxProfileExtKt.createTransport(mailboxContext).createLoadMessageCommand(getContext(), mailboxContext, messageId, requestInitiator));
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        log.d(new LogBuilder("Start command")
                .addObject(command.getClass().getSimpleName())
                .addString("message", messageId)
                .endObject()
                .build());
        final Object res = super.onExecuteCommand(command, executorSelector);
        log.d(new LogBuilder("Command ")
                .addObject(command.getClass().getSimpleName())
                .addString("message", messageId)
                .addString("result", res + "")
                .addString("result_class", (res == null ? "null" : res.getClass().getSimpleName()) + "]")
                .endObject()
                .build());
        // This is checked before the null check, so the formatter's result is taken as the final
        // result even when it is null.
        if (command instanceof FormatHtmlBodyCmd) {
            setResult(command.getResult());
            return res;
        }

        // SendLogsCommand is excluded because a null from it would otherwise report again and
        // queue yet another SendLogsCommand.
        if (res == null && !(command instanceof SendLogsCommand)) {
            setResult(new MailCommandStatus.EMPTY_RESULT_ERROR());
            reportLoadError(getResult());
            return null;
        }

        if (command instanceof SelectMailContent) {
            onSelectResult((AsyncDbHandler.CommonResponse) res);
        } else if (command == transportCommand) {
            handleTransportStatus(command, res);
        } else if (command instanceof InsertMailContentCommand) {
            onContentInserted((AsyncDbHandler.CommonResponse) res);
        }

        return res;
    }

    private void onContentInserted(AsyncDbHandler.CommonResponse response) {
        if (response.isFailed()) {
            setResult(new CommandStatus.ERROR<>());
            reportLoadError(getResult());
        } else {
            // Re-reads the stored message so that what is returned goes through the same select
            // and formatting path as cached content.
            addCommand(new SelectMailContent(getContext(), new SelectMailContent.Params(messageId, getLogin()), loadedContent));
            setResult(new CommandStatus.OK<>());
        }
    }

    private void onSelectResult(AsyncDbHandler.CommonResponse response) {
        final MailMessageContent content = (MailMessageContent) response.getItem();
        log.d("handleSelectMailContent isNull=" + (content == null));
        if (content != null) {
            // Content counts as cached only when no transport command was started during this run.
            content.setIsFromCache(transportCommand == null);
            final boolean hasFormattedBody = !TextUtils.isEmpty(content.getFormattedBodyHtml());
            final boolean hasAskedFormattedBody =
                    contentTypes.contains(SelectMailContent.ContentType.FORMATTED_HTML) ||
                            contentTypes.isEmpty();
            // Content is returned as-is only if no calendar plate is needed and the formatted body
            // is either present or not requested. Otherwise it is passed to FormatHtmlBodyCmd.
            if (!isCalendarPlatesRequired(content) && (hasFormattedBody || !hasAskedFormattedBody)) {
                onSetStatusFromExecutedCommand(new CommandStatus.OK<>(content));
            } else {
                addCommand(new FormatHtmlBodyCmd(getContext(), content, folderId));
            }
        } else {
            // The server is asked only when the read succeeded and found zero rows. A failed read
            // adds no command here.
            if (!response.isFailed() && response.getCount() == 0) {
                startTransport();
            }
        }
    }

    /**
     * Plates are built only when enabled in configuration and both the calendar thumbnail and the
     * HTML body are non-empty.
     */
    private boolean isCalendarPlatesRequired(MailMessageContent content) {
        return calendarPlatesEnabled
                && !TextUtils.isEmpty(content.getCalendarHtmlThumbnail())
                && !TextUtils.isEmpty(content.getBodyHTML());
    }

    private void retryLoad() {
        retryCount++;
        startTransport();
    }

    private void handleTransportStatus(Command command, Object res) {

        // The order matters. Success is stored first. A first NO_BODY is retried. NO_MSG is read
        // from the command's own result. Everything else, including a second NO_BODY, becomes
        // ERROR.
        if (NetworkCommand.statusOK(res)) {
            onContentLoaded((CommandStatus.OK<MailMessageContent>) res);
        } else if (res instanceof MailCommandStatus.NO_BODY && retryCount < 1) {
            // a missing body is retried only once
            retryLoad();
        } else if (command.getResult() instanceof MailCommandStatus.NO_MSG) {
            // The message is gone on the server, so its notification is cleared and the local copy
            // deleted.
            handleMessageNotFound(command);
        } else {
            setResult(new CommandStatus.ERROR<>());
            reportLoadError(getResult());
        }
    }

    private void reportLoadError(Object res) {
        final LogCollector logCollector = Locator.from(getContext()).locate(LogCollector.class);
        // The report carries the failing status together with the collected log.
        addCommand(new SendLogsCommand(getContext(),
                new SendLogsCommand.Params(
                        "cannot_load_message_content",
                        "Not loaded message",
                        Descriptions.composite(Arrays.asList(new Description[]{Descriptions.constant(res), Descriptions.log(logCollector)})))));
    }

    private void handleMessageNotFound(Command command) {
        final AccountAndIDParams<String> params = (AccountAndIDParams<String>) ((MailCommandStatus.NO_MSG) command.getResult()).getData();
        final ClearNotificationParams clearParams =
                new ClearNotificationParams.Builder(params.getAccount())
                        .setMessageIds(Collections.singletonList(params.getId()))
                        .build();
        NotificationHandler.from(getContext()).clearNotification(clearParams);
        addCommand(new DeleteMessageCommand(getContext(),
                new AccountAndIDParams<>(params.getId(), params.getAccount()),
                ReferenceTableStateKeeper.from(getContext()).getReferenceRepoFactory()));
    }

    private void onContentLoaded(CommandStatus.OK<MailMessageContent> res) {
        this.loadedContent = res.getData();
        onSetStatusFromExecutedCommand(res);
        addCommand(new InsertMailContentCommand(getContext(), new InsertMailContentCommand.Params(res.getData())));
    }

    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    /**
     * equals and hashCode compare the content types array by contents, so equal arrays in
     * different instances still match.
     */
    public static class Params {
        private final String messageId;
        private final String folderId;
        private final SelectMailContent.ContentType[] contentTypes;

        public Params(String messageId, String folderId, SelectMailContent.ContentType... contentTypes) {
            this.messageId = messageId;
            this.folderId = folderId;
            this.contentTypes = contentTypes;
        }

        public String getFolderId() {
            return folderId;
        }

        public SelectMailContent.ContentType[] getContentTypes() {
            // Returns a copy, so callers cannot change the stored array.
            return Arrays.copyOf(contentTypes, contentTypes.length);
        }

        public String getMessageId() {
            return messageId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            if (!Objects.equals(folderId, params.folderId)) return false;
            if (!Objects.equals(messageId, params.messageId))
                return false;
            return Arrays.equals(contentTypes, params.contentTypes);
        }

        @Override
        public int hashCode() {
            int result = folderId != null ? folderId.hashCode() : 0;
            result = 31 * result + (messageId != null ? messageId.hashCode() : 0);
            result = 31 * result + Arrays.hashCode(contentTypes);
            return result;
        }
    }
}
