/*
 * Part of the mail server stand-in (see MailServer): the payment gateway of bills in letters. It is a billing
 * service, so the stand-in declines: it works out the fee of a bill (none) and its total, but every payment attempt
 * ends declined and nothing is ever paid, so no transaction is there to cancel and no bill gets paid.
 */
package mailserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

final class PaymentGateway {
    /** The payment attempts, each with the merchant, receiver, amount and how it ended. */
    final List<JsonObject> attempts = new ArrayList<>();

    private PaymentGateway(Account account) {
    }

    static PaymentGateway of(Account account) {
        return account.part(PaymentGateway.class, PaymentGateway::new);
    }

    static void register(MailServer server) {
        AccountApi.route(server, "api/v1/payment/letter/paycheck", request -> {
            BigDecimal amount;
            try {
                amount = new BigDecimal(request.param("amount", ""));
            } catch (NumberFormatException e) {
                return AccountApi.error(400, "amount");
            }
            JsonObject check = new JsonObject();
            check.addProperty("fee", "0");
            check.addProperty("amount_total", amount.toPlainString());
            return Reply.ok(check);
        });
        AccountApi.route(server, "api/v1/payment/letter/init", request -> {
            JsonObject attempt = new JsonObject();
            for (String field : new String[] {"merchant", "receiver", "amount", "payment_id", "uid"}) {
                attempt.addProperty(field, request.param(field));
            }
            attempt.addProperty("transaction_status", "declined");
            PaymentGateway gateway = of(request.account);
            synchronized (gateway) {
                gateway.attempts.add(attempt);
            }
            return Reply.ok(AccountApi.object("transaction_status", "declined"));
        });
        AccountApi.route(server, "api/v1/payment/transaction/cancel", request ->
                AccountApi.error(404, "transaction_id"));
        AccountApi.route(server, "api/v1/user/paymentdata", request -> {
            // the bills tried are all still unpaid; fines are not this gateway's
            java.util.Set<String> bills = new java.util.HashSet<>();
            PaymentGateway gateway = of(request.account);
            synchronized (gateway) {
                for (JsonObject attempt : gateway.attempts) {
                    bills.add(AccountApi.string(attempt, "merchant", "") + "/" + AccountApi.string(attempt, "receiver", "") + "/"
                            + AccountApi.string(attempt, "amount", ""));
                }
            }
            return Reply.ok(AccountApi.object("unpaid_bills", bills.size()));
        });
    }
}
