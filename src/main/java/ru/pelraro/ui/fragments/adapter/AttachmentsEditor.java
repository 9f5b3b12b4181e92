/*
 * Tracks how a message's attachment set is edited, relative to the entries it started with.
 * initialAttachments holds the starting entries. addedAttachments collects new ones.
 * removedIndexes and removedAttachments record what was dropped. getAttachments merges these as
 * initial plus added minus removed. State captures the same list objects so that the State
 * constructor can rebuild an editor, and it also carries the money attachments and the editedMoney
 * flag. Most mutators end in notifyChanged, which calls the registered OnAttachChangedListener,
 * but several setters change data without notifying.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.ContentResolver;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryVirtual;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.logic.share.impl.AttachEntryFactory;
import ru.pelraro.util.log.Log;

/**
 * The lists are raw types. Elements are cast to MailAttacheEntry wherever they are read, except
 * removedIndexes (Integer), cloudStocks (AttachCloudStock) and moneyAttachments (AttachMoney).
 */
public class AttachmentsEditor {

	private static final Log LOG = Log.getLog("AttachmentsEditor");

    /**
     * removedIndexes holds positions in this list, so replacing or reordering its contents through
     * setInitialAttachSet changes which entries those indexes point to.
     */
    private final ArrayList initialAttachments;
    /**
     * Kept apart from the other lists: getAttachments, getCurrentAttachments and hasChanges never
     * read it.
     */
    private final ArrayList inlineAttachments;
    /**
     * Positions in initialAttachments of entries removed from the UI. It is read by
     * getRemovedPartIds and hasChanges, and by the State constructor to rebuild
     * removedAttachments.
     */
    private List removedIndexes = new ArrayList();
    /**
     * Entries added during this edit. An entry leaves this list when it is removed again through
     * rememberRemovedAttachmentIndex.
     */
    private ArrayList addedAttachments = new ArrayList();
    /**
     * MailAttacheEntryVirtual wrappers built from server Attach records; getServerFileIds reads
     * their file ids in insertion order.
     */
    private List serverDescriptions = new ArrayList();
    /**
     * Holds removed entries, both fresh and initial ones; removeRemovedFrom subtracts these from
     * the lists it builds.
     */
    private List removedAttachments = new ArrayList();
    /**
     * Replaced by reference in setCloudStocks, so the editor shares that list with the caller.
     */
    private List cloudStocks = new ArrayList();
    private List moneyAttachments = new ArrayList();
    private String comment;
	/**
	 * Set to true only by addMoneyAttachment and clearMoneyAttachments. Loading money through
	 * setInitialAttachMoneyList leaves it unchanged, so that load does not count in hasChanges.
	 */
	private boolean editedMoney = false;
    private OnAttachChangedListener changeListener;

    /**
     * A serializable snapshot that stores the list references it is given without copying them. A
     * State taken by getState therefore reflects later edits made to the same editor's lists.
     */
    public static class State implements Serializable {
        private static final long serialVersionUID = 173310856106478813L;
        private final ArrayList<MailAttacheEntry> mInitialAttacheEntries;
        private final List<Integer> mRemovedAttachedFileIndexes;
        private final ArrayList<MailAttacheEntry> mAddedAttachments;
        private final List<MailAttacheEntry> mRemovedAttachments;
        private final List<MailAttacheEntry> mAttachmentDescriptionsExistingOnServer;
        private final ArrayList<MailAttacheEntry> mInlineAttachments;
        private final List<AttachMoney> mAttachMoneys;
        private final boolean mHasEditedMoney;

        /**
         * Same as the full constructor with hasEditedMoney set to false.
         */
        public State(ArrayList<MailAttacheEntry> initialAttacheEntries,
                     List<Integer> removedAttachedFileIndexes,
                     ArrayList<MailAttacheEntry> addedAttachments,
                     List<MailAttacheEntry> removedAttachments,
                     List<MailAttacheEntry> attachmentDescriptionsExistingOnServer,
                     ArrayList<MailAttacheEntry> inlineAttachments, List<AttachMoney> attachMoneys) {

            this(initialAttacheEntries, removedAttachedFileIndexes, addedAttachments, removedAttachments,
                    attachmentDescriptionsExistingOnServer, inlineAttachments, attachMoneys, false);
        }

        public State(ArrayList<MailAttacheEntry> initialAttacheEntries,
                     List<Integer> removedAttachedFileIndexes,
                     ArrayList<MailAttacheEntry> addedAttachments,
                     List<MailAttacheEntry> removedAttachments,
                     List<MailAttacheEntry> attachmentDescriptionsExistingOnServer,
                     ArrayList<MailAttacheEntry> inlineAttachments, List<AttachMoney> attachMoneys,
                     boolean hasEditedMoney) {
            mInitialAttacheEntries = initialAttacheEntries;
            mRemovedAttachedFileIndexes = removedAttachedFileIndexes;
            mAddedAttachments = addedAttachments;
            mRemovedAttachments = removedAttachments;
            mAttachmentDescriptionsExistingOnServer = attachmentDescriptionsExistingOnServer;
            mInlineAttachments = inlineAttachments;
            mAttachMoneys = attachMoneys;
            mHasEditedMoney = hasEditedMoney;
        }

        public ArrayList<MailAttacheEntry> getAddedAttachments() {
            return mAddedAttachments;
        }

        public List<AttachMoney> getAttachMoneys() {
            return mAttachMoneys;
        }

        public List<MailAttacheEntry> getAttachmentDescriptionsExistingOnServer() {
            return mAttachmentDescriptionsExistingOnServer;
        }

        public ArrayList<MailAttacheEntry> getInitialAttacheEntries() {
            return mInitialAttacheEntries;
        }

        public ArrayList<MailAttacheEntry> getInlineAttachments() {
            return mInlineAttachments;
        }

        public List<Integer> getRemovedAttachedFileIndexes() {
            return mRemovedAttachedFileIndexes;
        }

        public List<MailAttacheEntry> getRemovedAttachments() {
            return mRemovedAttachments;
        }

		public boolean hasEditedMoney() {
			return mHasEditedMoney;
		}
    }

    public interface OnAttachChangedListener {
        void onAttachChanged();
    }

    /**
     * Keeps the caller's list itself. setInitialAttachSet later clears and refills that list in
     * place, so the caller sees those changes too.
     */
    public AttachmentsEditor(ArrayList initialAttacheEntries) {
        this.initialAttachments = initialAttacheEntries;
        this.inlineAttachments = new ArrayList();
    }

    public AttachmentsEditor() {
        this(new ArrayList());
    }

    /**
     * Adopts every list from the state by reference. The comment is not part of State, so it
     * starts null, and cloudStocks starts as a new empty list.
     */
    public AttachmentsEditor(State state) {
        this.initialAttachments = state.getInitialAttacheEntries();
        this.removedIndexes = state.getRemovedAttachedFileIndexes();
        this.addedAttachments = state.getAddedAttachments();
        this.removedAttachments = state.getRemovedAttachments();
        this.serverDescriptions = state.getAttachmentDescriptionsExistingOnServer();
        this.inlineAttachments = state.getInlineAttachments();
        // Appends the initial entry at each saved index to removedAttachments unless it is already
        // there. Every index must be within initialAttachments, or get throws.
        for (Integer removedIndex : (List<Integer>) removedIndexes) {
	        MailAttacheEntry removedEntry = (MailAttacheEntry) initialAttachments.get(removedIndex);
	        if (!removedAttachments.contains(removedEntry)) {
		        removedAttachments.add(removedEntry);
	        }
        }
        // setInitialAttachMoneyList, addMoneyAttachment and clearMoneyAttachments modify this
        // adopted list in place, so the State's own list changes with them.
        this.moneyAttachments = state.getAttachMoneys();
        this.editedMoney = state.hasEditedMoney();
    }

	/**
	 * Copies each list into a new ArrayList holding the same elements, and shares the listener.
	 * moneyAttachments, cloudStocks, comment and editedMoney are not taken from other and keep
	 * their field defaults.
	 */
	public AttachmentsEditor(AttachmentsEditor other) {
		this.initialAttachments = other.initialAttachments != null ? new ArrayList(other.initialAttachments) : null;
		this.removedIndexes = other.removedIndexes != null ? (List) new ArrayList(other.removedIndexes) : null;
		this.addedAttachments = other.addedAttachments != null ? (ArrayList) new ArrayList(other.addedAttachments) : null;
		this.serverDescriptions = other.serverDescriptions != null ? (List) new ArrayList(other.serverDescriptions) : null;
		this.removedAttachments = other.removedAttachments != null ? (List) new ArrayList(other.removedAttachments) : null;
		this.inlineAttachments = other.inlineAttachments != null ? (ArrayList) new ArrayList(other.inlineAttachments) : null;
		this.changeListener = other.changeListener;
	}

    /**
     * Appends each added entry that list does not already contain, judged by equals, keeping the
     * order of addedAttachments.
     */
    private void appendAddedTo(List list) {
        for (Object addedAttachment : addedAttachments) {
            if (!list.contains(addedAttachment)) {
                list.add(addedAttachment);
            }
        }
    }

    /**
     * List.remove(Object) drops only the first equal element. If list holds an entry twice, one
     * copy survives each pass over a matching removed entry.
     */
    private void removeRemovedFrom(List list) {
        for (Object removedAttachment : removedAttachments) {
            if (list.contains(removedAttachment)) {
                list.remove(removedAttachment);
            }
        }
    }

    /**
     * Refills the existing list rather than replacing it, so a list obtained earlier from
     * getInlineAttachments shows the new contents.
     */
    public void setInlineAttachments(List inlineAttachments) {
        this.inlineAttachments.clear();
        this.inlineAttachments.addAll(inlineAttachments);
        notifyChanged();
    }

    /**
     * Example: initial [A,B], added [C,A], removed [B]. The copy [A,B] gets C appended (A is
     * already present), giving [A,B,C], and then B is removed, giving [A,C].
     */
    public ArrayList<MailAttacheEntry> getAttachments() {
        ArrayList attachedIncludingCurrent = new ArrayList(initialAttachments);
        appendAddedTo(attachedIncludingCurrent);
        removeRemovedFrom(attachedIncludingCurrent);
        return attachedIncludingCurrent;
    }

    public State getState() {
        return new State(initialAttachments, removedIndexes, addedAttachments, removedAttachments,
                serverDescriptions, inlineAttachments, moneyAttachments, editedMoney);
    }

    /**
     * Returns one id per server description, in the order the descriptions were remembered;
     * duplicates are kept.
     */
    public List getServerFileIds() {
        List filesIds = new ArrayList();
        for (MailAttacheEntry serverDescription : (List<MailAttacheEntry>) serverDescriptions) {
            filesIds.add(serverDescription.getFileId());
        }
        return filesIds;
    }

	public String getComment() {
		return comment;
	}

    /**
     * Each element of cloudStocks must be an AttachCloudStock, or the cast throws
     * ClassCastException.
     */
    public List getCloudBundleIds() {
        List fileBundleIDs = new ArrayList();
        for (Object cloudStock : cloudStocks) {
            AttachCloudStock stock = (AttachCloudStock) cloudStock;
            fileBundleIDs.add(stock.getBundleId());
        }
        return fileBundleIDs;
    }

    /**
     * Filters the current attachments (initial minus removed, with fresh additions excluded) down
     * to those whose upload type is UploadType.DEFAULT.
     */
    public List getDefaultAttachments() {
        Collection currentAttachments = getCurrentAttachments();
        return (List) CollectionUtils.select(currentAttachments, new Predicate<MailAttacheEntry>() {
            @Override
            public boolean evaluate(MailAttacheEntry mailAttacheEntry) {
                return mailAttacheEntry.getUploadType() == UploadType.DEFAULT;
            }
        });
    }

    public ArrayList getInitialAttachments() {
        return initialAttachments;
    }

    /**
     * Unlike getAttachments, this leaves out addedAttachments, so it lists only the starting
     * entries that are still kept.
     */
    public List getCurrentAttachments() {
        ArrayList currentAttachedFiles = new ArrayList(getInitialAttachments());
        removeRemovedFrom(currentAttachedFiles);
        return currentAttachedFiles;
    }

    public ArrayList getInlineAttachments() {
        return inlineAttachments;
    }

    public ArrayList getAddedAttachments() {
        return addedAttachments;
    }

    /**
     * Maps each removed index to the part id of the initial entry at that index, in removal order.
     * An index outside initialAttachments makes get throw.
     */
    public List getRemovedPartIds() {
        List insertedIndexes = new ArrayList();
        for (Object removedIndex : removedIndexes) {
	        Integer index = (Integer) removedIndex;
	        insertedIndexes.add(((MailAttacheEntry) initialAttachments.get(index)).getPartId());
        }
        return insertedIndexes;
    }

    public boolean hasEditedMoney() {
	    return editedMoney;
    }

    public boolean hasMoneyAttachments() {
        return !moneyAttachments.isEmpty();
    }

    /**
     * The money attachments currently attached, in the order they were added.
     */
    public List<AttachMoney> getMoney() {
        return moneyAttachments;
    }

    /**
     * A null list is ignored. Entries are appended without checking for duplicates, so a repeated
     * call adds the same descriptions again. No change notification is sent.
     */
    public void rememberAttachmentsExistingOnServer(List<Attach> remoteAttachments) {
        if (remoteAttachments == null) {
            return;
        }
        for (Attach descr : remoteAttachments) {
            serverDescriptions.add(new MailAttacheEntryVirtual(descr));
        }
    }
    /**
     * First searches the fresh additions. A match there moves the entry into removedAttachments
     * and drops it from addedAttachments without recording an index, so adding and then removing
     * an entry leaves nothing for hasChanges to report. Otherwise the first equal initial entry
     * has its index recorded. If the entry matches nothing in either list, no state changes and no
     * listener call is made.
     */
    public void rememberRemovedAttachmentIndex(MailAttacheEntry removedAttach) {
        if (this.addedAttachments != null) {
            for (int i = 0; i < this.addedAttachments.size(); i++) {
                MailAttacheEntry currentEntry =
                        (MailAttacheEntry) this.addedAttachments.get(i);
                if (currentEntry.equals(removedAttach)) {
                    LOG.d("fresh attach " + removedAttach.getFullName() + " was removed from UI, which had not been uploaded on server");
                    removedAttachments.add(removedAttach);
                    this.addedAttachments.remove(i);
                    notifyChanged();
                    return;
                }
            }
        }
        if (this.initialAttachments == null) {
            return;
        }
        for (int i = 0; i < this.initialAttachments.size(); ++i) {
            MailAttacheEntry attach = (MailAttacheEntry) this.initialAttachments.get(i);
            if (attach.equals(removedAttach)) {
                LOG.d("attach " + removedAttach.getFullName() + " with index " + i + " was removed from UI, which had been already uploaded on server ");
                removedIndexes.add(i);
                removedAttachments.add(removedAttach);
                notifyChanged();
                return;
            }
        }
    }

    /**
     * Inline attachments and additions recorded only in removedAttachments play no part here;
     * money counts only through the editedMoney flag.
     */
    public boolean hasChanges() {
        return !removedIndexes.isEmpty() || !addedAttachments.isEmpty() || editedMoney;
    }

    /**
     * Replaces the money list contents in place without setting editedMoney or notifying the
     * listener.
     */
    public void setInitialAttachMoneyList(Collection<AttachMoney> moneyList) {
        moneyAttachments.clear();
        moneyAttachments.addAll(moneyList);
    }

    /**
     * removedIndexes is not reset here, so indexes recorded earlier now refer to positions in the
     * new contents.
     */
    public void setInitialAttachSet(List<MailAttacheEntry> oldAttach) {
        initialAttachments.clear();
        initialAttachments.addAll(oldAttach);
        notifyChanged();
    }

    public void addAttachmentAndNotify(MailAttacheEntry copyAttach) {
        addFreshAttachment(copyAttach);
        notifyChanged();
    }

    /**
     * A duplicate is ignored, although the log line is still written. Re-adding an entry that was
     * removed earlier takes it out of removedAttachments, so getAttachments shows it again.
     */
    private void addFreshAttachment(MailAttacheEntry newAttach) {
        LOG.d("fresh attached file " + newAttach.getFullName() + " soon will be uploaded on server");
        if (addedAttachments.contains(newAttach)) {
            return;
        }
        addedAttachments.add(newAttach);
        if (removedAttachments.contains(newAttach)) {
            removedAttachments.remove(newAttach);
        }
    }

    /**
     * The listener fires once for each entry through addAttachmentAndNotify, and then once more
     * after the loop.
     */
    public void addAttachmentsAndNotify(List copyAttaches) {
        for (Object copyAttach : copyAttaches) {
            addAttachmentAndNotify((MailAttacheEntry) copyAttach);
        }
        notifyChanged();
    }

    public void setCloudStocks(List cloudStock) {
        this.cloudStocks = cloudStock;
    }

    /**
     * Replaces the contents in place without de-duplicating and without notifying.
     */
    public void setAddedAttachments(List attaches) {
        addedAttachments.clear();
        addedAttachments.addAll(attaches);
    }

    /**
     * Skips entries already removed or already added. Example: removed [B], added [A], input
     * [A,B,C,C] gives toBeAdded [C,C]. The check runs against addedAttachments before addAll, so
     * repeats inside the input are both kept.
     */
    public void rememberAddedIgnoreRemoved(List newAttach) {
        LOG.d("rememberAddedAttachmentsIgnoreRemoved: " + newAttach.size() + " attachments");
        List toBeAdded = new ArrayList();
        for (Object aNewAttach : newAttach) {
            MailAttacheEntry attach = (MailAttacheEntry) aNewAttach;
            if (!removedAttachments.contains(attach) && !addedAttachments.contains(attach)) {
                toBeAdded.add(attach);
                LOG.d("rememberAddedAttachmentsIgnoreRemoved: add " + attach.getUri());
            }
        }
        addedAttachments.addAll(toBeAdded);
        notifyChanged();
    }

    /**
     * Fires the new listener at once, so it can sync with the current state before any further
     * edit.
     */
    public void setChangeListener(OnAttachChangedListener changeListener) {
        this.changeListener = changeListener;
        if (changeListener != null) {
            changeListener.onAttachChanged();
        }
    }

    private void notifyChanged() {
        if (changeListener != null) {
            changeListener.onAttachChanged();
        }
    }

    /**
     * Builds entries from the file's absolute path through AttachEntryFactory and appends them
     * with no duplicate check and no notification.
     */
    public void addAttachment(File item, ContentResolver contentResolver) {
        addAttachments(AttachEntryFactory.adaptAttachments(contentResolver, Collections.singletonList(item.getAbsolutePath())));
    }

	public void addAttachments(List<MailAttacheEntry> entries) {
		addedAttachments.addAll(entries);
	}

	public void addMoneyAttachment(AttachMoney attachMoney) {
		editedMoney = true;

		moneyAttachments.add(attachMoney);
		notifyChanged();
	}

    /**
     * Works only on the list passed in, not on editor state. It sums each entry's size as a long,
     * so an empty list gives 0.
     */
    public long getTotalFileSize(List list) {
        long result = 0;
        for (Object aList : list) {
	        result += ((MailAttacheEntry) aList).getFileSizeInBytes();
        }
        return result;
    }

	/**
	 * Marks money as edited even if the list was already empty.
	 */
	public void clearMoneyAttachments() {
		editedMoney = true;

		moneyAttachments.clear();
		notifyChanged();
	}

    /**
     * Matches upload types by reference, and keeps the order of addedAttachments.
     */
    public ArrayList getAddedByUploadType(UploadType uploadType) {
        ArrayList addedAttachments = new ArrayList();
        for (Object addedAttachment : this.addedAttachments) {
            MailAttacheEntry anAddedAttachment = (MailAttacheEntry) addedAttachment;
            if (anAddedAttachment.getUploadType() == uploadType) {
                addedAttachments.add(anAddedAttachment);
            }
        }
        return addedAttachments;
    }

    /**
     * Applies the same filter over addedAttachments as getAddedByUploadType, returning a new list.
     */
    public ArrayList getFreshByUploadType(UploadType uploadType) {
        ArrayList addedAttachments = new ArrayList();
        for (Object entryObject : this.addedAttachments) {
            MailAttacheEntry entry = (MailAttacheEntry) entryObject;
            if (entry.getUploadType() == uploadType) {
                addedAttachments.add(entry);
            }
        }
        return addedAttachments;
    }

    public List getMoneyAttachments() {
        return moneyAttachments;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Compares the six list fields other than inlineAttachments. cloudStocks, comment, editedMoney
     * and the listener do not affect equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AttachmentsEditor that = (AttachmentsEditor) o;

        if (initialAttachments != null ? !initialAttachments.equals(that.initialAttachments) : that.initialAttachments != null)
            return false;
        if (removedIndexes != null ? !removedIndexes.equals(that.removedIndexes) : that.removedIndexes != null)
            return false;
        if (addedAttachments != null ? !addedAttachments.equals(that.addedAttachments) : that.addedAttachments != null)
            return false;
        if (serverDescriptions != null ? !serverDescriptions.equals(that.serverDescriptions) : that.serverDescriptions != null)
            return false;
        if (moneyAttachments != null ? !moneyAttachments.equals(that.moneyAttachments) : that.moneyAttachments != null)
            return false;
        return removedAttachments != null ? removedAttachments.equals(that.removedAttachments) : that.removedAttachments == null;

    }

    /**
     * moneyAttachments is compared in equals but left out of this hash. Editors that are equal
     * still hash the same, because the fields used here are a subset of those compared.
     */
    @Override
    public int hashCode() {
        int result = initialAttachments != null ? initialAttachments.hashCode() : 0;
        result = 31 * result + (removedIndexes != null ? removedIndexes.hashCode() : 0);
        result = 31 * result + (addedAttachments != null ? addedAttachments.hashCode() : 0);
        result = 31 * result + (serverDescriptions != null ? serverDescriptions.hashCode() : 0);
        result = 31 * result + (removedAttachments != null ? removedAttachments.hashCode() : 0);
        return result;
    }
}
