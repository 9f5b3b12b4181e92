/*
 * Keeps the locally stored mail entity references in step with a freshly loaded page during a
 * content merge, acting as the ORMLite-backed delegate of the generic DbMergerDelegate. The flag
 * mergerQuery.isReferenceEnabled sets the direction throughout: it picks the comparator handed to
 * the base class, the ordering of range queries and the side trimmed by removeTop and
 * removeBottom. The added and changed callbacks first notify the injected listener, then edit
 * rows, and only then call the superclass. Delete failures are logged and ignored, while a failed
 * insert in onElementChanged is thrown.
 */
package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.PreparedQuery
import com.j256.ormlite.stmt.QueryBuilder
import java.sql.SQLException
import java.util.Comparator
import ru.pelraro.logic.content.ContentMerger
import ru.pelraro.logic.content.DbEntityReferenceMergeListener
import ru.pelraro.logic.content.DbMergerDelegate
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.util.log.Log

internal class MailEntityReferenceMergerDelegate(referenceDelegate: Dao<MailEntityReference, String>,
                                                 private val mergerQuery: ReferenceMergerQuery,
                                                 private val mergeListener: DbEntityReferenceMergeListener) : DbMergerDelegate<String, MailEntityReference, String>(referenceDelegate, ReferenceComparator(mergerQuery.isReferenceEnabled)) {

    /**
     * Orders references by sort token, and swaps the operands when ascending is false, so tokens
     * "a" and "b" compare negative when ascending and positive otherwise.
     */
    class ReferenceComparator(private val ascending: Boolean) : Comparator<MailEntityReference> {
        override fun compare(o1: MailEntityReference, o2: MailEntityReference): Int = if (ascending) {
            o1.sortToken.compareTo(o2.sortToken)
        } else {
            o2.sortToken.compareTo(o1.sortToken)
        }
    }

    /**
     * Present means at least one row matches all six identifying columns, sort token included. A
     * failed query is logged and reported as absent rather than thrown.
     */
    override fun hasElement(element: MailEntityReference): Boolean = try {
        dao.queryBuilder().run {
            this.where().run {
                eq("account", element.accountName)
                and()
                eq("container_type", element.containerType)
                and()
                eq("container_id", element.containerId)
                and()
                eq("entity_type", element.entityType)
                and()
                eq("entity_id", element.entityId)
                and()
                eq("sort_token", element.sortToken)
                countOf() != 0L
            }
        }
    } catch (e: SQLException) {
        log.e("Unable to query element", e)
        false
    }

    /**
     * Copies the six identifying fields but not generatedId, so the target keeps its own row
     * identity.
     */
    override fun mapFrom(from: MailEntityReference, to: MailEntityReference) {
        to.accountName = from.accountName
        to.containerType = from.containerType
        to.containerId = from.containerId
        to.entityType = from.entityType
        to.entityId = from.entityId
        to.sortToken = from.sortToken
    }

    override fun onElementAdded(element: MailEntityReference, index: Int) {
        mergeListener.onElementAdded(element, index)
        try {
            // Before the superclass handles the addition, any row with the same account, container
            // type, entity, and sort token is deleted; container_id is not part of this filter.
            dao.deleteBuilder().run {
                where().run {
                    eq("account", element.accountName)
                    and()
                    eq("container_type", element.containerType)
                    and()
                    eq("entity_type", element.entityType)
                    and()
                    eq("entity_id", element.entityId)
                    and()
                    eq("sort_token", element.sortToken)
                }
                delete()
            }
        } catch (e: SQLException) {
            log.e("Unable to remove", e)
        }
        // The superclass runs only after the matching row has been cleared.
        super.onElementAdded(element, index)
    }

    override fun onElementChanged(element: MailEntityReference, old: MailEntityReference, index: Int) {
        mergeListener.onElementChanged(element, old, index)
        try {
            // Clears the rows in the current reference scope that hold this sort token, then
            // stores the element as a new row.
            dao.deleteBuilder().run {
                where().run {
                    raw(mergerQuery.buildReferenceWhere(dao).statement)
                    and()
                    eq("sort_token", element.sortToken)
                }
                delete()
            }
        } catch (e: SQLException) {
            log.e("Unable to remove", e)
        }
        try {
            dao.create(element)
        } catch (e: SQLException) {
            // A failed create is rethrown, unlike the delete above, which is only logged, so a
            // change is never silently dropped.
            throw IllegalStateException("Can't create element", e)
        }
        super.onElementChanged(element, old, index)
    }

    /**
     * Selects the scoped rows between from and to inclusive, ordered in the comparator's
     * direction. When the flag is off, from is the upper bound: from "9" and to "1" select tokens
     * 1 to 9, descending.
     */
    override fun createQuery(query: QueryBuilder<MailEntityReference, String>, from: MailEntityReference, to: MailEntityReference, newElements: List<MailEntityReference>): PreparedQuery<MailEntityReference> = query.orderBy("sort_token", mergerQuery.isReferenceEnabled).run {
        where().run {
            raw(mergerQuery.buildReferenceWhere(dao).statement)
            and()
            if (mergerQuery.isReferenceEnabled) {
                ge("sort_token", from.sortToken)
                and()
                le("sort_token", to.sortToken)
            } else {
                le("sort_token", from.sortToken)
                and()
                ge("sort_token", to.sortToken)
            }
            prepare()
        }
    }

    override fun getRangeType(): ContentMerger.Range = ContentMerger.Range.ENTITY

    /**
     * Deletes the scoped rows lying beyond element in sort order: greater tokens when ascending,
     * smaller ones otherwise. A null element deletes the whole scope. Returns the number of rows
     * deleted, or 0 if the delete fails.
     */
    override fun removeBottom(element: MailEntityReference?): Int = try {
        dao.deleteBuilder().run {
            where().run {
                raw(mergerQuery.buildReferenceWhere(dao).statement)
                element?.let {
                    if (mergerQuery.isReferenceEnabled) {
                        and().gt("sort_token", it.sortToken)
                    } else {
                        and().lt("sort_token", it.sortToken)
                    }
                }
            }
            delete()
        }
    } catch (e: SQLException) {
        log.e("Unable to remove bottom", e)
        0
    }

    /**
     * Mirrors removeBottom on the other side of element. A null element likewise deletes every row
     * in the scope.
     */
    override fun removeTop(element: MailEntityReference?): Int = try {
        dao.deleteBuilder().run {
            where().run {
                raw(mergerQuery.buildReferenceWhere(dao).statement)
                element?.let {
                    if (mergerQuery.isReferenceEnabled) {
                        and().lt("sort_token", it.sortToken)
                    } else {
                        and().gt("sort_token", it.sortToken)
                    }
                }
            }
            delete()
        }
    } catch (e: SQLException) {
        log.e("Unable to remove top", e)
        0
    }

    override fun onMergeCompleted() {
        mergeListener.onMergeCompleted()
        super.onMergeCompleted()
    }

    override fun onMergeStarted(newElements: MutableList<MailEntityReference>) {
        mergeListener.onMergeStarted(newElements)
        super.onMergeStarted(newElements)
    }

    companion object {

        /**
         * This tag labels the messages logged by the delete and query failures above.
         */
        private val log = Log.getLog("MailsMergerDelegate")
    }
}
