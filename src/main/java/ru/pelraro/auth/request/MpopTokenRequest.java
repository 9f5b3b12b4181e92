package ru.pelraro.auth.request;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.util.log.Constraints;
import ru.pelraro.util.log.FilteringStrategy;
import ru.pelraro.util.log.Formats;

/**
 * The exchange of the session cookie for an Mpop token. Both the token in the JSON answer and the
 * session cookie it is sent with must not show in logs.
 */
public final class MpopTokenRequest {

    static final String TOKEN = "token";
    static final String MPOP_COOKIE = "Mpop";

    private MpopTokenRequest() {
    }

    /**
     * Masks the token and the cookie in logs.
     */
    public static Collection<FilteringStrategy.Constraint> getConstraints() {
        List<FilteringStrategy.Constraint> constraints = new ArrayList<>();
        constraints.add(Constraints.newParamNamedConstraint(Formats.newJsonFormat(TOKEN)));
        constraints.add(Constraints.newParamNamedConstraint(Formats.newUrlFormat(MPOP_COOKIE)));
        return constraints;
    }
}
