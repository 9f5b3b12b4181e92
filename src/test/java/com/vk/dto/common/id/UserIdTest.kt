/*
 * Checks how Gson reads and writes UserId fields, and the isReal and isUserId checks.
 */
package com.vk.dto.common.id

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class UserIdTest {

    private data class Holder(val owner: UserId?, val friends: List<UserId>)

    @Test
    fun gsonReadsAndWritesIdsAsPlainNumbers() {
        val gson = Gson()
        /**
         * An id is read from a JSON number or a numeric string like "2", and a negative value is
         * kept. Ids are always written back as plain numbers, and a JSON null gives a null field.
         */
        val holder = gson.fromJson("""{"owner":-42,"friends":[1,"2"]}""", Holder::class.java)
        assertEquals(UserId(-42), holder.owner)
        assertEquals(listOf(UserId(1), UserId(2)), holder.friends)
        assertEquals("""{"owner":-42,"friends":[1,2]}""", gson.toJson(holder))
        assertNull(gson.fromJson("""{"owner":null,"friends":[]}""", Holder::class.java).owner)
    }

    @Test
    fun onlyTheEmptyIdIsNotRealAndCommunitiesAreNotUsers() {
        // DEFAULT is the one id expected not to be real; -7 is real but is not a user id, while 7
        // is.
        assertFalse(UserId.DEFAULT.isReal())
        assertTrue(UserId(-7).isReal())
        assertFalse(UserId(-7).isUserId())
        assertTrue(7L.toUserId().isUserId())
    }
}
