/*
 * Fetches message bodies in the background for a given list of ids, queueing one GetMailMessageCmd
 * per id in the constructor. After each successful fetch it queues avatar saving for that message
 * and, when the INLINE_IMAGES_PREFETCH feature is available, inline image saving. When
 * configuration enables analytics, a smart-reply event is also reported per fetched body. The
 * result from the parent is passed back unchanged.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.fs.GlideParamsProvider;
import ru.pelraro.data.cmd.fs.GlideSaveAvatarsCommand;
import ru.pelraro.data.cmd.fs.GlideSaveInlineImagesCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.cmd.GetMailMessageCmd;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.Locator;

public class PrefetchBodiesByMessageIds extends OrdinaryPrefetch {
    private final GlideParamsProvider paramsProvider;

    public PrefetchBodiesByMessageIds(Context context, MailboxContext mailboxContext, GlideParamsProvider paramsProvider, List<String> messageIds) {
        super(context, mailboxContext);
        this.paramsProvider = paramsProvider;
        // An empty list queues nothing, so the command has no work to run.
        for (String messageId : messageIds) {
            GetMailMessageCmd.Params params = new GetMailMessageCmd.Params(messageId, getLogin());
            GetMailMessageCmd command = new GetMailMessageCmd(getContext(), mailboxContext, params, RequestInitiator.BACKGROUND);
            addCommand(command);
        }
    }

    /**
     * The image loader is chosen by the account of the fetched message, not by the login of this
     * command.
     */
    private ImageLoader imageLoaderFor(MailMessageContent mailMessageContent) {
        ImageLoaderRepository imageLoaderRepository = Locator.from(getContext()).locate(ImageLoaderRepository.class);
        return imageLoaderRepository.getImageLoader(mailMessageContent.getAccount());
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(command, executorSelector);
        // Only successful fetches lead to follow-ups; the result is cast to an OK carrying the
        // message content.
        if (command instanceof GetMailMessageCmd && ((GetMailMessageCmd) command).statusOK()) {
            MailMessageContent content = ((CommandStatus.OK<MailMessageContent>) command.getResult()).getData();
            if (content != null) {
                // The analytics event is sent only when configuration enables it, and it records
                // whether the body is a smart reply.
                if (ConfigurationRepository.from(getContext()).getConfiguration().getNeedSendAnalytics()) {
                    MailAppDependencies.analytics(getContext()).prefetchBodySmartReplyEvent(content.isSmartReply());
                }
                addCommand(new GlideSaveAvatarsCommand(getContext(), paramsProvider.getParamsFromMessageContent(content)));
                // Inline images are saved only when the mailbox context reports the feature
                // available; avatars are saved for every fetched body.
                if (getMailboxContext().isFeatureAvailable(MailFeature.INLINE_IMAGES_PREFETCH, getContext())) {
                    addCommand(new GlideSaveInlineImagesCommand(imageLoaderFor(content), paramsProvider.getInlineImagesParams(content)));
                }
            }
        }
        return result;
    }
}
