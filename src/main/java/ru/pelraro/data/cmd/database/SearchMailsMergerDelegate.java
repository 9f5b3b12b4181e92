/*
 * Merger delegate whose only real effect is to insert the mails it is told were added into the
 * DAO's table, and it reports the ENTITY range type. Building a range query and mapping one mail
 * onto another throw `UnsupportedOperationException`. Delete and change callbacks do nothing,
 * `removeTop` and `removeBottom` remove nothing and return 0, and `hasElement` returns false for
 * every mail.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.logic.content.DbMergerDelegate;
import ru.pelraro.util.log.Log;

public class SearchMailsMergerDelegate extends DbMergerDelegate<String, MailMessage, Integer> {

    private static final Log LOG3 = Log.getLog("SearchMailsMergerDelegate");

    public SearchMailsMergerDelegate(Dao dao) {
        super(dao);
    }

    @Override
    protected PreparedQuery createQuery(QueryBuilder builder, MailMessage from, MailMessage to, List viewed) {
        // Throws on any call, so a merger must not ask this delegate for a range query.
        throw new UnsupportedOperationException();
    }

    @Override
    public ContentMerger.Range getRangeType() {
        return ContentMerger.Range.ENTITY;
    }

    @Override
    public void onElementsDeleted(List mailMessages, int position) {

    }

    @Override
    public void onElementChanged(MailMessage oldValue, MailMessage newValue, int pos) {
    }

    @Override
    public void mapFrom(MailMessage first, MailMessage second) {
        throw new UnsupportedOperationException();
    }

    /**
     * Each added mail is saved with `hasContent` set to false before `create`. `addedCount` only
     * grows when the insert succeeds. An `SQLException` is logged at verbose level and swallowed,
     * so one failed insert does not stop the remaining additions.
     */
    @Override
    public void onElementAdded(MailMessage mail, int position) {
        try {
            mail.setHasContent(false);
            getDao().create(mail);
            ++addedCount;
            String logMsg = "insertOK " + mail + ", element.getId ==" + mail.getId() + ",account = " + mail.getAccountName();
            LOG3.v(logMsg);
        } catch (SQLException e) {
            String logMsg = "unable to insert " + mail + ", element.getId ==" + mail.getId() + ",account = " + mail.getAccountName();
            LOG3.v(logMsg, e);
        }
    }

    @Override
    public int removeBottom(MailMessage lastInDb) {
        return 0;
    }

    @Override
    public int removeTop(MailMessage firstInDb) {
        return 0;
    }

    @Override
    public boolean hasElement(MailMessage mail) {
        // Returns false for every mail, whatever is already stored.
        return false;
    }
}
