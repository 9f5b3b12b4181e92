/*
 * Part of the mail server stand-in (see MailServer): the surveys of the seed file's "surveys" (each in the form the
 * app's survey parser reads: {"survey_id": 1, "questions": [{"id": 1, "type": "stars", "text": "..."}]}) and the
 * answers each account gave, kept and given back (survey/last_answers: when each survey was last answered). The
 * app sends its survey requests without the access token but with the account's email, which names the account.
 */
package mailserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SurveyBook {
    /** The answers given, by survey id, oldest first: {"id", "time" (seconds), "answers"}. */
    private final Map<Long, List<JsonObject>> answers = new LinkedHashMap<>();
    private long nextId = 1;

    private SurveyBook(Account account) {
    }

    static SurveyBook of(Account account) {
        return account.part(SurveyBook.class, SurveyBook::new);
    }

    synchronized void answer(long surveyId, String given) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", nextId++);
        answer.addProperty("time", System.currentTimeMillis() / 1000);
        answer.addProperty("answers", given);
        answers.computeIfAbsent(surveyId, id -> new ArrayList<>()).add(answer);
    }

    synchronized JsonObject last(long surveyId) {
        List<JsonObject> given = answers.get(surveyId);
        return given == null ? null : given.get(given.size() - 1);
    }

    private static JsonObject survey(MailServer server, long id) {
        for (JsonElement survey : AccountApi.array(server.state.seed, "surveys")) {
            if (survey.getAsJsonObject().get("survey_id").getAsLong() == id) return survey.getAsJsonObject();
        }
        return null;
    }

    /** The account of the request's token, else of its "email". */
    private static Account account(MailServer server, Request request) {
        Account account = server.state.accountForToken(request.token());
        return account != null ? account : server.state.account(request.param("email"));
    }

    static void register(MailServer server) {
        server.open("api/v1/survey/info", request -> {
            Account account = account(server, request);
            if (account == null) return AuthApi.refuse(request);
            JsonObject survey = survey(server, Long.parseLong(request.param("survey_id", "0")));
            if (survey == null) return AccountApi.error(404, "survey_id");
            JsonObject answer = survey.deepCopy();
            JsonObject last = of(account).last(survey.get("survey_id").getAsLong());
            answer.addProperty("previous_answer", last == null ? 0 : last.get("id").getAsLong());
            return Reply.ok(answer);
        });
        server.open("api/v1/survey/answer", request -> {
            Account account = account(server, request);
            if (account == null) return AuthApi.refuse(request);
            String surveyId = request.param("survey_id");
            if (surveyId == null || survey(server, Long.parseLong(surveyId)) == null) return AccountApi.error(404, "survey_id");
            of(account).answer(Long.parseLong(surveyId), request.param("answers", ""));
            return Reply.ok(new JsonObject());
        });
        server.open("api/v1/survey/last_answers", request -> {
            Account account = account(server, request);
            if (account == null) return AuthApi.refuse(request);
            JsonArray list = new JsonArray();
            // the ids come as one list value, "[1, 2]"
            for (String id : request.param("survey_ids", "").replaceAll("[\\[\\]\\s]", "").split(",")) {
                if (id.isEmpty()) continue;
                JsonObject last = of(account).last(Long.parseLong(id));
                if (last == null) continue;
                JsonObject entry = new JsonObject();
                entry.addProperty("id", Long.parseLong(id));
                entry.addProperty("answer", last.get("time").getAsLong());
                list.add(entry);
            }
            return Reply.ok(AccountApi.object("last_answers_by_survey_ids", list));
        });
    }
}
