/*
 * Applies a list of requested attachment-link changes to the links of one message content.
 * updateLinks copies the content's current links and matches each request to the first unmatched
 * candidate by isSameLink. The matched candidate takes the request's data, is written with
 * dao.update, and is removed from the candidates so it can't be matched twice. request returns the
 * updated links and the summed update count.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.util.log.Log;

public class UpdateAttachLinksCommand extends DatabaseCommandBase<UpdateAttachLinksCommand.Params, AttachLink, Integer> {

    private static final Log log = Log.getLog("UpdateAttachLinksCommand");

    public UpdateAttachLinksCommand(Context context, Params params) {
        super(context, AttachLink.class, params);
    }

    private int updateLink(Dao dao, AttachLink link) throws SQLException {
        return dao.update(link);
    }

    private UpdateResultPair updateLinks(Dao dao) throws SQLException {
        final List<AttachLink> links = new ArrayList<>();
        // This is a copy, so removing matched candidates leaves the content's own list unchanged.
        final List<AttachLink> linksToUpdate = new ArrayList<>(Params.getContent(getParams()).getAttachLinksList());
        int updatedCount = 0;
        for (AttachLink request : Params.getAttachLinks(getParams())) {
            // The loop breaks right after removing the matched candidate, so the list is never
            // iterated again after that removal.
            for (AttachLink candidate : linksToUpdate) {
                if (isSameLink(request, candidate)) {
                    candidate.updateAttachLink(request);
                    // A request that matches no candidate is skipped and does not appear in the
                    // result.
                    updatedCount += updateLink(dao, candidate);
                    links.add(candidate);
                    linksToUpdate.remove(candidate);
                    break;
                }
            }
        }
        return new UpdateResultPair(links, updatedCount);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        UpdateResultPair resultPair = updateLinks(dao);
        return new AsyncDbHandler.CommonResponse(UpdateResultPair.getLinks(resultPair),
                UpdateResultPair.getUpdatedCount(resultPair), null);
    }

    /**
     * File ids decide when both links have one; otherwise the full names must be equal and the
     * sizes must match after rounding up to whole KiB. For example, 1500 and 2000 bytes both round
     * to 2 and match, while 2049 rounds to 3.
     */
    boolean isSameLink(AttachLink request, AttachLink candidate) {
        if (request.getFileId() != null && candidate.getFileId() != null) {
            return request.getFileId().equals(candidate.getFileId());
        }

        return request.getFullName().equals(candidate.getFullName()) &&
                Math.ceil(request.getFileSizeInBytes() / 1024f)
                        == Math.ceil(candidate.getFileSizeInBytes() / 1024f);
    }

    /**
     * Carries the updated links and the count from updateLinks to request.
     */
    private static class UpdateResultPair {
        private final List<AttachLink> mLinks;

        private final int mUpdatedCount;

        public UpdateResultPair(List<AttachLink> links, int updatedCount) {
            mLinks = links;
            mUpdatedCount = updatedCount;
        }

        static List<AttachLink> getLinks(UpdateResultPair pair) {
            return pair.mLinks;
        }

        static int getUpdatedCount(UpdateResultPair pair) {
            return pair.mUpdatedCount;
        }
    }

    /**
     * Holds the content whose links are the candidates, plus the requested links.
     */
    public static class Params {
        private final MailMessageContent mContent;
        private final List<AttachLink> mAttachLinks;

        public Params(MailMessageContent content, List<AttachLink> attachLinks) {
            mContent = content;
            mAttachLinks = attachLinks;
        }

        static MailMessageContent getContent(Params params) {
            return params.mContent;
        }

        static List<AttachLink> getAttachLinks(Params params) {
            return params.mAttachLinks;
        }

        @SuppressWarnings("RedundantIfStatement")
        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (mContent != null ? !mContent.equals(params.mContent) : params.mContent != null)
                return false;
            if (mAttachLinks != null ? !mAttachLinks.equals(params.mAttachLinks) : params.mAttachLinks != null)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = mContent.hashCode();
            result = 31 * result + mAttachLinks.hashCode();
            return result;
        }
    }
}
