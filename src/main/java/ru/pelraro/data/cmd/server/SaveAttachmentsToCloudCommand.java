package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Saves letter attachments into the user's cloud folder; on success it answers CommandStatus.OK
 * with a Result (urls of the saved files and the cloud folder). Stand-in: the cloud save request
 * and its answer format are not shown in this tree, so the command makes no request and answers
 * with an error status (the caller reports the save as failed).
 */
public class SaveAttachmentsToCloudCommand extends Command<SaveAttachmentsToCloudCommand.Params, CommandStatus<?>> {

    private final Context context;
    private final boolean usePost;

    public SaveAttachmentsToCloudCommand(Context context, Params params, boolean usePost) {
        super(params);
        this.context = context.getApplicationContext();
        this.usePost = usePost;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        return new CommandStatus.ERROR<>("Saving attachments to the cloud is not available");
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("COMPUTATION");
    }

    public static class Params {
        private final MailboxContext mailboxContext;
        private final CommonDataManager dataManager;
        private final Collection<?> attachments;
        private final String label;

        public Params(MailboxContext mailboxContext, CommonDataManager dataManager, Collection<?> attachments, String label) {
            this.mailboxContext = mailboxContext;
            this.dataManager = dataManager;
            this.attachments = attachments == null ? new ArrayList<>() : new ArrayList<>(attachments);
            this.label = label;
        }

        public MailboxContext getMailboxContext() {
            return mailboxContext;
        }

        public Collection<?> getAttachments() {
            return attachments;
        }

        public String getLabel() {
            return label;
        }
    }

    public static class Result {
        private final List<String> savedFiles;
        private final String cloudFolder;

        public Result(List<String> savedFiles, String cloudFolder) {
            this.savedFiles = savedFiles;
            this.cloudFolder = cloudFolder;
        }

        public List<String> getSavedFiles() {
            return savedFiles;
        }

        public String getCloudFolder() {
            return cloudFolder;
        }
    }
}
