/*
 * Stand-in for the app's API backend (see LocalServer.java): the in-memory state seeded from
 * seed.json and the endpoints the app calls, each answer computed from that state. After a login,
 * every endpoint but the public ones wants the OI-AUTH token the login gave; an unknown token is
 * answered 406, the server's forced log-out.
 */
package server;

import android.os.Handler;
import android.os.Looper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.LocalIm;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Backend {
    private static final String SERVICE_NAME = "Atención al cliente";
    private final JsonObject seed;
    /** uid -> user (experts from the seed, and the accounts the logins create). */
    private final Map<Integer, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    /** A device id or sign-in id -> uid, so the same device or account logs in to the same user. */
    private final Map<String, Integer> logins = new ConcurrentHashMap<>();
    private final Map<Integer, Set<Integer>> following = new ConcurrentHashMap<>();
    private final List<JsonObject> posts = new ArrayList<>();
    private final Map<Integer, List<JsonObject>> sysMessages = new ConcurrentHashMap<>();
    /** uid -> the tarot cards drawn, one a day, latest last. */
    private final Map<Integer, List<JsonObject>> tarotDraws = new ConcurrentHashMap<>();
    private final Map<Integer, String> signedOn = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    /** Upload tokens given out -> scope, and the files uploaded with them (key -> bytes). */
    private final Map<String, String> uploadTokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Set<String> paidPurchases = ConcurrentHashMap.newKeySet();
    /** channel -> voice call (caller, expert, price per minute, start, minutes charged). */
    private final Map<String, JsonObject> calls = new ConcurrentHashMap<>();
    /** "country code + phone" -> the last verification code sent to it. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** uid -> the IM accounts the user has limited (blocked) in chats. */
    private final Map<Integer, Set<String>> chatLimits = new ConcurrentHashMap<>();
    /** uid -> calls made (channel), for the records page. */
    private final Map<Integer, List<String>> callHistory = new ConcurrentHashMap<>();
    /** uid -> the IM accounts whose chat the user recalled on both sides; reports of users. */
    private final Map<Integer, Set<String>> recalls = new ConcurrentHashMap<>();
    private final List<String> reports = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** "METHOD path" -> requests received, for a test's own checks. */
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid;
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final List<Route> routes = new ArrayList<>();

    Backend(JsonObject seed) {
        this.seed = seed;
        int maxUid = 1000;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject().deepCopy();
            users.put(user.get("uid").getAsInt(), user);
            // An account's own sign-in ids (a device, a phone), so that it can log in.
            for (JsonElement id : user.has("logins") ? user.getAsJsonArray("logins") : new JsonArray()) {
                logins.put(id.getAsString(), user.get("uid").getAsInt());
            }
            maxUid = Math.max(maxUid, user.get("uid").getAsInt());
            imProfile(user.get("accid").getAsString(), user.get("nickname").getAsString(), user.get("avatar").getAsString());
        }
        imProfile(seed.get("service_accid").getAsString(), SERVICE_NAME, "");
        nextUid = new AtomicInteger(maxUid + 1);
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            posts.add(e.getAsJsonObject().deepCopy());
        }
        routes();
        liveRoutes();
    }

    /** The account's name and avatar in the IM, as the backend sets them when it makes the IM account. */
    private static void imProfile(String accid, String name, String avatar) {
        LocalIm.users.put(accid, new NimUserInfo(accid, name, avatar, null));
    }

    /** How many requests "METHOD path" (path without the leading "/") has had. */
    public int hits(String methodAndPath) {
        AtomicInteger n = hits.get(methodAndPath);
        return n == null ? 0 : n.get();
    }

    /** Ends every open call (as when the callers' apps went away without hanging up). */
    public void endCalls() {
        calls.clear();
    }

    /** The last verification code sent to a phone ("+" country code, phone), or null. */
    public String codeFor(String countryCode, String phone) {
        return codes.get(countryCode + phone);
    }

    /** The user a token stands for, or null. */
    public JsonObject userOf(String token) {
        Integer uid = tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    /** Revokes every token of the user (a log-in elsewhere): the next request with one is refused. */
    public void revokeTokens(int uid) {
        tokens.values().removeIf(id -> id == uid);
    }

    /** A JsonElement, or a stored file's bytes. */
    Object answer(LocalServer.Request request) {
        hits.computeIfAbsent(request.method + " " + request.path, k -> new AtomicInteger()).incrementAndGet();
        for (Route route : routes) {
            if (request.matches(route.method, route.path)) {
                JsonObject user = null;
                if (!route.open) {
                    String token = request.header("OI-AUTH");
                    user = token == null ? null : userOf(token);
                    if (user == null) {
                        throw new LocalServer.Fail(406, "Tu sesión ha caducado, inicia sesión de nuevo");
                    }
                }
                return route.handler.apply(request, user);
            }
        }
        throw new LocalServer.Fail(404, "no such endpoint: " + request.method + " " + request.path);
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        // accounts
        open("POST", "account/device_login", (r, u) -> {
            String data = Aes.decrypt(r.body.has("data") ? r.body.get("data").getAsString() : "");
            if (data == null) {
                throw new LocalServer.Fail(400, "Datos de dispositivo no válidos");
            }
            JsonObject device = JsonParser.parseString(data).getAsJsonObject();
            return login("udid:" + device.get("udid").getAsString(), null);
        });
        open("POST", "account/sns_login", (r, u) -> {
            String id = r.body.has("credential") ? r.body.get("credential").getAsString() : r.body.get("sns_id").getAsString();
            return login("sns:" + r.body.get("sns_type").getAsInt() + ":" + id, r.body.get("sns_type").getAsInt() == 1 ? "google" : "facebook");
        });
        open("POST", "account/send_verify_code", (r, u) -> ticket(sendCode(r.body.get("countryCode").getAsString(), r.body.get("phone").getAsString())));
        open("POST", "account/send_verify_code_new", (r, u) -> {
            String data = Aes.decrypt(r.body.has("data") ? r.body.get("data").getAsString() : "");
            if (data == null) {
                throw new LocalServer.Fail(400, "Datos no válidos");
            }
            JsonObject request = JsonParser.parseString(data).getAsJsonObject();
            String phone = request.get("countryCode").getAsString() + request.get("phone").getAsString();
            // A banned phone is refused (400); a new SMS while the last code is unused goes by voice (428).
            for (JsonElement banned : seed.getAsJsonArray("banned_phones")) {
                if (banned.getAsString().equals(phone)) {
                    throw new LocalServer.Fail(400, "Este número ha sido bloqueado");
                }
            }
            if (codes.containsKey(phone)) {
                throw new LocalServer.Fail(428, "¿No llegó el SMS? Te llamaremos para dictarte el código");
            }
            JsonObject ticket = ticket(sendCode(request.get("countryCode").getAsString(), request.get("phone").getAsString()));
            JsonObject answer = new JsonObject();
            answer.addProperty("data", Aes.encrypt(ticket.toString()));
            return answer;
        });
        open("POST", "account/send_voice_code", (r, u) -> ticket(sendCode(r.body.get("countryCode").getAsString(), r.body.get("phone").getAsString())));
        open("POST", "account/ease_login", (r, u) -> {
            String phone = r.body.get("countryCode").getAsString() + r.body.get("phone").getAsString();
            checkCode(phone, r.body.get("code").getAsString());
            JsonObject answer = login("phone:" + phone, null);
            // This login's reply names the token "tok" and gives is_register and is_expert as 0/1.
            answer.add("tok", answer.get("token"));
            answer.addProperty("is_register", answer.get("is_register").getAsBoolean() ? 1 : 0);
            answer.addProperty("is_expert", answer.get("is_expert").getAsBoolean() ? 1 : 0);
            answer.addProperty("phone", phone);
            answer.addProperty("uid", Integer.parseInt(answer.get("uid").getAsString()));
            return answer;
        });
        open("POST", "start", (r, u) -> status(0));
        open("GET", "forum/auditing/status", (r, u) -> seed.getAsJsonObject("status"));
        open("GET", "banner", (r, u) -> items(seed.getAsJsonObject("banners").getAsJsonArray(r.query("position", ""))));
        open("POST", "af/link/event", (r, u) -> {
            // The scene a deep link's event opens (seed "link_events"); an unknown event opens none.
            String value = r.body.has("deep_link_value") ? r.body.get("deep_link_value").getAsString() : "{}";
            JsonObject link = JsonParser.parseString(value).getAsJsonObject();
            String event = link.has("link_event") ? link.get("link_event").getAsString() : "";
            JsonObject scene = seed.getAsJsonObject("link_events").getAsJsonObject(event);
            return scene == null ? new JsonObject() : scene.deepCopy();
        });
        open("GET", "version/latest", (r, u) -> {
            // A newer version than the caller's ("v") is offered, with its popup and force flags.
            JsonObject latest = seed.getAsJsonObject("latest_version").deepCopy();
            latest.addProperty("version_status", r.queryInt("v", 0) < latest.get("version_code").getAsInt() ? 1 : 0);
            return latest;
        });
        open("GET", "pay/([^/]+)", (r, u) -> payOrder(r.arg(0)));
        auth("POST", "account/bind_sns", (r, u) -> {
            // a Google account already signed in as another user can't be bound to this one
            Integer owner = logins.putIfAbsent("sns:1:" + r.body.get("credential").getAsString(), uid(u));
            if (owner != null && owner != uid(u)) {
                throw new LocalServer.Fail(400, "Esta cuenta de Google ya está vinculada a otro usuario");
            }
            add(u.getAsJsonArray("connect_sns"), "google");
            JsonObject answer = status(0);
            answer.addProperty("msg", "ok");
            answer.addProperty("email", u.has("email") ? u.get("email").getAsString() : "");
            return answer;
        });

        auth("POST", "account/change_phone", (r, u) -> {
            String phone = r.body.get("countryCode").getAsString() + r.body.get("phone").getAsString();
            checkCode(phone, r.body.get("code").getAsString());
            logins.put("phone:" + phone, uid(u));
            u.addProperty("phone", phone);
            return status(0);
        });

        // the account and profiles
        auth("GET", "me/get", (r, u) -> {
            // the profile form reads the account as "me", the nickname as forum_nickname
            JsonObject me = account(u, false);
            me.add("forum_nickname", u.get("nickname"));
            JsonObject answer = new JsonObject();
            answer.add("me", me);
            return answer;
        });
        auth("PUT", "me/update", (r, u) -> {
            for (String key : new String[]{"nickname", "name", "gender", "avatar", "birth_y", "birth_m", "birth_d", "signature"}) {
                if (r.body.has(key)) {
                    u.add(key.equals("name") ? "nickname" : key, r.body.get(key));
                }
            }
            return status(0);
        });
        auth("GET", "forum/profile", (r, u) -> profile(user(r.queryInt("uid", uid(u))), u));
        auth("PUT", "forum/profile/nickname", (r, u) -> {
            // Here status "0" is the refusal, with its msg (a blocked word); a saved nickname answers 1.
            String nickname = r.body.get("nickname").getAsString();
            for (JsonElement word : seed.getAsJsonArray("blocked_words")) {
                if (nickname.contains(word.getAsString())) {
                    JsonObject answer = status(0);
                    answer.addProperty("msg", "El apodo contiene palabras no permitidas");
                    return answer;
                }
            }
            u.addProperty("nickname", nickname);
            return status(1);
        });
        auth("GET", "qiyi/live/user/profile", (r, u) -> liveUser(user(r.queryInt("uid", uid(u))), u, r.query("channel", "")));

        // home lists and following
        auth("GET", "qiyi/chat/recommend_list", (r, u) -> {
            List<JsonObject> experts = experts();
            int limit = r.queryInt("limit", 10);
            int from = Math.max(r.queryInt("page", 0), 0) * limit;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(from + limit, experts.size()); i++) {
                page.add(chatCard(experts.get(i)));
            }
            JsonObject answer = items(page);
            answer.add("live", lives());
            answer.add("model", seed.getAsJsonArray("models"));
            return answer;
        });
        auth("GET", "qiyi/chat/follow_recommend", (r, u) -> recommend(u));
        auth("GET", "qiyi/chat/idle/recommend_list", (r, u) -> recommend(u));
        auth("POST", "forum/following/([^/]+)", (r, u) -> follow(u, Integer.parseInt(r.arg(0)), true));
        auth("DELETE", "forum/following/([^/]+)", (r, u) -> follow(u, Integer.parseInt(r.arg(0)), false));
        auth("POST", "forum/batch_following", (r, u) -> {
            for (JsonElement id : r.body.getAsJsonArray("following_uids")) {
                follow(u, id.getAsInt(), true);
            }
            return status(0);
        });

        auth("GET", "forum/netease/user", (r, u) -> {
            for (JsonObject other : users.values()) {
                if (other.get("accid").getAsString().equals(r.query("accid", ""))) {
                    JsonObject user = new JsonObject();
                    user.add("id", other.get("uid"));
                    user.addProperty("status", 0);
                    user.add("avatar", other.get("avatar"));
                    user.add("nickname", other.get("nickname"));
                    user.addProperty("is_busy", calls.values().stream().anyMatch(c -> c.get("expert").getAsInt() == uid(other)) ? 1 : 0);
                    // 1: the chat is open, 0: the user limited it (the app reads 0 as banned)
                    user.addProperty("chat_switch", chatLimits.getOrDefault(uid(u), Set.of()).contains(other.get("accid").getAsString()) ? 0 : 1);
                    if (other.has("expert") && other.get("expert").getAsBoolean()) {
                        // an expert's chat offers a voice call with them
                        JsonObject call = new JsonObject();
                        call.add("uid", other.get("uid"));
                        call.add("name", other.get("nickname"));
                        // the app's unit price is in hundredths of a diamond (the seed's prices are diamonds a minute)
                        call.addProperty("unitprice", other.get("price").getAsDouble() * 100);
                        call.addProperty("free_chat", seed.get("free_seconds").getAsInt() / 60);
                        user.addProperty("uri", "salvia://voiceaccompany?intent="
                                + java.net.URLEncoder.encode(call.toString(), StandardCharsets.UTF_8));
                    }
                    JsonObject answer = new JsonObject();
                    answer.add("user", user);
                    return answer;
                }
            }
            if (r.query("accid", "").equals(seed.get("service_accid").getAsString())) {
                // the customer service account, uid 10001 (which the chat screen treats apart)
                JsonObject user = new JsonObject();
                user.addProperty("id", 10001);
                user.addProperty("status", 0);
                user.addProperty("avatar", "");
                user.addProperty("nickname", SERVICE_NAME);
                JsonObject answer = new JsonObject();
                answer.add("user", user);
                return answer;
            }
            throw new LocalServer.Fail(404, "El usuario no existe");
        });
        auth("POST", "qiyi/chat/user/limit", (r, u) -> {
            chatLimits.computeIfAbsent(uid(u), k -> ConcurrentHashMap.newKeySet()).add(r.body.get("to_accid").getAsString());
            // the IM cloud's black list follows (what the backend's IM server API does)
            LocalIm.blackLists.computeIfAbsent(u.get("accid").getAsString(), k -> ConcurrentHashMap.newKeySet())
                    .add(r.body.get("to_accid").getAsString());
            return status(0);
        });
        auth("POST", "qiyi/chat/user/limit/delete", (r, u) -> {
            chatLimits.getOrDefault(uid(u), Set.of()).remove(r.body.get("to_accid").getAsString());
            LocalIm.blackLists.getOrDefault(u.get("accid").getAsString(), Set.of()).remove(r.body.get("to_accid").getAsString());
            return status(0);
        });
        auth("GET", "qiyi/recordList", (r, u) -> {
            JsonObject answer = new JsonObject();
            answer.add("ask", count((int) posts.stream().filter(p -> p.get("uid").getAsInt() == uid(u)).count()));
            answer.add("chat", count(callHistory.getOrDefault(uid(u), List.of()).size()));
            answer.add("follow", count(following.getOrDefault(uid(u), Set.of()).size()));
            return answer;
        });
        auth("POST", "qiyi/recordList", (r, u) -> {
            for (JsonElement type : r.body.getAsJsonArray("type")) {
                switch (type.getAsString()) {
                    case "ask":
                        posts.removeIf(p -> p.get("uid").getAsInt() == uid(u));
                        break;
                    case "chat":
                        callHistory.remove(uid(u));
                        break;
                    case "follow":
                        for (Integer other : new ArrayList<>(following.getOrDefault(uid(u), Set.of()))) {
                            follow(u, other, false);
                        }
                        break;
                    default:
                        break;
                }
            }
            return status(0);
        });
        auth("GET", "forum/activity", (r, u) -> {
            // The first-recharge offer, shown until the user has recharged.
            // One offer stands for every tab (mainfirst, quzifirst, minefirst) that has none of its own.
            JsonObject activities = seed.getAsJsonObject("activities");
            JsonObject activity = activities.has(r.query("type", "")) ? activities.getAsJsonObject(r.query("type", ""))
                    : activities.getAsJsonObject("app_index");
            return activity == null || u.has("recharged") ? new JsonObject() : activity;
        });

        // wallet
        auth("GET", "store/wallet", (r, u) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("balance", balance(u));
            // After a recharge the success screen shows its guide.
            answer.addProperty("show_dialog", u.has("recharged") ? 1 : 0);
            return answer;
        });
        auth("POST", "store/wallet/rechargeAbout", (r, u) -> {
            JsonObject answer = seed.getAsJsonObject("recharge_about").deepCopy();
            answer.addProperty("isRecharge", u.has("recharged") ? 1 : 0);
            // The first-recharge offer stands until the user has recharged.
            answer.getAsJsonObject("rechargeAct").addProperty("first_recharge_status", u.has("recharged") ? 1 : 0);
            return answer;
        });
        auth("GET", "payment/availablePayTypes", (r, u) -> items(seed.getAsJsonArray("pay_types")));
        auth("GET", "payment/diamonds", (r, u) -> items(seed.getAsJsonArray("products")));
        auth("GET", "payment/rechargeNote/([^/]+)", (r, u) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("note", seed.get("recharge_note").getAsString());
            return answer;
        });
        auth("POST", "store/wallet/recharge", (r, u) -> {
            JsonObject product = product(r.body.get("amount").getAsString());
            String orderId = "o" + nextId.getAndIncrement();
            JsonObject order = new JsonObject();
            order.addProperty("uid", uid(u));
            order.addProperty("num", product.get("num").getAsInt());
            orders.put(orderId, order);
            JsonObject answer = new JsonObject();
            answer.addProperty("order_id", orderId);
            answer.addProperty("url", LocalServer.baseUrl + "pay/" + orderId);
            return answer;
        });
        auth("POST", "payment/google_iap_notify", (r, u) -> {
            JsonObject purchase = r.body.getAsJsonObject("purchase");
            String token = purchase.get("purchaseToken").getAsString();
            JsonObject product = product(purchase.get("productId").getAsString());
            // A purchase is credited once, however often it is notified.
            if (paidPurchases.add(token)) {
                credit(u, product.get("num").getAsInt());
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("result", "success");
            answer.addProperty("balance", balance(u));
            return answer;
        });
        auth("GET", "payment/recharge_action_record", (r, u) -> status(0));
        auth("GET", "ask/coupons", (r, u) -> {
            JsonArray coupons = seed.getAsJsonArray("coupons");
            JsonObject answer = items(coupons);
            answer.addProperty("canUseCoupon", coupons.size() > 0 ? 1 : 0);
            return answer;
        });
        auth("GET", "ask/chat/reward", (r, u) -> {
            JsonObject welfare = new JsonObject();
            int free = u.has("free_seconds") ? u.get("free_seconds").getAsInt() : seed.get("free_seconds").getAsInt();
            welfare.addProperty("is_show", free > 0 ? 1 : 0);
            welfare.addProperty("time", free);
            welfare.addProperty("give_time", free);
            welfare.addProperty("is_chat", 0);
            JsonObject answer = new JsonObject();
            answer.add("welfare", welfare);
            return answer;
        });

        // forum
        auth("GET", "qiyi/ask/latestList", (r, u) -> {
            String minId = r.query("min_id", "");
            int limit = r.queryInt("limit", 10);
            JsonArray page = new JsonArray();
            for (int i = posts.size() - 1; i >= 0 && page.size() < limit; i--) {
                JsonObject post = posts.get(i);
                if (minId.isEmpty() || post.get("post_id").getAsInt() < Integer.parseInt(minId)) {
                    page.add(post(post, u));
                }
            }
            return items(page);
        });
        auth("GET", "qiyi/ask/userQuestionList", (r, u) -> {
            List<JsonObject> own = new ArrayList<>();
            for (JsonObject post : posts) {
                if (post.get("uid").getAsInt() == uid(u)) {
                    own.add(0, post(post, u));
                }
            }
            int limit = r.queryInt("limit", 10);
            int from = Math.max(r.queryInt("page", 0), 0) * limit;
            JsonArray page = new JsonArray();
            own.stream().skip(from).limit(limit).forEach(page::add);
            return items(page);
        });
        auth("GET", "ask/notAnswerTips", (r, u) -> {
            // the user's own questions no one has answered yet; nothing when there are none
            long waiting = posts.stream().filter(p -> p.get("uid").getAsInt() == uid(u) && p.get("replyTimes").getAsInt() == 0).count();
            JsonObject answer = new JsonObject();
            if (waiting > 0) {
                answer.addProperty("title", "Preguntas sin responder");
                answer.addProperty("content", waiting == 1 ? "Tienes 1 pregunta esperando respuesta"
                        : "Tienes " + waiting + " preguntas esperando respuesta");
                answer.addProperty("uri", "salvia://userquestion?intent={}");
            }
            return answer;
        });
        auth("POST", "ask/check_words", (r, u) -> {
            String content = r.body.get("content").getAsString().toLowerCase();
            for (JsonElement word : seed.getAsJsonArray("blocked_words")) {
                if (content.contains(word.getAsString())) {
                    JsonObject answer = status(1);
                    answer.addProperty("msg", "El mensaje contiene palabras no permitidas");
                    return answer;
                }
            }
            return status(0);
        });

        // tarot, dice, spreads
        auth("GET", "tarot/detail", (r, u) -> todaysCard(u));
        auth("GET", "tarot/sign", (r, u) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", today().equals(signedOn.get(uid(u))) ? "1" : "0");
            return answer;
        });
        auth("POST", "tarot/sign", (r, u) -> {
            JsonObject answer = new JsonObject();
            if (today().equals(signedOn.put(uid(u), today()))) {
                answer.addProperty("msg", "Ya has firmado hoy");
            } else {
                int reward = seed.get("sign_reward").getAsInt();
                credit(u, reward);
                answer.addProperty("msg", "Firma completada: +" + reward + " diamantes");
            }
            return answer;
        });
        auth("GET", "tarot/sign/lists", (r, u) -> {
            JsonArray drawn = new JsonArray();
            tarotDraws.getOrDefault(uid(u), List.of()).forEach(drawn::add);
            return items(drawn);
        });
        auth("GET", "tarot/result", (r, u) -> {
            JsonArray cards = seed.getAsJsonArray("tarot_cards");
            JsonArray result = new JsonArray();
            int limit = Math.min(r.queryInt("limit", 3), cards.size());
            int start = (int) (Math.random() * cards.size());
            for (int i = 0; i < limit; i++) {
                JsonObject card = tarotCard((start + i) % cards.size());
                card.addProperty("position", Math.random() < 0.5 ? 0 : 1);
                result.add(card);
            }
            JsonObject answer = new JsonObject();
            answer.add("result", result);
            return answer;
        });
        auth("GET", "shaizi/detail", (r, u) -> {
            JsonArray faces = new JsonArray();
            for (JsonElement die : seed.getAsJsonArray("dice")) {
                JsonArray sides = die.getAsJsonArray();
                faces.add(sides.get((int) (Math.random() * sides.size())));
            }
            JsonObject answer = new JsonObject();
            answer.add("result", faces);
            return answer;
        });
        auth("GET", "services/share/config", (r, u) -> seed.getAsJsonObject("share").getAsJsonObject(r.query("position", "")));
        auth("GET", "ask/chat/spread/navigation", (r, u) -> items(seed.getAsJsonObject("spreads").getAsJsonArray("types")));
        auth("GET", "ask/chat/spread/([^/]+)/lists", (r, u) -> {
            JsonArray list = new JsonArray();
            for (JsonElement spread : seed.getAsJsonObject("spreads").getAsJsonArray("items")) {
                if (spread.getAsJsonObject().get("type").getAsString().equals(r.arg(0))) {
                    list.add(spread);
                }
            }
            return items(list);
        });
        auth("GET", "ask/chat/spread/([^/]+)/detail", (r, u) -> {
            for (JsonElement spread : seed.getAsJsonObject("spreads").getAsJsonArray("items")) {
                if (spread.getAsJsonObject().get("id").getAsString().equals(r.arg(0))) {
                    JsonObject data = spread.getAsJsonObject().deepCopy();
                    JsonArray masters = new JsonArray();
                    for (JsonObject expert : experts()) {
                        JsonObject master = new JsonObject();
                        master.add("uid", expert.get("uid"));
                        master.add("nickname", expert.get("nickname"));
                        master.add("avatar", expert.get("avatar"));
                        master.add("keywords", expert.get("skills"));
                        masters.add(master);
                    }
                    data.add("masters", masters);
                    JsonObject answer = new JsonObject();
                    answer.add("data", data);
                    return answer;
                }
            }
            throw new LocalServer.Fail(404, "no such spread");
        });

        // uploads
        auth("POST", "upload/token", (r, u) -> {
            String scope = Aes.decrypt(r.query("scope", ""));
            if (scope == null) {
                throw new LocalServer.Fail(400, "invalid scope");
            }
            JsonObject token = new JsonObject();
            // The form of an upload token the uploader parses: key, signature, URL-safe Base64 of the put policy.
            JsonObject policy = new JsonObject();
            policy.addProperty("scope", scope);
            policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
            String uploadToken = "local:" + UUID.randomUUID() + ":"
                    + java.util.Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            uploadTokens.put(uploadToken, scope);
            token.addProperty("upload_token", uploadToken);
            token.addProperty("expires", 3600);
            token.addProperty("action", LocalServer.baseUrl);
            JsonObject answer = new JsonObject();
            answer.addProperty("data", Aes.encrypt(token.toString()));
            return answer;
        });

        // The upload host's form upload (multipart: token, key, file), and the files it keeps.
        open("POST", "", (r, u) -> {
            String token = r.part("token");
            if (token == null || !uploadTokens.containsKey(token)) {
                throw new LocalServer.Fail(401, "invalid upload token");
            }
            byte[] file = r.parts.get("file");
            String key = r.part("key") != null ? r.part("key") : UUID.randomUUID().toString();
            files.put(key, file == null ? new byte[0] : file);
            String base = LocalServer.baseUrl + "files/";
            JsonObject answer = new JsonObject();
            answer.addProperty("key", key);
            answer.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(files.get(key))));
            answer.addProperty("base_url", base);
            answer.addProperty("url", base + key);
            answer.addProperty("path", key);
            return answer;
        });
        open("GET", "files/(.+)", (r, u) -> {
            byte[] file = files.get(r.arg(0));
            // else the stand-in's own art (stubs/server/files/)
            Path own = LocalServer.filesDir.resolve(r.arg(0));
            if (file == null && Files.isRegularFile(own)) {
                try {
                    file = Files.readAllBytes(own);
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
            if (file == null) {
                throw new LocalServer.Fail(404, "no such file");
            }
            return file;
        });

        // messages and IM accounts
        auth("GET", "msgbox", (r, u) -> {
            JsonArray boxes = new JsonArray();
            List<JsonObject> own = sysMessages(u);
            JsonObject box = seed.getAsJsonObject("message_box").deepCopy();
            box.addProperty("unread_cnt", own.size());
            if (!own.isEmpty()) {
                box.add("content", own.get(own.size() - 1).get("title"));
                box.add("ts", own.get(own.size() - 1).get("add_time"));
            }
            boxes.add(box);
            return boxes;
        });
        auth("GET", "msgbox/sys", (r, u) -> {
            JsonArray page = new JsonArray();
            List<JsonObject> own = sysMessages(u);
            String maxId = r.query("max_id", "");
            for (int i = own.size() - 1; i >= 0 && page.size() < r.queryInt("num", 20); i--) {
                if (maxId.isEmpty() || own.get(i).get("id").getAsInt() < Integer.parseInt(maxId)) {
                    page.add(own.get(i));
                }
            }
            return page;
        });
        auth("DELETE", "msgbox/sys/([^/]+)", (r, u) -> {
            List<JsonObject> own = sysMessages(u);
            own.removeIf(m -> r.arg(0).equals("all") || m.get("id").getAsString().equals(r.arg(0)));
            return status(0);
        });
        auth("GET", "msg-center/token", (r, u) -> imAccount(u, false));
        auth("POST", "msg-center/token/update", (r, u) -> imAccount(u, true));
        auth("GET", "msg-center/service_accid", (r, u) -> {
            String service = seed.get("service_accid").getAsString();
            // the service chat screen asks with consult 1: the service account sends its consult card there
            if (r.queryInt("consult", 0) == 1) {
                JsonObject card = seed.getAsJsonObject("consult").deepCopy();
                card.getAsJsonArray("options").forEach(o -> o.getAsJsonObject().remove("reply"));
                JsonObject attachment = new JsonObject();
                attachment.addProperty("type", "href");
                attachment.add("custom_msg", card);
                im(service, u, MsgTypeEnum.custom, null, attachment.toString());
            }
            return accid(service);
        });
        // an option tapped on the consult card: its reply comes into the chat from the service account
        auth("GET", "msg-center/consult/msg", (r, u) -> {
            for (JsonElement option : seed.getAsJsonObject("consult").getAsJsonArray("options")) {
                if (option.getAsJsonObject().get("id").getAsInt() == r.queryInt("consult_id", 0)) {
                    im(seed.get("service_accid").getAsString(), u, MsgTypeEnum.text, option.getAsJsonObject().get("reply").getAsString(), null);
                    return status(0);
                }
            }
            throw new LocalServer.Fail(404, "Esta consulta ya no está disponible");
        });
        // the official account (the Messages tab's first row), which recommends experts
        auth("GET", "msg-center/expert_recommend_accid", (r, u) -> accid(seed.get("official_accid").getAsString()));
        auth("GET", "forum/netease/info", (r, u) -> accid(user(r.queryInt("user_id", 0)).get("accid").getAsString()));
        auth("POST", "qiyi/chat/login", (r, u) -> {
            JsonObject answer = new JsonObject();
            answer.add("appid", seed.get("rtm_appid"));
            answer.addProperty("token", "rtm:" + uid(u));
            return answer;
        });
        auth("POST", "qiyi/chat/rtm/event", (r, u) -> status(0));

        // paid voice calls: the caller's balance pays the expert's price for every minute begun
        auth("POST", "qiyi/chat/connect", (r, u) -> {
            JsonObject answer = new JsonObject();
            // the app reports the expert's RTM online state ("status" 1/0): an offline expert can't be called
            if ("0".equals(r.body.get("status").getAsString())) {
                answer.addProperty("status", 1);
                answer.addProperty("msg", "El asesor no está en línea");
                return answer;
            }
            JsonObject expert = user(r.body.get("user_id").getAsInt());
            double price = expert.get("price").getAsDouble();
            // 3: the balance doesn't pay the first minute, the app asks for a recharge
            if (balance(u) < price) {
                answer.addProperty("status", 3);
                answer.addProperty("msg", "Saldo insuficiente");
                answer.add("recharge_config", seed.getAsJsonArray("recharge_config"));
                return answer;
            }
            String channel = "call" + nextId.getAndIncrement();
            JsonObject call = new JsonObject();
            call.addProperty("caller", uid(u));
            call.addProperty("expert", expert.get("uid").getAsInt());
            call.addProperty("price", price);
            call.addProperty("charged", 0);
            calls.put(channel, call);
            callHistory.computeIfAbsent(uid(u), k -> new ArrayList<>()).add(channel);
            answer.addProperty("status", 0);
            answer.addProperty("channel", channel);
            answer.addProperty("token", "rtc:" + channel + ":" + uid(u));
            answer.addProperty("to_token", "rtc:" + channel + ":" + expert.get("uid").getAsInt());
            answer.addProperty("wallet_time", secondsLeft(u, price));
            return answer;
        });
        auth("GET", "qiyi/chat/config", (r, u) -> seed.getAsJsonObject("call_config"));
        auth("GET", "qiyi/chat/current", (r, u) -> {
            for (Map.Entry<String, JsonObject> e : calls.entrySet()) {
                if (e.getValue().get("caller").getAsInt() == uid(u)) {
                    JsonObject answer = e.getValue().deepCopy();
                    answer.addProperty("channel", e.getKey());
                    return answer;
                }
            }
            return new JsonObject();
        });
        auth("POST", "qiyi/chat/([^/]+)/connected", (r, u) -> {
            JsonObject call = call(r.arg(0));
            if (!call.has("start")) {
                call.addProperty("start", System.currentTimeMillis());
            }
            return charge(r.arg(0), call, u);
        });
        auth("GET", "qiyi/chat/([^/]+)/balance/status", (r, u) -> charge(r.arg(0), call(r.arg(0)), u));
        auth("POST", "qiyi/chat/([^/]+)/disconnect", (r, u) -> {
            JsonObject answer = charge(r.arg(0), call(r.arg(0)), u);
            calls.remove(r.arg(0));
            return answer;
        });
        auth("POST", "qiyi/chat/([^/]+)/unconnected", (r, u) -> {
            // Never connected: nothing is charged.
            calls.remove(r.arg(0));
            return status(0);
        });

        // IM chat: the free-message quota, recalls of a whole chat, reports of a user
        auth("GET", "forum/chat/number", (r, u) -> {
            // unlimited once the user has recharged; otherwise the free messages, more when following
            JsonObject quota = seed.getAsJsonObject("chat_quota");
            boolean follows = follows(u, r.queryInt("chat_uid", 0));
            JsonObject answer = new JsonObject();
            answer.addProperty("is_follow", follows ? 1 : 0);
            answer.add("follow_number", quota.get("follow_number"));
            answer.add("no_follow_number", quota.get("no_follow_number"));
            answer.addProperty("number", u.has("recharged") ? -1
                    : quota.get(follows ? "follow_number" : "no_follow_number").getAsInt());
            answer.add("recharge_tips", quota.get("recharge_tips"));
            return answer;
        });
        auth("POST", "msg-center/recall", (r, u) -> {
            recalls.computeIfAbsent(uid(u), k -> ConcurrentHashMap.newKeySet()).add(r.body.get("to_accid").getAsString());
            return status(0);
        });
        auth("POST", "forum/abuse/user/([^/]+)", (r, u) -> {
            user(Integer.parseInt(r.arg(0)));
            reports.add(uid(u) + " -> " + r.arg(0) + ": " + r.body.get("content").getAsString());
            return status(0);
        });
    }

    private void open(String method, String path, BiFunction<LocalServer.Request, JsonObject, Object> handler) {
        routes.add(new Route(method, path, true, handler));
    }

    private void auth(String method, String path, BiFunction<LocalServer.Request, JsonObject, Object> handler) {
        routes.add(new Route(method, path, false, handler));
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final boolean open;
        final BiFunction<LocalServer.Request, JsonObject, Object> handler;

        Route(String method, String path, boolean open, BiFunction<LocalServer.Request, JsonObject, Object> handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.open = open;
            this.handler = handler;
        }
    }

    // ---------------------------------------------------------------- state rules

    /** Logs the device or sign-in id in, making a user the first time; a fresh token each login. */
    private synchronized JsonObject login(String loginId, String sns) {
        Integer uid = logins.get(loginId);
        boolean register = uid == null;
        if (register) {
            uid = nextUid.getAndIncrement();
            JsonObject user = new JsonObject();
            user.addProperty("uid", uid);
            user.addProperty("nickname", "Usuario " + uid);
            user.addProperty("avatar", "");
            user.addProperty("gender", -1);
            user.addProperty("balance", seed.get("welcome_balance").getAsDouble());
            user.addProperty("accid", "u" + uid);
            user.add("connect_sns", new JsonArray());
            users.put(uid, user);
            logins.put(loginId, uid);
            JsonObject welcome = new JsonObject();
            welcome.addProperty("id", nextId.getAndIncrement());
            welcome.addProperty("title", seed.get("welcome_title").getAsString());
            welcome.addProperty("content", seed.get("welcome_content").getAsString());
            welcome.addProperty("pic", "");
            welcome.add("uri", seed.get("welcome_uri"));
            welcome.addProperty("add_time", System.currentTimeMillis() / 1000);
            sysMessages(user).add(welcome);
        }
        JsonObject user = users.get(uid);
        if (sns != null) {
            if (!user.has("connect_sns")) {
                user.add("connect_sns", new JsonArray());
            }
            add(user.getAsJsonArray("connect_sns"), sns);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        JsonObject answer = account(user, register);
        answer.addProperty("token", token);
        return answer;
    }

    /** Sends (here: records and prints) a new 4-digit code for the phone; answers a ticket for it. */
    private String sendCode(String countryCode, String phone) {
        String code = String.format("%04d", (int) (Math.random() * 10000));
        codes.put(countryCode + phone, code);
        System.out.println("[local API server] verification code for " + countryCode + " " + phone + ": " + code);
        return UUID.randomUUID().toString();
    }

    private static JsonObject ticket(String ticket) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ticket", ticket);
        return answer;
    }

    private void checkCode(String phone, String code) {
        if (!code.equals(codes.get(phone))) {
            throw new LocalServer.Fail(400, "Código de verificación incorrecto");
        }
        codes.remove(phone);
    }

    private static JsonObject count(int n) {
        JsonObject count = new JsonObject();
        count.addProperty("count", n);
        return count;
    }

    private static JsonObject account(JsonObject user, boolean register) {
        JsonObject answer = new JsonObject();
        answer.addProperty("uid", String.valueOf(user.get("uid").getAsInt()));
        answer.add("nickname", user.get("nickname"));
        answer.add("avatar", user.get("avatar"));
        answer.add("gender", user.get("gender"));
        answer.addProperty("email", "");
        answer.addProperty("email_verified", 0);
        for (String key : new String[]{"birth_y", "birth_m", "birth_d"}) {
            answer.addProperty(key, user.has(key) ? user.get(key).getAsInt() : 0);
        }
        answer.add("connect_sns", user.has("connect_sns") ? user.get("connect_sns") : new JsonArray());
        answer.addProperty("is_register", register);
        answer.addProperty("is_expert", user.has("expert") && user.get("expert").getAsBoolean());
        return answer;
    }

    private JsonObject follow(JsonObject user, int uid, boolean on) {
        JsonObject other = user(uid);
        Set<Integer> set = following.computeIfAbsent(uid(user), k -> new LinkedHashSet<>());
        boolean changed = on ? set.add(uid) : set.remove(uid);
        if (changed) {
            int followers = other.has("follower_cnt") ? other.get("follower_cnt").getAsInt() : 0;
            other.addProperty("follower_cnt", Math.max(0, followers + (on ? 1 : -1)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "0");
        answer.addProperty("message", on ? "Siguiendo a " + other.get("nickname").getAsString() : "Has dejado de seguir");
        return answer;
    }

    private boolean follows(JsonObject user, int uid) {
        return following.getOrDefault(uid(user), Set.of()).contains(uid);
    }

    private JsonObject recommend(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject expert : experts()) {
            JsonObject bean = new JsonObject();
            bean.add("user_id", expert.get("uid"));
            bean.add("avatar", expert.get("avatar"));
            bean.add("nickname", expert.get("nickname"));
            bean.add("skills", expert.get("skills"));
            bean.add("on_line", expert.get("on_line"));
            bean.add("good_evaluate_count", expert.get("good_evaluate_count"));
            bean.add("chat_time", expert.get("chat_time"));
            bean.addProperty("uri", "");
            bean.addProperty("is_follow", follows(user, expert.get("uid").getAsInt()) ? 1 : 0);
            list.add(bean);
        }
        return items(list);
    }

    private JsonObject profile(JsonObject of, JsonObject viewer) {
        JsonObject answer = new JsonObject();
        int uid = uid(of);
        answer.addProperty("id", String.valueOf(uid));
        answer.addProperty("uid", String.valueOf(uid));
        answer.add("nickname", of.get("nickname"));
        answer.add("avatar", of.get("avatar"));
        answer.add("gender", of.get("gender"));
        answer.addProperty("following_cnt", following.getOrDefault(uid, Set.of()).size());
        answer.addProperty("follower_cnt", of.has("follower_cnt") ? of.get("follower_cnt").getAsInt() : 0);
        answer.addProperty("is_follow", follows(viewer, uid) ? 1 : 0);
        answer.addProperty("status", 0);
        return answer;
    }

    private JsonObject liveUser(JsonObject of, JsonObject viewer, String channel) {
        JsonObject answer = profile(of, viewer);
        answer.addProperty("user_id", uid(of));
        // In a room, the room's way of talking (the anchor's chat type and price) goes with everyone's profile.
        JsonObject talk = hasRoom(channel) ? user(room(channel).get("uid").getAsInt()) : of;
        answer.add("chat_type", talk.has("chat_type") ? talk.get("chat_type") : null);
        answer.addProperty("chat_short_price", talk.has("price") ? (int) Math.round(talk.get("price").getAsDouble()) : 0);
        answer.addProperty("chat_short_min", 1);
        return answer;
    }

    private JsonObject chatCard(JsonObject expert) {
        JsonObject card = new JsonObject();
        card.add("uid", expert.get("uid"));
        for (String key : new String[]{"nickname", "avatar", "skills", "on_line", "chat_type", "gender", "price", "title", "good_evaluate_count"}) {
            if (expert.has(key)) {
                card.add(key, expert.get(key));
            }
        }
        card.addProperty("status", 0);
        card.addProperty("chat_uri", "");
        // a tap on the card opens the chat with the expert
        card.addProperty("uri", expert.has("accid") ? "salvia://imchat?intent={\"contactId\":\"" + expert.get("accid").getAsString() + "\",\"r\":\"home\"}" : "");
        return card;
    }

    private JsonObject post(JsonObject post, JsonObject viewer) {
        JsonObject item = post.deepCopy();
        item.addProperty("can_delete", post.get("uid").getAsInt() == uid(viewer) ? 1 : 0);
        return item;
    }

    /** A seed tarot card, its art served by this host (files/...). */
    private JsonObject tarotCard(int index) {
        JsonObject card = seed.getAsJsonArray("tarot_cards").get(index).getAsJsonObject().deepCopy();
        card.addProperty("image", LocalServer.baseUrl + "files/" + card.get("image").getAsString());
        return card;
    }

    private JsonObject todaysCard(JsonObject user) {
        List<JsonObject> drawn = tarotDraws.computeIfAbsent(uid(user), k -> new ArrayList<>());
        LocalDate day = LocalDate.now(ZoneOffset.UTC);
        if (!drawn.isEmpty() && drawn.get(drawn.size() - 1).get("date").getAsString().equals(day.toString())) {
            return drawn.get(drawn.size() - 1);
        }
        JsonArray cards = seed.getAsJsonArray("tarot_cards");
        JsonObject card = tarotCard(Math.floorMod((uid(user) * 31 + day.getDayOfYear()), cards.size()));
        card.addProperty("date", day.toString());
        card.addProperty("year", String.valueOf(day.getYear()));
        card.addProperty("month", day.format(DateTimeFormatter.ofPattern("MM")));
        card.addProperty("day", day.format(DateTimeFormatter.ofPattern("dd")));
        card.addProperty("position", (uid(user) + day.getDayOfYear()) % 2);
        drawn.add(card);
        return card;
    }

    private JsonObject payOrder(String orderId) {
        JsonObject order = orders.get(orderId);
        if (order == null) {
            throw new LocalServer.Fail(404, "no such order");
        }
        // Paying a page twice credits once.
        if (!order.has("paid")) {
            order.addProperty("paid", true);
            credit(user(order.get("uid").getAsInt()), order.get("num").getAsInt());
        }
        return status(0);
    }

    private synchronized void credit(JsonObject user, double diamonds) {
        user.addProperty("balance", balance(user) + diamonds);
        user.addProperty("recharged", true);
    }

    private static double balance(JsonObject user) {
        return user.get("balance").getAsDouble();
    }

    private static int secondsLeft(JsonObject user, double price) {
        return price <= 0 ? Integer.MAX_VALUE : (int) (balance(user) / price) * 60;
    }

    /** Charges every minute begun since the call connected and answers what is left. */
    private synchronized JsonObject charge(String channel, JsonObject call, JsonObject user) {
        JsonObject caller = user(call.get("caller").getAsInt());
        double price = call.get("price").getAsDouble();
        JsonObject answer = new JsonObject();
        if (call.has("start")) {
            long elapsed = System.currentTimeMillis() - call.get("start").getAsLong();
            int minutes = (int) ((elapsed + 59_999) / 60_000);
            int due = Math.max(minutes, 1) - call.get("charged").getAsInt();
            for (; due > 0 && balance(caller) >= price; due--) {
                caller.addProperty("balance", balance(caller) - price);
                JsonObject expert = user(call.get("expert").getAsInt());
                expert.addProperty("chat_time", expert.get("chat_time").getAsInt() + 1);
                call.addProperty("charged", call.get("charged").getAsInt() + 1);
            }
            if (due > 0) {
                answer.addProperty("status", 5);
                answer.addProperty("msg", "Saldo insuficiente");
                answer.add("recharge_config", seed.getAsJsonArray("recharge_config"));
            }
        }
        if (!answer.has("status")) {
            answer.addProperty("status", 0);
        }
        answer.addProperty("channel", channel);
        answer.addProperty("time", secondsLeft(caller, price));
        answer.addProperty("balance", balance(caller));
        return answer;
    }

    private JsonObject call(String channel) {
        JsonObject call = calls.get(channel);
        if (call == null) {
            throw new LocalServer.Fail(404, "La llamada ha terminado");
        }
        return call;
    }

    private JsonObject imAccount(JsonObject user, boolean renew) {
        if (renew || !user.has("im_token")) {
            user.addProperty("im_token", UUID.randomUUID().toString());
        }
        JsonObject answer = accid(user.get("accid").getAsString());
        answer.add("token", user.get("im_token"));
        return answer;
    }

    /** A message from an account to the user, as the IM server hands it on (on the app's main thread, as its SDK does). */
    private static void im(String from, JsonObject to, MsgTypeEnum type, String content, String attachJson) {
        new Handler(Looper.getMainLooper()).post(() -> LocalIm.deliver(from, to.get("accid").getAsString(), type, content, attachJson));
    }

    private List<JsonObject> sysMessages(JsonObject user) {
        return sysMessages.computeIfAbsent(uid(user), k -> new ArrayList<>());
    }

    private List<JsonObject> experts() {
        List<JsonObject> experts = new ArrayList<>();
        for (JsonObject user : users.values()) {
            if (user.has("expert") && user.get("expert").getAsBoolean()) {
                experts.add(user);
            }
        }
        experts.sort((a, b) -> Integer.compare(uid(a), uid(b)));
        return experts;
    }

    private JsonObject user(int uid) {
        JsonObject user = users.get(uid);
        if (user == null) {
            throw new LocalServer.Fail(404, "El usuario no existe");
        }
        return user;
    }

    private JsonObject product(String productId) {
        for (JsonElement product : seed.getAsJsonArray("products")) {
            // A web recharge names its pack by price, a store purchase by product id.
            if (product.getAsJsonObject().get("product_id").getAsString().equals(productId)
                    || product.getAsJsonObject().get("price").getAsString().equals(productId)) {
                return product.getAsJsonObject();
            }
        }
        throw new LocalServer.Fail(400, "producto desconocido: " + productId);
    }

    private static int uid(JsonObject user) {
        return user.get("uid").getAsInt();
    }

    private static String today() {
        return LocalDate.now(ZoneOffset.UTC).toString();
    }

    private static void add(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return;
            }
        }
        array.add(value);
    }

    private static JsonObject items(JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.add("items", items == null ? new JsonArray() : items);
        return answer;
    }

    private static JsonObject status(int status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }

    private static JsonObject accid(String accid) {
        JsonObject answer = new JsonObject();
        answer.addProperty("accid", accid);
        return answer;
    }

    // ---------------------------------------------------------------- live voice rooms

    /** channel -> room: the anchor ("uid", "price"), "viewers", the mic "queue" (uids, head on mic). */
    private final Map<String, JsonObject> lives = new ConcurrentHashMap<>();
    /** uid -> "type:uid" limits (mute 1, block 3) the user has set on others. */
    private final Map<Integer, Set<String>> liveLimits = new ConcurrentHashMap<>();
    /** link channel -> mic link (the call's state), kept after it ends for its rating and comment. */
    private final Map<String, JsonObject> links = new ConcurrentHashMap<>();

    /** The room's state, for a test's own checks. */
    public JsonObject live(String channel) {
        return room(channel);
    }

    /** A mic link's state (its rating and comment too), for a test's own checks; null if none. */
    public JsonObject link(String channel) {
        return links.get(channel);
    }

    private boolean hasRoom(String channel) {
        for (JsonElement e : seed.getAsJsonArray("lives")) {
            if (e.getAsJsonObject().get("channel").getAsString().equals(channel)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject room(String channel) {
        JsonObject room = lives.get(channel);
        if (room == null) {
            for (JsonElement e : seed.getAsJsonArray("lives")) {
                if (e.getAsJsonObject().get("channel").getAsString().equals(channel)) {
                    room = e.getAsJsonObject().deepCopy();
                    room.add("viewers", new JsonArray());
                    room.add("queue", new JsonArray());
                    lives.put(channel, room);
                }
            }
        }
        if (room == null) {
            throw new LocalServer.Fail(404, "La sala no existe");
        }
        return room;
    }

    /** The rooms on Home: each anchor's card with the link that enters the room and its viewers now. */
    private JsonArray lives() {
        JsonArray live = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("lives")) {
            JsonObject room = room(e.getAsJsonObject().get("channel").getAsString());
            JsonObject entry = chatCard(user(room.get("uid").getAsInt()));
            JsonObject link = new JsonObject();
            link.add("channel", room.get("channel"));
            link.add("broadcasterUid", room.get("uid"));
            link.add("channelNotice", room.get("notice"));
            link.addProperty("role", 2); // a viewer
            link.addProperty("liveMode", 2); // voice
            entry.addProperty("live_uri", "salvia://liveroom?intent=" + java.net.URLEncoder.encode(link.toString(), StandardCharsets.UTF_8));
            entry.addProperty("look_num", room.getAsJsonArray("viewers").size());
            live.add(entry);
        }
        return live;
    }

    private static boolean has(JsonArray uids, int uid) {
        for (JsonElement e : uids) {
            if (e.getAsInt() == uid) {
                return true;
            }
        }
        return false;
    }

    private static void remove(JsonArray uids, int uid) {
        for (int i = uids.size() - 1; i >= 0; i--) {
            if (uids.get(i).getAsInt() == uid) {
                uids.remove(i);
            }
        }
    }

    private void liveRoutes() {
        auth("POST", "qiyi/live/([^/]+)/live_in", (r, u) -> {
            JsonObject room = room(r.arg(0));
            JsonObject anchor = user(room.get("uid").getAsInt());
            JsonObject answer = new JsonObject();
            if (liveLimits.getOrDefault(uid(anchor), Set.of()).contains("2:" + uid(u))) {
                answer.addProperty("status", "1");
                answer.addProperty("msg", "No puedes entrar en esta sala");
                return answer;
            }
            synchronized (room) {
                if (!has(room.getAsJsonArray("viewers"), uid(u))) {
                    room.getAsJsonArray("viewers").add(uid(u));
                }
            }
            answer.addProperty("status", "0");
            answer.addProperty("watch_number", room.getAsJsonArray("viewers").size());
            answer.addProperty("price", anchor.get("price").getAsDouble() * 100); // hundredths of a diamond a minute
            answer.addProperty("is_ban", liveLimits.getOrDefault(uid(anchor), Set.of()).contains("1:" + uid(u)) ? 1 : 0);
            answer.addProperty("channel", r.arg(0));
            answer.addProperty("token", "rtc:" + r.arg(0) + ":" + uid(u));
            return answer;
        });
        auth("POST", "qiyi/live/([^/]+)/live_out", (r, u) -> {
            JsonObject room = room(r.arg(0));
            synchronized (room) {
                remove(room.getAsJsonArray("viewers"), uid(u));
                remove(room.getAsJsonArray("queue"), uid(u));
            }
            return status(0);
        });
        auth("POST", "qiyi/live/filter_message", (r, u) -> {
            JsonObject room = room(r.body.get("live_channel").getAsString());
            if (liveLimits.getOrDefault(room.get("uid").getAsInt(), Set.of()).contains("1:" + uid(u))) {
                throw new LocalServer.Fail(400, "Estás silenciado en esta sala");
            }
            String content = r.body.has("content") ? r.body.get("content").getAsString() : "";
            if ("text".equals(r.body.get("type").getAsString())) {
                for (JsonElement word : seed.getAsJsonArray("blocked_words")) {
                    content = content.replaceAll("(?i)" + Pattern.quote(word.getAsString()), "*".repeat(word.getAsString().length()));
                }
            }
            JsonObject answer = status(0);
            answer.addProperty("filter_content", content);
            return answer;
        });
        auth("GET", "qiyi/queue/list", (r, u) -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : room(r.query("channel", "")).getAsJsonArray("queue")) {
                JsonObject of = user(e.getAsInt());
                JsonObject item = new JsonObject();
                item.addProperty("id", uid(of));
                item.add("name", of.get("nickname"));
                item.add("avatar", of.get("avatar"));
                items.add(item);
            }
            return items(items);
        });
        auth("POST", "qiyi/queue/update", (r, u) -> {
            // type 1 takes a place in the mic queue (only with a minute's balance), 2 gives it up.
            JsonObject room = room(r.body.get("channel").getAsString());
            double price = user(room.get("uid").getAsInt()).get("price").getAsDouble();
            synchronized (room) {
                JsonArray queue = room.getAsJsonArray("queue");
                if (r.body.get("type").getAsInt() == 1) {
                    if (balance(u) < price) {
                        JsonObject answer = status(5);
                        answer.addProperty("msg", "Saldo insuficiente");
                        return answer;
                    }
                    if (!has(queue, uid(u))) {
                        queue.add(uid(u));
                    }
                } else {
                    remove(queue, uid(u));
                }
            }
            return status(0);
        });
        auth("POST", "qiyi/live/([^/]+)/connect", (r, u) -> {
            // Going on mic: a paid link with the anchor, charged by the minute like a call.
            JsonObject room = room(r.arg(0));
            JsonObject anchor = user(room.get("uid").getAsInt());
            double price = anchor.get("price").getAsDouble();
            JsonObject answer = new JsonObject();
            answer.addProperty("price", price * 100); // hundredths of a diamond a minute
            if (balance(u) < price) {
                answer.addProperty("status", "7");
                answer.addProperty("time", 0);
                answer.addProperty("msg", "Saldo insuficiente");
                answer.add("recharge_config", seed.getAsJsonArray("recharge_config"));
                return answer;
            }
            JsonArray queue = room.getAsJsonArray("queue");
            if (queue.size() > 0 && queue.get(0).getAsInt() != uid(u)) {
                answer.addProperty("status", "2");
                answer.addProperty("msg", "Aún no es tu turno");
                return answer;
            }
            String channel = r.arg(0) + "_link" + nextId.getAndIncrement();
            JsonObject call = new JsonObject();
            call.addProperty("caller", uid(u));
            call.addProperty("expert", uid(anchor));
            call.addProperty("price", price);
            call.addProperty("charged", 0);
            calls.put(channel, call);
            links.put(channel, call);
            answer.addProperty("status", "0");
            answer.addProperty("channel", channel);
            answer.addProperty("time", secondsLeft(u, price));
            return answer;
        });
        auth("POST", "qiyi/chat/([^/]+)/mark", (r, u) -> {
            // After a link its caller rates it ("star"), then comments on it ("content"); the rating's
            // answer carries the comment given so far ("data"), which the comment dialog edits.
            JsonObject link = links.get(r.arg(0));
            if (link == null || link.get("caller").getAsInt() != uid(u)) {
                throw new LocalServer.Fail(404, "La llamada no existe");
            }
            JsonObject answer = status(0);
            if (r.body.has("star")) {
                link.add("star", r.body.get("star"));
                answer.addProperty("data", link.has("comment") ? link.get("comment").getAsString() : "");
            } else {
                link.add("comment", r.body.get("content"));
            }
            return answer;
        });
        auth("POST", "ask/live/user/limit", (r, u) -> {
            liveLimits.computeIfAbsent(uid(u), k -> ConcurrentHashMap.newKeySet())
                    .add(r.body.get("type").getAsInt() + ":" + r.body.get("uid").getAsInt());
            return status(0);
        });
        auth("DELETE", "ask/live/user/limit", (r, u) -> {
            liveLimits.getOrDefault(uid(u), ConcurrentHashMap.newKeySet())
                    .remove(r.queryInt("type", 0) + ":" + r.queryInt("uid", 0));
            return status(0);
        });
        auth("GET", "ask/live/gift/list", (r, u) -> {
            // The art is served by this host (files/...).
            JsonArray gifts = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("gifts")) {
                JsonObject gift = e.getAsJsonObject().deepCopy();
                for (String key : new String[]{"giftUrl", "svgUrl"}) {
                    gift.addProperty(key, LocalServer.baseUrl + "files/" + gift.get(key).getAsString());
                }
                gifts.add(gift);
            }
            return items(gifts);
        });
        auth("POST", "ask/live/gift/order", (r, u) -> {
            // Paid from the balance when it covers the gifts (order_id 0); else an order to pay.
            // Before a first recharge nothing is charged (order_id 0; the app tells the user).
            JsonObject gift = null;
            for (JsonElement e : seed.getAsJsonArray("gifts")) {
                if (e.getAsJsonObject().get("id").getAsInt() == r.body.get("gift_id").getAsInt()) {
                    gift = e.getAsJsonObject();
                }
            }
            int count = r.body.get("gift_count").getAsInt();
            if (gift == null || count <= 0) {
                JsonObject answer = status(0);
                answer.addProperty("msg", "Regalo no válido");
                return answer;
            }
            double total = gift.get("price").getAsDouble() * count;
            JsonObject answer = status(0);
            synchronized (this) {
                if (!u.has("recharged")) {
                    answer.addProperty("order_id", 0);
                } else if (balance(u) >= total) {
                    u.addProperty("balance", balance(u) - total);
                    answer.addProperty("order_id", 0);
                } else {
                    String orderId = String.valueOf(nextId.getAndIncrement());
                    JsonObject order = new JsonObject();
                    order.addProperty("uid", uid(u));
                    order.addProperty("price", total);
                    order.addProperty("num", 0);
                    orders.put(orderId, order);
                    answer.addProperty("order_id", Integer.parseInt(orderId));
                }
            }
            answer.addProperty("total_price", total);
            return answer;
        });
    }

    /** The server's side of the app's AesUtils: AES-128/CBC/PKCS5, shared key and IV, Base64 text. */
    static final class Aes {
        private static final byte[] KEY = "salvia.aes.key16".getBytes(StandardCharsets.UTF_8);
        private static final byte[] IV = "salvia.aes.iv.16".getBytes(StandardCharsets.UTF_8);

        static String encrypt(String plain) {
            try {
                return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        static String decrypt(String data) {
            try {
                return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return null;
            }
        }

        private static Cipher cipher(int mode) throws Exception {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return cipher;
        }
    }
}
