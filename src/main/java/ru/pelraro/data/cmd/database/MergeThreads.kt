/*
 * Merges a chunk of mail threads into the database through the base chunk-merge command. Params
 * carries the chunk, the container id and a flag saying whether the threads hold full data, and it
 * hands out fresh copies of the threads when asked for its items. createDelegate gathers DAOs for
 * threads, representations, messages and order items and builds a MergeThreadsDelegate around
 * them, passing it a metadata merger chosen by that flag. request runs the base merge and wraps
 * its Boolean outcome into a Result that carries no items.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import java.sql.SQLException

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.ui.fragments.adapter.order.OrderItem
import ru.pelraro.data.entities.OrderItemImpl
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.ContentMerger
import ru.pelraro.util.log.Log

/**
 * The base class is given MailThread::class.java, so the DAO that reaches request and
 * createDelegate is the thread DAO.
 */
class MergeThreads(context: Context, params: MergeThreads.Params) : MergeChunkToDb<MergeThreads.Params, MailThread, Int>(context, MailThread::class.java, params) {

    companion object {
        private val log = Log.getLog("MergeThreads")
    }

    class Params : MergeChunkToDb.Params<MailThread> {

        val isFullThreadData: Boolean
        val containerId: Long

        /**
         * Takes the container id from the load parameters, so the merge targets the container the
         * chunk was loaded for.
         */
        constructor(mChunk: List<MailThread>, params: LoadMailsParams<Long>, currentOffset: Int, isFullThreadData: Boolean)
                : super(mChunk, params, currentOffset) {
            this.containerId = params.containerId
            this.isFullThreadData = isFullThreadData
        }

        /**
         * Passes null for both chunk boundary ids, so the delegate gets null for chunkTopMessageId
         * and chunkBottomMessageId.
         */
        constructor(items: List<MailThread>, folderId: Long, account: String, deleteTopTail: Boolean, deleteBottomTail: Boolean, isFullThreadData: Boolean)
                : super(items, account, deleteTopTail, deleteBottomTail, null,null) {
            this.containerId = folderId
            this.isFullThreadData = isFullThreadData
        }

        constructor(items: List<MailThread>, folderId: Long, account: String, deleteTopTail: Boolean, deleteBottomTail: Boolean, chunkTopMessageId: String?, chunkBottomMessageId: String?,isFullThreadData: Boolean)
                : super(items, account, deleteTopTail, deleteBottomTail, chunkTopMessageId,chunkBottomMessageId) {
            this.containerId = folderId
            this.isFullThreadData = isFullThreadData
        }

        /**
         * Builds a new MailThread for each stored item, with new representation objects and copies
         * of the order items from createCopy. Representations are collected into a HashSet, so
         * entries that compare equal collapse into one.
         */
        override fun getItems(): MutableList<MailThread> {
            return super.getItems().map {
                val mail = MailThread()
                mail.mapFrom(it, mail)
                val representations = it.mailThreadRepresentations
                    .map { representation -> MailThreadRepresentation(representation) }
                    .toHashSet()
                mail.mailThreadRepresentations = representations
                val orderItems = it.orderItems.map { orderItem -> orderItem.createCopy() }
                mail.setOrderItems(orderItems)

                mail
            }.toMutableList()
        }

        /**
         * Equality uses the base fields plus containerId, the same fields hashCode combines, so
         * equal Params always hash alike; isFullThreadData is not compared.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MergeThreads.Params) return false
            if (!super.equals(other)) return false

            if (containerId != other.containerId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + containerId.hashCode()
            return result
        }
    }

    /**
     * merged is the Boolean the base merge returned; isSuccess reports it and getItems is always
     * empty.
     */
    class Result(private val merged: Boolean) : MergeResult<Any> {
        override fun getItems(): List<Any> = emptyList()

        override fun isSuccess(): Boolean = merged
    }

    override fun request(dao: Dao<*, *>): AsyncDbHandler.CommonResponse<*, *> {
        // The cast expects the base response to carry a Boolean; any other type throws
        // ClassCastException here.
        val isSuccess = super.request(dao).obj as Boolean
        return AsyncDbHandler.CommonResponse<MailThread, Int>(Result(isSuccess))
    }

    /**
     * The casts are unchecked generic casts, so no runtime type check happens on them.
     */
    override fun createDelegate(dao: Dao<*, *>): ContentMerger.ContentMergerDelegate<*, *> {
        @Suppress("UNCHECKED_CAST")
        val representationDao = getDao<MailThreadRepresentation, Int>(MailThreadRepresentation::class.java)
        @Suppress("UNCHECKED_CAST")
        val messageDao = getDao<MailMessage, String>(MailMessage::class.java)
        @Suppress("UNCHECKED_CAST")
        val orderItemDao = getDao<OrderItemImpl, Any>(OrderItemImpl::class.java) as Dao<OrderItemImpl, Any>
        @Suppress("UNCHECKED_CAST")
        val threadDao = dao as Dao<MailThread, Int>

        // With full thread data, order metadata and order item rows are written; otherwise
        // EmptyMerger leaves both untouched.
        val metaDataMerger = if (params.isFullThreadData) TransactionMetaDataMergerImpl(orderItemDao) else EmptyMerger()

        return MergeThreadsDelegate(
                threadDao,
                representationDao,
                messageDao,
                params.account,
                params.containerId,
                params.chunkTopMessageId,
                params.chunkBottomMessageId,
                metaDataMerger
        )
    }

    /**
     * Ignores every call, so the stored order data of a thread stays as it was.
     */
    class EmptyMerger : MergeThreadsDelegate.TransactionMetaDataMerger {
        override fun mergeMetaData(from: MailThread, to: MailThread) {
        }

        override fun mergeOrderItems(items: Collection<*>, oldThread: MailThread) {
        }
    }

    class TransactionMetaDataMergerImpl(private val orderItemDao: Dao<OrderItemImpl, Any>) : MergeThreadsDelegate.TransactionMetaDataMerger {

        override fun mergeMetaData(from: MailThread, to: MailThread) {
            // Order data is copied only when the incoming thread has order items; with zero items
            // the target keeps its own items and both URLs.
            if (from.orderItems.isNotEmpty()) {
                to.setOrderItems(from.orderItems)
                to.orderUrl = from.orderUrl
                to.orderShopUrl = from.orderShopUrl
            }
        }

        override fun mergeOrderItems(items: Collection<*>, oldThread: MailThread) {
            try {
                // Replaces the stored items: every row linked to the old thread's generatedId is
                // deleted, then each item is created again. An SQLException is logged and passed
                // on to the caller, so the merge does not complete as successful.
                val builder = orderItemDao.deleteBuilder()
                builder.where().eq("mail_thread", oldThread.generatedId)
                builder.delete()
                items.forEach {
                    // An item that is not an OrderItemImpl throws ClassCastException, which the
                    // SQLException handler does not catch or log.
                    val orderItem = it as OrderItemImpl
                    // Linking each row to the old thread makes the next merge's delete by its
                    // generatedId find these rows.
                    orderItem.mailThread = oldThread
                    orderItemDao.create(orderItem)
                }
            } catch (e: SQLException) {
                log.e("Failed to merge order items", e)
                throw e
            }
        }
    }
}
