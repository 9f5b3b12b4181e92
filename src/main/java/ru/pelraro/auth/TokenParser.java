/*
 * Scans a JSON-like string for keys that start with form_sign_ or form_token_, stores each value
 * in one of six fields and then reports each complete sign/token pair to a listener. parseTokens
 * fills the fields through storeToken and always ends by calling dispatchTokens. The fields
 * persist across calls on the same instance, so a pair completed by an earlier call is reported
 * again by a later one. The static buildFormConstraints separately produces one named-parameter
 * constraint for each of the six keys.
 */
package ru.pelraro.auth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.Formats;
import ru.pelraro.util.log.Log;

public class TokenParser {
	private static final Log log = Log.getLog("TokenParser");

	private final TokenPairListener listener;

	/**
	 * The six fields start null and are only ever overwritten, never cleared, so a pair stays
	 * complete once both halves have been seen.
	 */
	private String signSentMsg = null;
	private String tokenSentMsg = null;
	private String signMoveMsg = null;
	private String tokenMoveMsg = null;
	private String signBounceMsg = null;
	private String tokenBounceMsg = null;


	public TokenParser(TokenPairListener listener) {
		this.listener = listener;
	}

	/**
	 * Each of the three pairs is checked on its own: the listener receives only pairs whose sign
	 * and token are both non-null, in the order sent, move, bounce.
	 */
	private void dispatchTokens() {
		if (signSentMsg != null && tokenSentMsg != null) {
			listener.onSentTokens(signSentMsg, tokenSentMsg);
		}

		if (signMoveMsg != null && tokenMoveMsg != null) {
			listener.onMoveTokens(signMoveMsg, tokenMoveMsg);
		}

		if (signBounceMsg != null && tokenBounceMsg != null) {
			listener.onBounceTokens(signBounceMsg, tokenBounceMsg);
		}
	}

    /**
     * The six ids here are the same keys that storeToken recognizes; the result is a raw List with
     * one constraint per id, in array order.
     */
    public static List buildFormConstraints() {
        List constraints = new ArrayList();
        String ids[] = new String[] {
				"form_sign_sentmsg",
				"form_token_sentmsg",
				"form_sign_movemsg",
				"form_token_movemsg",
				"form_sign_bouncemsg",
				"form_token_bouncemsg"
        };
        List strIds = Arrays.asList(ids);
        Iterator iterator = strIds.iterator();
        while(iterator.hasNext()) {
			String id = (String) iterator.next();
			constraints.add(Constraints.newParamNamedConstraint(Formats.newJsonFormat(id)));
		}
        return constraints;
    }

	/**
	 * An unknown id is ignored, and when a key occurs twice the later value overwrites the earlier
	 * one.
	 */
	private void storeToken (String id, String value) {
		if (id.equals ("form_sign_bouncemsg")) signBounceMsg = value;
		else if (id.equals ("form_sign_movemsg")) signMoveMsg = value;
		else if (id.equals ("form_sign_sentmsg")) signSentMsg = value;
		else if (id.equals ("form_token_bouncemsg")) tokenBounceMsg = value;
		else if (id.equals ("form_token_movemsg")) tokenMoveMsg = value;
		else if (id.equals ("form_token_sentmsg")) tokenSentMsg = value;
	}

	/**
	 * Trace for {"form_sign_sentmsg":"abc",...}: the key starts at 2, the closing quote is at 19,
	 * the colon at 20, the value loop skips the colon and the quotes and stops at the comma at 26,
	 * and "abc" is stored.
	 */
	public void parseTokens(String json) {
		try {
			// A null or empty string skips the scan but still dispatches pairs left from earlier
			// calls.
			if (json != null && json.length() > 0) {
				StringBuffer resValue = new StringBuffer ();
				int start_pos = 0;
				for (;;) {
					int name_pos = json.indexOf("form_", start_pos);
					if (name_pos < 0) break;

					// If the key has no closing quote, indexOf returns -1, substring throws and
					// the catch below logs it, so dispatch is skipped for that call.
					int end_name_pos = json.indexOf('\"', name_pos);
					String id = json.substring (name_pos, end_name_pos).trim ();
					if (id.contains("form_sign_") || id.contains("form_token_")) {
						// parse value
						start_pos = json.indexOf(':', name_pos);
						// When no colon follows, start_pos is -1 and the scan resumes just after
						// the key via the assignment below.
						if (start_pos > 0) {
							resValue.setLength(0);
							// read up to the next ',' or '}', skipping quotes and colons
							for (; start_pos < json.length() ; start_pos++) {
								if (json.charAt(start_pos) == ',' ||
										json.charAt(start_pos) == '}')
									break;
								if (json.charAt(start_pos) == '\"' ||
										json.charAt(start_pos) == ':')
									continue;
								resValue.append(json.charAt(start_pos));
							}
							storeToken(id, resValue.toString().trim());
							// The next key search starts at the comma or brace that ended the
							// value.
							continue;
						}
					}
					// Keys under form_ that are neither sign nor token ones are passed over, and
					// the search continues from their closing quote.
					start_pos = end_name_pos;
				}
			}
			dispatchTokens();
		} catch (Throwable er) {
			// Any Throwable, including those thrown by listener callbacks, is logged and not
			// rethrown.
			log.e(er.getMessage(), er);
		}
	}

	public interface TokenPairListener {

		public void onSentTokens(String sign, String token);

		public void onMoveTokens(String sign, String token);

		public void onBounceTokens(String sign, String token);
	}
}
