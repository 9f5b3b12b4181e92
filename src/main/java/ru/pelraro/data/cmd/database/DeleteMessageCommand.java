/*
 * Deletes one mail message, found by id and account, together with its stored content and the rows
 * that depend on that content: attachments, attach links, cloud attachments and content-id
 * mappings. request first looks up the content row. If it exists, the content row is deleted and
 * then each child table is cleared by the content's row id. The message row is then removed after
 * it has been dropped from the entity reference repository. The response carries the number of
 * message rows deleted, or the SQLException if any step fails.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;

import ru.pelraro.data.dao.MailContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.log.Log;

public class DeleteMessageCommand extends DatabaseCommandBase<AccountAndIDParams<String>, MailMessage, Integer>
{
    private final Dao mailContentDao;
    private final Dao attachDao;
    private final Dao attachLinkDao;
    private final Dao cloudAttachmentsDao;
    private final Dao attaches2cidDao;
    /**
     * Created in the constructor from createDatabaseDaoProvider(); deleteMessage notifies it
     * before the message row is deleted.
     */
    private final MailEntityReferenceRepository entityReferenceRepository;
    private final static Log log = Log.getLog("DeleteMessageCommand");

    public DeleteMessageCommand(Context ctx, AccountAndIDParams<String> params, ReferenceRepoFactory referenceRepoFactory)
    {
        super(ctx, MailMessage.class, params);
        mailContentDao = MailContentProvider.getMailsContentDao(ctx);
        attachDao = MailContentProvider.getAttachDao(ctx);
        attachLinkDao = MailContentProvider.getAttachLinkDao(ctx);
        cloudAttachmentsDao = MailContentProvider.getCloudAttachmentsDao(ctx);
        attaches2cidDao = MailContentProvider.getAttaches2cidDao(ctx);
        entityReferenceRepository = referenceRepoFactory.create(createDatabaseDaoProvider());
    }


    private void deleteAttaches2cid(final MailMessageContent content) throws SQLException
    {
        DeleteBuilder deleteBuilder = attaches2cidDao.deleteBuilder();
        deleteBuilder.where().eq("messageContent", content.getRowId()).prepare();

        int count = attaches2cidDao.delete(deleteBuilder.prepare());
        log.d("deleteMailAttaches2cid, delete count = " + count);
    }

    
    private void deleteAttachments(final MailMessageContent content) throws SQLException
    {
        DeleteBuilder deleteBuilder = attachDao.deleteBuilder();
        deleteBuilder.where().eq("mMessageContent_id", content.getRowId()).prepare();
        
        int count = attachDao.delete(deleteBuilder.prepare());
        log.d("deleteMailAttachments, delete count = " + count);
    }

    
    private void deleteCloudAttachments(final MailMessageContent content) throws SQLException
    {
        DeleteBuilder deleteBuilder = cloudAttachmentsDao.deleteBuilder();
        deleteBuilder.where().eq("messageContent", content.getRowId()).prepare();
        
        int count = cloudAttachmentsDao.delete(deleteBuilder.prepare());
        log.d("deleteMailCloudAttachments, delete count = " + count);
    }

    
    private int deleteMessage(final Dao dao) throws SQLException
    {
        int count = 0;
        // Filtering by account as well as id leaves rows with the same id under other accounts
        // untouched; queryForFirst gives null when nothing matches, which leaves count at 0.
        MailMessage message = (MailMessage) dao.queryBuilder().where().eq("_id", getParams().getId()).and().eq("account", getParams().getAccount()).queryForFirst();
        if (message != null)
        {
            // The repository is updated while the message object is still loaded and before its
            // row is deleted.
            entityReferenceRepository.removeMessage(message);
            count = dao.delete(message);
        }
        return count;
    }


    private void deleteMessageContent() throws SQLException
    {
        DeleteBuilder deleteBuilder = mailContentDao.deleteBuilder();
        deleteBuilder.where().eq("_id", getParams().getId()).and().eq("account", getParams().getAccount()).prepare();
        
        int count = mailContentDao.delete(deleteBuilder.prepare());
        log.d("deleteMailMessageContent, delete count = " + count);
    }


    /**
     * Returns the first content row for the message id and account, or null; request uses null to
     * skip all content and child deletions.
     */
    private MailMessageContent findMessageContent() throws SQLException
    {
        return (MailMessageContent) mailContentDao.queryBuilder().where().eq("_id", getParams().getId()).and().eq("account", getParams().getAccount()).queryForFirst();
    }


    private void deleteAttachLinks(final MailMessageContent content) throws SQLException
    {
        DeleteBuilder deleteBuilder = attachLinkDao.deleteBuilder();
        deleteBuilder.where().eq("messageContent_id", content.getRowId()).prepare();
        
        int count = attachLinkDao.delete(deleteBuilder.prepare());
        log.d("deleteMailAttachLinks, delete count = " + count);
    }
    

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao)
    {
        try
        {
            MailMessageContent content = findMessageContent();
            if (content != null)
            {
                // Deleting the content row first works because content was already read into
                // memory, so the child deletions below still have its row id.
                deleteMessageContent();
                deleteAttachments(content);
                deleteAttachLinks(content);
                deleteCloudAttachments(content);
                deleteAttaches2cid(content);
            }
            // Runs even when no content was found, so a message without content is still deleted.
            int count = deleteMessage(dao);
            return new AsyncDbHandler.CommonResponse<>(count);
        }
        catch (SQLException e)
        {
            // Errors are printed and returned in the response rather than thrown, so callers must
            // check the response for an exception.
            e.printStackTrace();
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }
}
