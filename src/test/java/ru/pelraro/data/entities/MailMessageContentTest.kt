/*
 * Fills a reply draft, writes it to a Parcel, rewinds, reads it back through CREATOR and compares
 * each field, so a field that is dropped or read out of order shows up as a mismatch.
 */
package ru.pelraro.data.entities

import android.app.Application
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Drafts: an opened draft travels to the draft editor as a parcel and must keep what it
 * answers, its recipients and its bodies.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MailMessageContentTest {

    @Test
    fun replyDraftSurvivesParcelling() {
        // Every string field gets a value distinct from the others, so two fields swapped in the
        // parcel would fail an assertion.
        val draft = MailMessageContent().apply {
            setId("draft-1")
            setDraftType(DraftType.REPLY)
            setReplyMessageId("answered-1")
            setTo("ann@mail.example")
            setReplyAllCC("cc@mail.example")
            setSubject("Re: plan")
            setBodyHTML("<p>draft</p>")
            setBodyPlain("draft")
            setSendDate(1234L)
        }
        val parcel = Parcel.obtain()
        draft.writeToParcel(parcel, 0)
        // Writing leaves the position at the end; without rewinding, the read would start past the
        // data.
        parcel.setDataPosition(0)
        val read = MailMessageContent.CREATOR.createFromParcel(parcel)
        // Recycled only after createFromParcel has returned, because the read consumes the parcel.
        parcel.recycle()

        assertEquals("draft-1", read.id)
        assertEquals(DraftType.REPLY, read.draftType)
        assertEquals("answered-1", read.replyMessageId)
        assertEquals("ann@mail.example", read.to)
        assertEquals("cc@mail.example", read.replyAllCC)
        assertEquals("Re: plan", read.subject)
        assertEquals("<p>draft</p>", read.bodyHTML)
        assertEquals("draft", read.bodyPlain)
        assertEquals(1234L, read.sendDate)
    }
}
