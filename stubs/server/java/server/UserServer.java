/*
 * Stand-in for the TKG user server (the base URL TKConstant.HOST), part of StubServer:
 * ztp/game/user/login, ztp/game/user/bind, ztp/game/user/delete,
 * ztp/third/game/user/progress/save and ztp/third/game/user/progress/detail.
 * Each request carries its parameters as the hex of their XXTEA-encrypted JSON in the "params"
 * header, signed with md5 over the base fields; the answer {"code","msg","data"} goes back
 * encrypted the same way unless the "encrypt" header says false. Accounts (user id, token, type,
 * third-party uids, first login) and saved progress live in memory while the server runs.
 */
package server;

import com.blankj.utilcode.util.ConvertUtils;
import com.norvira.tkg.util.XXTEA;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import world.World;

/**
 * Handles one call at a time under the instance lock, which guards the three maps and the id
 * counter. A request passes four checks in turn, each with its own error code: readable params,
 * matching sign, an Authorization header on ztp/third paths, and the StubServer failure switch for
 * that name. Only then does it reach the path's handler, and every outcome is recorded with
 * World.record. Login creates an account for an unseen type:uid pair and otherwise issues a fresh
 * token, reporting first_login just once per account. Progress save and detail need the current
 * token.
 */
final class UserServer {
    /** The literals user/Server.kt signs and encrypts with. */
    private static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
    private static final String XXTEA_KEY = "YOUR_XXTEA_KEY";

    private static final class Account {
        final String userId;
        String token;
        int type;
        boolean firstLogin = true;

        Account(String userId, int type) {
            this.userId = userId;
            this.type = type;
            this.token = UUID.randomUUID().toString().replace("-", "");
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    /** "type:third uid" -> the account that uid is bound to. */
    private final Map<String, Account> bindings = new HashMap<>();
    private final Map<String, String> progress = new HashMap<>();
    private int nextUserId = 100001;

    synchronized void handle(HttpExchange exchange, String path) throws IOException, JSONException {
        StubServer.body(exchange);
        boolean encrypt = !"false".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("encrypt"));
        String name = path.substring(path.lastIndexOf('/') + 1);
        JSONObject args = null;
        String params = exchange.getRequestHeaders().getFirst("params");
        if (params != null) {
            String plain = XXTEA.decryptToString(ConvertUtils.hexString2Bytes(params), XXTEA_KEY);
            try {
                args = plain == null ? null : new JSONObject(plain);
            } catch (Exception e) {
                args = null;
            }
        }
        JSONObject answer;
        if (args == null) {
            answer = error(1001, "params missing or not readable");
        } else if (!sign(args).equalsIgnoreCase(args.optString("sign"))) {
            answer = error(1002, "sign error");
        } else if (path.startsWith("ztp/third/") && isEmpty(exchange.getRequestHeaders().getFirst("Authorization"))) {
            answer = error(1003, "unauthorized");
        } else if (StubServer.failing(name)) {
            answer = error(1006, name + " failed");
        } else {
            switch (path) {
                case "ztp/game/user/login":
                    answer = login(args);
                    break;
                case "ztp/game/user/bind":
                    answer = bind(args);
                    break;
                case "ztp/game/user/delete":
                    answer = delete(args);
                    break;
                case "ztp/third/game/user/progress/save":
                    answer = save(args);
                    break;
                case "ztp/third/game/user/progress/detail":
                    answer = detail(args);
                    break;
                default:
                    answer = error(1404, "no such api");
            }
        }
        World.record("server", name + " " + summary(args) + " -> " + answer);
        String text = answer.toString();
        if (encrypt) {
            text = ConvertUtils.bytes2HexString(XXTEA.encrypt(text, XXTEA_KEY));
        }
        StubServer.send(exchange, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject login(JSONObject args) throws JSONException {
        int type = args.optInt("user_type");
        String uid = args.optString("third_uid");
        if (isEmpty(uid)) {
            return error(1007, "third_uid is empty");
        }
        Account account = bindings.get(type + ":" + uid);
        if (account == null) {
            account = new Account(String.valueOf(nextUserId++), type);
            accounts.put(account.userId, account);
            bindings.put(type + ":" + uid, account);
        } else {
            account.token = UUID.randomUUID().toString().replace("-", "");
        }
        JSONObject data = new JSONObject()
                .put("user_id", account.userId)
                .put("token", account.token)
                .put("user_type", account.type)
                .put("first_login", account.firstLogin ? 1 : 0);
        account.firstLogin = false;
        return ok(data);
    }

    private JSONObject bind(JSONObject args) throws JSONException {
        Account account = accounts.get(args.optString("user_id"));
        if (account == null) {
            return error(1004, "user not found");
        }
        int type = args.optInt("user_type");
        String uid = args.optString("third_uid");
        if (isEmpty(uid)) {
            return error(1007, "third_uid is empty");
        }
        String key = type + ":" + uid;
        Account owner = bindings.get(key);
        JSONArray userIds = new JSONArray();
        if (owner == null || owner == account || args.optInt("is_force") == 1) {
            bindings.put(key, account);
            account.type = type;
        } else {
            userIds.put(account.userId).put(owner.userId);
        }
        return ok(new JSONObject()
                .put("user_id", account.userId)
                .put("token", account.token)
                .put("user_ids", userIds));
    }

    private JSONObject delete(JSONObject args) throws JSONException {
        Account account = accounts.remove(args.optString("user_id"));
        if (account == null) {
            return error(1004, "user not found");
        }
        bindings.values().removeIf(a -> a == account);
        progress.remove(account.userId);
        return ok(new JSONObject().put("user_id", account.userId));
    }

    private JSONObject save(JSONObject args) throws JSONException {
        Account account = authorised(args);
        if (account == null) {
            return error(1005, "user or token invalid");
        }
        progress.put(account.userId, args.optString("content"));
        return ok(JSONObject.NULL);
    }

    private JSONObject detail(JSONObject args) throws JSONException {
        Account account = authorised(args);
        if (account == null) {
            return error(1005, "user or token invalid");
        }
        String content = progress.get(account.userId);
        return ok(new JSONObject().put("content", content == null ? "" : content));
    }

    private Account authorised(JSONObject args) {
        Account account = accounts.get(args.optString("user_id"));
        return account != null && account.token.equals(args.optString("token")) ? account : null;
    }

    /** md5 over the fields user/Server.kt signs, in its order. */
    private static String sign(JSONObject args) throws JSONException {
        return StubServer.md5(SIGN_SECRET
                + "platform=" + value(args, "platform")
                + "packagename=" + value(args, "package_name")
                + "channel=" + value(args, "channel")
                + "appversion=" + value(args, "app_version")
                + "appversioncode=" + value(args, "app_version_code")
                + "language=" + value(args, "language")
                + "ip=" + value(args, "ip")
                + "ts=" + value(args, "ts"));
    }

    private static String value(JSONObject args, String key) throws JSONException {
        return args.isNull(key) ? "null" : String.valueOf(args.get(key));
    }

    private static String summary(JSONObject args) throws JSONException {
        if (args == null) {
            return "{}";
        }
        List<String> parts = new ArrayList<>();
        for (String key : new String[]{"user_id", "user_type", "third_uid", "is_force", "content"}) {
            if (args.has(key)) {
                String v = value(args, key);
                parts.add(key + "=" + (v.length() > 200 ? v.substring(0, 200) + "...(" + v.length() + " chars)" : v));
            }
        }
        return String.join(" ", parts);
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "success").put("data", data);
    }

    private static JSONObject error(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", JSONObject.NULL);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
