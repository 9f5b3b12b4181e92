package ru.pelraro.data.entity

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A backed-up system address book contact, one row per contact keyed by its address book id.
 * Phones and emails are kept as the encoded strings DomainAndDatabaseContactMapper writes.
 */
@DatabaseTable(tableName = "system_contact")
data class SystemContactEntity(
    @DatabaseField(columnName = "book_id", id = true) var bookId: Long = 0,
    @DatabaseField(columnName = "first_name") var firstName: String = "",
    @DatabaseField(columnName = "last_name") var lastName: String = "",
    @DatabaseField(columnName = "middle_name") var middleName: String = "",
    @DatabaseField(columnName = "birth_day") var birthDay: Int = 0,
    @DatabaseField(columnName = "birth_month") var birthMonth: Int = 0,
    @DatabaseField(columnName = "birth_year") var birthYear: Int = 0,
    @DatabaseField(columnName = "nickname") var nickname: String = "",
    @DatabaseField(columnName = "company") var company: String = "",
    @DatabaseField(columnName = "department") var department: String = "",
    @DatabaseField(columnName = "job_title") var jobTitle: String = "",
    @DatabaseField(columnName = "comment") var comment: String = "",
    @DatabaseField(columnName = "phones") var phones: String = "",
    @DatabaseField(columnName = "emails") var emails: String = ""
)
