/*
 * Describes a host account by login plus profile and type details, with defaults marking unknown
 * values; only the login must be supplied.
 */
package ru.pelraro.kit.auth.account

data class HostAccountInfo(
  val login: String,
  val gender: Gender = Gender.UNKNOWN,
  val isChild: Boolean = false,
  val birthdate: Birthdate? = null,
  val transportType: TransportType = TransportType.HTTP,
  val accountType: AccountType = AccountType.UNKNOWN,
  val domain: Domain = Domain.UNKNOWN,
  val fullName: String = "",
  val isAdsDisabled: Boolean = false
) {

  /**
   * True only for IMAP transport; the HTTP default gives false.
   */
  val isImap get() = transportType == TransportType.IMAP

  enum class AccountType {
    REGULAR, PDD, BIZ, SOCIAL, EXTERNAL, UNKNOWN
  }

  enum class Domain {
    MAIL, YANDEX, GMAIL, OUTLOOK, YAHOO, OTHER, UNKNOWN
  }

  enum class TransportType {
    HTTP, IMAP
  }
}
