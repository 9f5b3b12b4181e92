/*
 * Holds one process-wide query id, null until set; each set replaces the previous value.
 */
package ru.pelraro.search

object ExternalSearchQidHolder {
    private var qid: String? = null

    fun getQid(): String? = qid

    fun setQid(qid: String?) {
        this.qid = qid
    }
}
