/*
 * Handles a registration deep link by reading an optional email query parameter and opening the
 * registration screen. The login and domain are preselected from that email, then this activity
 * finishes. Either onCreate overload runs the same handling.
 */
package ru.pelraro.ui.registration

import android.os.Bundle
import android.os.PersistableBundle
import com.my.mail.R
import java.net.URI
import java.nio.charset.StandardCharsets
import org.apache.http.NameValuePair
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.BaseToolbarActivity
import ru.pelraro.utils.URLEncodedUtils

class InternetRuRegistrationActivity : BaseToolbarActivity() {

    private fun openRegistrationFromDeeplink() {
        val domainInternetRu: String = resources.getString(R.string.domain_internetru)
        val uriParams: List<NameValuePair> = URLEncodedUtils.parseUri(
            URI("${intent.data}"),
            StandardCharsets.UTF_8.name()
        )
        var preselectedDomain: String = domainInternetRu
        var preselectedLogin: String = ""
        // For "name@host" the login is "name" and the domain "host". With no email, or no "@", the
        // login stays empty and the domain stays the resource default.
        val email: String = uriParams.find { it.name == "email" }?.value ?: ""
        val inx: Int = email.indexOf("@")
        if (email.isNotEmpty() && inx != -1) {
            preselectedLogin = email.substring(0, inx)
            preselectedDomain = email.substring(inx + 1)
        }

        val intent = Authenticator.createRegistrationIntent(packageName)
            .putExtra("EXTRA_PRESELECTED_DOMAIN", preselectedDomain)
            .putExtra("EXTRA_PRESELECTED_LOGIN", preselectedLogin)
        // This also holds when the email's domain part matches the default.
        if (preselectedDomain == domainInternetRu) {
            val analytics = MailAppDependencies
                .analytics(this@InternetRuRegistrationActivity)
            analytics.setInternetRuFromDeeplink()
        }
        startActivity(intent)
        // Finishes so this activity does not stay in the back stack behind registration.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openRegistrationFromDeeplink()
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        openRegistrationFromDeeplink()
    }

}
