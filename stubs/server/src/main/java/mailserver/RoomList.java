/*
 * Part of the mail server stand-in (see MailServer): the calls service's rooms, shared by the accounts. A room keeps
 * its owner, members (with the invitation each got and the last action each sent) and state; an invitation leaves
 * a "call" command for the invitee, which its next actions request takes. The calls service answers plain JSON
 * (no envelope) and refuses with HTTP 403 {"type": "forbidden", "fields": {"reason"}}. No media flows: the stand-in
 * keeps the rooms, not the calls.
 */
package mailserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Routes api/v1/room and api/v3/room to one handler on a single RoomList, and locking that list
 * makes all room requests run one at a time. The rest of the path picks the step. An empty rest
 * creates a room with a 12-character id, and its creator is the first member. A bare id shows a
 * member the room and its members. "member" joins a room that is not finished. A POST-style
 * "member/invitation" adds the invitee and queues the call command for them, and "action" GET
 * drains that queue. A leave or hangup marks the room finished once every member left has an
 * invitation, or none are left.
 */
final class RoomList {
    /** One room: its members by login, and the commands waiting for each login. */
    static final class Room {
        final JsonObject info = new JsonObject();
        final Map<String, JsonObject> members = new LinkedHashMap<>();
        final Map<String, List<JsonObject>> commands = new LinkedHashMap<>();
    }

    private final Map<String, Room> rooms = new LinkedHashMap<>();

    private RoomList() {
    }

    private static Reply forbidden(String reason) {
        JsonObject error = new JsonObject();
        error.addProperty("type", "forbidden");
        error.addProperty("explain", reason);
        error.add("fields", AccountApi.object("reason", reason));
        return Reply.json(403, error);
    }

    private static JsonObject member(Account account, String nickname) {
        JsonObject member = new JsonObject();
        member.addProperty("user_id", account.login);
        member.addProperty("nickname", nickname);
        member.addProperty("ok_id", String.valueOf(Math.abs(account.login.hashCode())));
        return member;
    }

    private static JsonObject body(Request request) {
        String text = new String(request.body, StandardCharsets.UTF_8);
        if (text.isBlank() || !text.trim().startsWith("{")) return new JsonObject();
        return JsonParser.parseString(text).getAsJsonObject();
    }

    static void register(MailServer server) {
        RoomList list = new RoomList();
        AccountApi.route(server, "api/v1/room", request -> {
            synchronized (list) {
                return list.handle(server, request);
            }
        });
        AccountApi.route(server, "api/v3/room", request -> {
            synchronized (list) {
                return list.handle(server, request);
            }
        });
    }

    private Reply handle(MailServer server, Request request) {
        Account account = request.account;
        String[] rest = request.rest.isEmpty() ? new String[0] : request.rest.split("/");
        if (rest.length == 0) {
            if (!request.method.equals("POST")) return Reply.json(405, new JsonObject());
            Room room = new Room();
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            room.info.addProperty("room_id", id);
            room.info.addProperty("call_id", "call-" + id);
            room.info.addProperty("owner_id", account.login);
            room.info.addProperty("chat_id", "chat-" + id);
            room.info.addProperty("status", "active");
            room.info.addProperty("created", String.valueOf(System.currentTimeMillis() / 1000));
            room.members.put(account.login, member(account, account.name()));
            rooms.put(id, room);
            JsonObject created = new JsonObject();
            created.addProperty("id", id);
            created.addProperty("url", "http://" + request.header("Host") + "/call/" + id);
            return Reply.json(200, created);
        }
        Room room = rooms.get(rest[0]);
        if (room == null) return Reply.json(404, AccountApi.object("type", "not_found"));
        String what = rest.length == 1 ? "" : String.join("/", java.util.Arrays.copyOfRange(rest, 1, rest.length));
        JsonObject self = room.members.get(account.login);
        switch (what) {
            case "": {
                if (self == null) return forbidden("no_access_to_room");
                JsonObject answer = new JsonObject();
                answer.add("room", room.info.deepCopy());
                JsonArray members = new JsonArray();
                room.members.values().forEach(m -> members.add(m.deepCopy()));
                answer.add("members", members);
                return Reply.json(200, answer);
            }
            case "member": {
                if ("finished".equals(room.info.get("status").getAsString())) return forbidden("no_access_to_room");
                JsonObject member = room.members.computeIfAbsent(account.login, login -> member(account, account.name()));
                member.addProperty("nickname", request.param("nickname", account.name()));
                if (request.path.startsWith("api/v1/")) return Reply.json(200, new JsonObject());
                JsonObject joined = new JsonObject();
                joined.addProperty("token", UUID.randomUUID().toString());
                joined.addProperty("join_link", "http://" + request.header("Host") + "/call/" + rest[0]);
                joined.addProperty("ok_id", member.get("ok_id").getAsString());
                return Reply.json(200, joined);
            }
            case "member/invitation": {
                JsonObject body = body(request);
                if (request.method.equals("PUT")) {
                    // the invitee's app got the invitation
                    if (self == null || !self.has("invite")) return forbidden("no_access_to_room");
                    self.getAsJsonObject("invite").addProperty("status", AccountApi.string(body, "status", "received"));
                    return Reply.json(200, new JsonObject());
                }
                if (request.method.equals("DELETE")) {
                    // the invitee declines (or the inviter takes the invitation back)
                    Account invitee = server.state.account(AccountApi.string(body, "user_id", account.login));
                    JsonObject member = invitee == null ? null : room.members.get(invitee.login);
                    if (member == null || !member.has("invite")) return forbidden("no_invitation");
                    member.getAsJsonObject("invite").addProperty("status", "declined");
                    member.getAsJsonObject("invite").addProperty("reason", AccountApi.string(body, "reason", ""));
                    room.commands.remove(invitee.login);
                    return Reply.json(200, new JsonObject());
                }
                if (self == null) return forbidden("no_access_to_room");
                Account invitee = server.state.account(AccountApi.string(body, "user_id", null));
                if (invitee == null) return forbidden("user_not_found");
                JsonObject member = room.members.computeIfAbsent(invitee.login, login -> member(invitee, invitee.name()));
                JsonObject invite = new JsonObject();
                invite.addProperty("status", "sent");
                invite.addProperty("sender", account.login);
                member.add("invite", invite);
                JsonObject command = new JsonObject();
                command.addProperty("command", "call");
                command.addProperty("id", account.login);
                JsonObject params = new JsonObject();
                params.addProperty("conversation_params", "");
                params.addProperty("call_id", room.info.get("call_id").getAsString());
                params.addProperty("caller_id", account.login);
                command.add("call_params", params);
                room.commands.computeIfAbsent(invitee.login, login -> new ArrayList<>()).add(command);
                return Reply.json(200, new JsonObject());
            }
            case "action": {
                if (self == null) return forbidden("no_access_to_room");
                if (request.method.equals("GET")) {
                    JsonArray commands = new JsonArray();
                    List<JsonObject> waiting = room.commands.remove(account.login);
                    if (waiting != null) waiting.forEach(commands::add);
                    return Reply.json(200, AccountApi.object("commands", commands));
                }
                String action = request.param("action", AccountApi.string(body(request), "action", ""));
                self.addProperty("action", action);
                if (action.equals("leave") || action.equals("hangup")) {
                    room.members.remove(account.login);
                    boolean anyone = false;
                    for (JsonElement m : room.members.values()) anyone |= !m.getAsJsonObject().has("invite");
                    if (!anyone) room.info.addProperty("status", "finished");
                }
                return Reply.json(200, new JsonObject());
            }
            default:
                return Reply.json(404, AccountApi.object("type", "not_found"));
        }
    }
}
