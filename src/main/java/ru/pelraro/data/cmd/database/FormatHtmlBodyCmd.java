/*
 * Makes sure a message has a formatted HTML body, loading the raw HTML first when it is missing.
 * If the given content has empty HTML, the group starts with a SelectMailContent for HTML. When
 * that returns content with HTML, the loaded content replaces the held one and a format-and-update
 * command is queued. When the format command returns, its HTML is set on the held content and the
 * group result becomes OK with that content. If the loaded content has no HTML, no format command
 * is added and no result is set here.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.text.TextUtils;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class FormatHtmlBodyCmd extends CommandGroup
{
    private final static Log log = Log.getLog("FormatHtmlBodyCmd");
    private final Context context;
    private MailMessageContent content;

    public FormatHtmlBodyCmd(Context context, MailMessageContent content, String account)
    {
        this.context = context;
        this.content = content;
        if (TextUtils.isEmpty(content.getBodyHTML()))
        {
            addCommand(new SelectMailContent(context, new SelectMailContent.Params(content.getId(), account, SelectMailContent.ContentType.HTML)));
        } else
        {
            addCommand(new FormatAndUpdateMailMessageBodyColumnCommand(context, content));
        }
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector)
    {
        Object result = super.onExecuteCommand(command, executorSelector);
        // The cast below relies on SelectMailContent returning a CommonResponse whose item is the
        // loaded content.
        if (command instanceof SelectMailContent && result != null)
        {
            MailMessageContent mailMessageContent = ((AsyncDbHandler.CommonResponse<MailMessageContent, ?>) result).getItem();
            if (mailMessageContent != null && mailMessageContent.getBodyHTML() != null)
            {
                content = mailMessageContent;
                addCommand(new FormatAndUpdateMailMessageBodyColumnCommand(context, mailMessageContent));
            }
        } else if (command instanceof FormatAndUpdateMailMessageBodyColumnCommand && result != null)
        {
            AsyncDbHandler.CommonResponse<String, ?> response = (AsyncDbHandler.CommonResponse<String, ?>) result;
            String formattedHtml = (String) response.getObj();
            // A null formatted string is logged with the response's error, but the OK result is
            // still set with the content left unchanged.
            if (formattedHtml != null)
            {
                content.setFormattedBody(formattedHtml);
            } else
            {
                log.w("Formatted HTML is null", response.getError());
            }
            setResult(new CommandStatus.OK<>(content));
        }
        return result;
    }
}
