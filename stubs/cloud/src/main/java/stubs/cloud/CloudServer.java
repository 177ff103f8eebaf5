// Stand-in for the app's cloud (AppConfig.baseUrl, carfly.cloud.url): a small HTTP server on a loopback
// port serving the endpoints of UserApi, SceneApi and DeviceApi's cloud part. Its store (accounts,
// tokens, bound devices and shares, rest periods, scenes, messages, feedback) lives in memory for a run.
// Its relay hands a message to a device (a TCP link to the device's address, one frame, one reply):
// for the cloud SDK's device/send_message, for each device of a scene run, and for the switches that
// device/get_user_device lists.
package stubs.cloud;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CloudServer {

    /** The 16-character AES key that runs and tests use when carfly.aes.key is not given. */
    public static final String DEV_KEY = "carfly-dev-key16";
    /** Endpoints that need no token. */
    private static final List<String> OPEN = Arrays.asList("user/login", "user/register", "user/send_vcode",
            "user/reset_password", "user/check_app_version", "device/send_message");
    /** The devices' TCP port, as the app and the devices read it. */
    private static final int DEVICE_PORT = Integer.getInteger("carfly.device.port", 8899);

    private static CloudServer started;
    /** The latest firmware that every device's entry offers, an image served at /files/FIRMWARE. */
    public static final String FIRMWARE_VERSION = "1.0.3", FIRMWARE = "firmware-" + FIRMWARE_VERSION + ".bin";

    /** The stand-in's log, oldest first: each request, and the mails it sends (the codes). */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer http;
    private final String key;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private int lastId;
    private final Map<String, Account> accounts = new HashMap<>(); // by username (the e-mail)
    private final Map<String, String> tokens = new HashMap<>(); // token -> uid
    private final Map<String, String> codes = new HashMap<>(); // type + ":" + username -> mailed code
    private final Map<String, Device> devices = new HashMap<>(); // by MAC
    private final List<Row> rows = new ArrayList<>(); // one per user, device and sub-device
    private final List<Rest> rests = new ArrayList<>();
    private final List<Scene> scenes = new ArrayList<>();
    private final List<Msg> messages = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>(); // uploaded pictures, served at /files/<name>
    private final Map<String, String> deviceAddresses = new HashMap<>(); // by MAC: where the relay reaches each device
    private int sequence;

    static class Account { String uid, username, password, nickname = "", image = "", mainPic = "1", pushToken; }
    static class Device { String id, mac, owner; int type; String status = "0"; } // "1" once connected, until a relay fails
    static class Row { String id, uid, name, sw = "0"; Device device; int sub, isRest; }
    static class Rest { String id, rowId, start, end, state; }
    static class Scene { String id, uid, name, status = "1"; List<Map<String, Object>> devices; }
    static class Msg { String id, uid, type, content; long time; }

    /** A refused request: its code and message go into the answer. */
    static class Refusal extends RuntimeException {
        final int code;
        Refusal(int code, String message) { super(message); this.code = code; }
    }

    public CloudServer(int port, String aesKey) throws IOException {
        key = aesKey;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "cloud"); t.setDaemon(true); return t; }));
        http.start();
        byte[] image = new byte[8192];
        new Random(103).nextBytes(image);
        files.put(FIRMWARE, image);
    }

    /**
     * The cloud of this class loader, started on a free port the first time; sets carfly.cloud.url
     * (and carfly.aes.key, when not given) for the app's AppConfig, which reads them once per class
     * loader. Robolectric gives each sandbox its own copy of this class, so each sandbox gets its own
     * server, started before the sandbox's App reads its settings (see the test TestApp).
     */
    public static synchronized CloudServer ensureStarted() {
        if (started == null) {
            if (System.getProperty("carfly.aes.key") == null) System.setProperty("carfly.aes.key", DEV_KEY);
            try {
                started = new CloudServer(0, System.getProperty("carfly.aes.key"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("carfly.cloud.url", started.url());
        }
        return started;
    }

    /** Standalone: java ... stubs.cloud.CloudServer [port]; the key is carfly.aes.key or DEV_KEY. */
    public static void main(String[] args) throws Exception {
        CloudServer cloud = new CloudServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                System.getProperty("carfly.aes.key", DEV_KEY));
        System.out.println("Cloud stand-in on " + cloud.url());
        Thread.currentThread().join(); // serves until the process is stopped
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Makes an account, as sign-up does, for seeding a run or a test; returns its uid. */
    public synchronized String addAccount(String username, String password) {
        Account a = new Account();
        a.uid = nextId();
        a.username = username;
        a.password = password;
        accounts.put(username, a);
        return a.uid;
    }

    /** Binds a device to an account, as device/bind does, for seeding a run or a test. */
    public synchronized void bindDevice(String username, String mac, int type) {
        bind(accounts.get(username).uid, mac, type);
    }

    /** A device that came online with the cloud, at this address: the relay opens its links there. */
    public synchronized void connectDevice(String mac, String address) {
        deviceAddresses.put(mac.toUpperCase(), address);
        if (devices.containsKey(mac.toUpperCase())) devices.get(mac.toUpperCase()).status = "1";
    }

    private void log(String line) {
        System.out.println("[cloud] " + line);
        log.add(line);
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] out;
        String type = "application/json; charset=utf-8";
        if ("GET".equals(ex.getRequestMethod()) && path.startsWith("files/")) {
            synchronized (this) { out = files.get(path.substring(6)); }
            type = "image/jpeg";
        } else {
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> parts = new HashMap<>();
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = ex.getRequestBody().readAllBytes();
            if (contentType.startsWith("multipart/")) {
                parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), p, parts);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            String host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            Map<String, Object> answer;
            try {
                synchronized (this) { answer = answer(path, p, parts, host); }
            } catch (Refusal r) {
                answer = result(r.code, r.getMessage(), null);
            } catch (RuntimeException e) { // a field that does not parse
                answer = result(400001, "Bad request: " + e.getMessage(), null);
            }
            log("POST " + path + " -> " + answer.get("errcode") + " " + answer.get("errmsg"));
            out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (out != null) os.write(out);
        }
    }

    private static void parseForm(String body, Map<String, String> p) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts go into p, file parts (with a filename) into files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) continue;
            byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, head).contains("filename=")) files.put(name.group(1), content);
            else p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> result(int code, String message, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("errcode", code);
        r.put("errmsg", message);
        if (data != null) r.put("data", data);
        return r;
    }

    private static Map<String, Object> ok(String message) {
        return result(0, message, null);
    }

    // ---- checks ----

    /**
     * The sign as RequestSigner makes it: md5 of the sorted "k=v" pairs (all but sign) + "&key=" + key;
     * the cloud SDK's BaseRequest leaves out the pairs with an empty value.
     */
    private void checkSign(Map<String, String> p, boolean sdk) {
        String text = p.keySet().stream().filter(k -> !k.equals("sign") && !(sdk && p.get(k).isEmpty())).sorted()
                .map(k -> k + "=" + p.get(k)).collect(Collectors.joining("&")) + "&key=" + key;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            if (hex.toString().equals(p.get("sign"))) return;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new Refusal(400002, "Sign error");
    }

    /** Undoes Encryptor.encrypt: AES/CBC/PKCS5Padding, key = the key's bytes, IV = their first 16, Base64. */
    private String decrypt(String field, String value) {
        try {
            byte[] k = key.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k, 0, 16));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Refusal(400001, "The " + field + " could not be decrypted");
        }
    }

    private static String need(Map<String, String> p, String field) {
        String v = p.get(field);
        if (v == null || v.isEmpty()) throw new Refusal(400001, "Missing " + field);
        return v;
    }

    private Account account(String username, int code, String message) {
        Account a = accounts.get(username);
        if (a == null) throw new Refusal(code, message);
        return a;
    }

    private Account byUid(String uid) {
        return accounts.values().stream().filter(a -> a.uid.equals(uid)).findFirst().orElse(null);
    }

    private void checkCode(Map<String, String> p, String type, String username) {
        if (!need(p, "vcode").equals(codes.get(type + ":" + username)))
            throw new Refusal(400004, "Wrong verification code");
        codes.remove(type + ":" + username);
    }

    // ---- endpoints ----

    private Map<String, Object> answer(String path, Map<String, String> p, Map<String, byte[]> parts, String host) {
        checkSign(p, path.equals("device/send_message"));
        for (String f : new String[]{"username", "password", "old_password", "new_password"})
            if (p.containsKey(f)) p.put(f, decrypt(f, p.get(f)));
        Account me = null;
        if (!OPEN.contains(path)) {
            me = byUid(p.get("uid"));
            if (me == null || !me.uid.equals(tokens.get(p.get("token"))))
                throw new Refusal(400006, "Invalid token, please log in again");
        }
        switch (path) {
            case "user/send_vcode": {
                String username = need(p, "username"), type = need(p, "type");
                if (type.equals("1") && accounts.containsKey(username))
                    throw new Refusal(400003, "This e-mail is already registered");
                if (type.equals("2")) account(username, 400013, "No account with this e-mail");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(type + ":" + username, code);
                // The code only goes to this log and standard output, so no mail leaves this
                // server, though the answer says it was sent to the e-mail.
                log("Mail to " + username + ": your CarFly verification code is " + code);
                return ok("The verification code was sent to your e-mail");
            }
            case "user/register": {
                String username = need(p, "username");
                if (accounts.containsKey(username)) throw new Refusal(400003, "This e-mail is already registered");
                checkCode(p, "1", username);
                addAccount(username, need(p, "password"));
                return ok("Registered");
            }
            case "user/login": {
                Account a = accounts.get(need(p, "username"));
                if (a == null || !a.password.equals(need(p, "password")))
                    throw new Refusal(400005, "Wrong e-mail or password");
                String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                tokens.put(token, a.uid);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("main_pic_url", a.mainPic);
                info.put("image", a.image);
                info.put("nickname", a.nickname);
                info.put("username", a.username);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("uid", a.uid);
                data.put("token", token);
                data.put("user_info", info);
                return result(0, "Logged in", data);
            }
            case "user/reset_password": {
                Account a = account(need(p, "username"), 400013, "No account with this e-mail");
                checkCode(p, "2", a.username);
                a.password = need(p, "password");
                return ok("The password was reset");
            }
            case "user/change_password":
                if (!me.password.equals(need(p, "old_password"))) throw new Refusal(400005, "Wrong old password");
                me.password = need(p, "new_password");
                return ok("The password was changed");
            case "user/logout":
                tokens.remove(p.get("token"));
                return ok("Logged out");
            case "user/modify_user_info":
                if (parts.containsKey("image") || parts.containsKey("main_pic_url")) {
                    String part = parts.containsKey("image") ? "image" : "main_pic_url";
                    String name = nextId() + ".jpg";
                    files.put(name, parts.get(part));
                    if (part.equals("image")) me.image = host + "files/" + name;
                    else me.mainPic = host + "files/" + name;
                    return result(0, "Saved", Collections.singletonMap("url", host + "files/" + name));
                }
                if (p.containsKey("nickname")) me.nickname = p.get("nickname");
                else me.mainPic = need(p, "main_pic_url");
                return ok("Saved");
            case "user/feedback": {
                Map<String, String> f = new LinkedHashMap<>();
                f.put("uid", me.uid);
                f.put("content", need(p, "content"));
                f.put("contact_way", p.get("contact_way"));
                feedback.add(f);
                log("Feedback from " + me.username + ": " + f.get("content"));
                return ok("Thank you for your feedback");
            }
            case "user/check_app_version":
                return ok("This is the latest version");
            case "jpush/upload_device_token":
                me.pushToken = need(p, "device_token");
                return ok("OK");
            case "user/get_weather":
                return result(0, "OK", weather(Double.parseDouble(need(p, "lat")), Double.parseDouble(need(p, "lng"))));
            case "device/get_message_list": {
                int page = Integer.parseInt(need(p, "page"));
                String uid = me.uid;
                List<Map<String, Object>> list = messages.stream().filter(m -> m.uid.equals(uid))
                        .sorted((a, b) -> Long.compare(b.time, a.time)).skip((page - 1) * 20L).limit(20)
                        .map(m -> map("id", m.id, "type", m.type, "content", m.content, "ctime", String.valueOf(m.time / 1000)))
                        .collect(Collectors.toList());
                return list.isEmpty() ? result(400011, "No messages", list) : result(0, "OK", list);
            }
            case "device/del_message": {
                String uid = me.uid;
                List<String> ids = Arrays.asList(String.valueOf(p.get("ids")).split(","));
                messages.removeIf(m -> m.uid.equals(uid) && ("1".equals(p.get("all")) || ids.contains(m.id)));
                return ok("Deleted");
            }
            case "device/send_message": {
                String[] reply = relay(need(p, "device_mac"), need(p, "msg_type"), p.getOrDefault("msg_body", ""));
                return result(0, "OK", map("msg_type", reply[0], "msg_body", reply[1]));
            }
            case "device/bind":
                return bind(me.uid, need(p, "device_mac"), Integer.parseInt(need(p, "type")));
            case "device/get_user_device": {
                String uid = me.uid;
                List<Row> mine = rows.stream().filter(r -> r.uid.equals(uid)).collect(Collectors.toList());
                mine.stream().map(r -> r.device).distinct().filter(d -> deviceAddresses.containsKey(d.mac)).forEach(this::queryState);
                List<Map<String, Object>> list = mine.stream().map(this::deviceJson).collect(Collectors.toList());
                return list.isEmpty() ? result(400011, "No devices", list) : result(0, "OK", list);
            }
            case "device/rename":
                row(me, need(p, "id")).name = need(p, "name");
                return ok("Renamed");
            case "device/del_user_device": {
                Device d = row(me, need(p, "id")).device;
                String uid = me.uid;
                unbind(d, r -> d.owner.equals(uid) || r.uid.equals(uid)); // the owner's delete unbinds everyone
                if (d.owner.equals(uid)) devices.remove(d.mac);
                return ok("Deleted");
            }
            case "device/share": {
                Device d = owned(me, need(p, "id"));
                Account to = account(need(p, "email"), 400013, "No account with this e-mail");
                if (rows.stream().anyMatch(r -> r.device == d && r.uid.equals(to.uid)))
                    throw new Refusal(400010, "The device is already shared with this account");
                addRows(d, to.uid);
                message(to.uid, me.username + " shared the device " + d.mac + " with you");
                return ok("Shared");
            }
            case "device/get_device_bind_user": {
                String uid = me.uid;
                Device d = devices.values().stream().filter(x -> x.id.equals(p.get("device_id"))
                        && rows.stream().anyMatch(r -> r.device == x && r.uid.equals(uid))).findFirst()
                        .orElseThrow(() -> new Refusal(400001, "No such device"));
                List<Map<String, Object>> users = rows.stream().filter(r -> r.device == d && !r.uid.equals(d.owner))
                        .map(r -> r.uid).distinct().map(this::byUid).map(a -> map("uid", a.uid, "username", a.username))
                        .collect(Collectors.toList());
                Map<String, Object> r = result(0, "OK", users);
                r.put("admin", byUid(d.owner).username);
                return r;
            }
            case "device/del_device_bind_user": {
                Device d = owned(me, need(p, "device_id"));
                String del = need(p, "del_uid");
                if (del.equals(d.owner)) throw new Refusal(400001, "The owner cannot be removed");
                unbind(d, r -> r.uid.equals(del));
                message(del, me.username + " stopped sharing the device " + d.mac + " with you");
                return ok("Deleted");
            }
            case "device/get_user_rest_list": {
                String rowId = row(me, need(p, "id")).id;
                return result(0, "OK", rests.stream().filter(r -> r.rowId.equals(rowId))
                        .map(r -> map("id", r.id, "rest_start", r.start, "rest_end", r.end, "state", r.state))
                        .collect(Collectors.toList()));
            }
            case "device/set_rest":
                row(me, need(p, "id")).isRest = "1".equals(need(p, "is_rest")) ? 1 : 0;
                return ok("Saved");
            case "device/save_user_rest": {
                Row row = row(me, need(p, "user_device_id"));
                Rest rest = p.containsKey("id") ? rest(row, p.get("id")) : new Rest();
                String start = need(p, "rest_start"), end = need(p, "rest_end");
                if (rest.id == null) {
                    rest.id = nextId();
                    rest.rowId = row.id;
                    rest.state = "1";
                    rests.add(rest);
                }
                rest.start = start;
                rest.end = end;
                if (p.containsKey("state")) rest.state = p.get("state");
                return ok("Saved");
            }
            case "device/del_user_rest": {
                String id = need(p, "id");
                String uid = me.uid;
                if (!rests.removeIf(r -> r.id.equals(id) && rows.stream().anyMatch(w -> w.id.equals(r.rowId) && w.uid.equals(uid))))
                    throw new Refusal(400001, "No such period");
                return ok("Deleted");
            }
            case "scene/save": {
                List<Map<String, Object>> list;
                try {
                    list = gson.fromJson(need(p, "data"), new TypeToken<List<Map<String, Object>>>() {}.getType());
                } catch (RuntimeException e) {
                    throw new Refusal(400001, "The scene's devices could not be read");
                }
                if (list == null || list.isEmpty()) throw new Refusal(400001, "Choose at least one device");
                for (Map<String, Object> d : list) row(me, String.valueOf(d.get("device_id")));
                Scene s = "0".equals(need(p, "id")) ? new Scene() : scene(me, p.get("id"));
                if (s.id == null) {
                    s.id = nextId();
                    s.uid = me.uid;
                    scenes.add(s);
                }
                s.name = need(p, "scene_name");
                s.devices = list;
                return ok("Saved");
            }
            case "scene/get_scene_list": {
                String uid = me.uid;
                List<Map<String, Object>> list = scenes.stream().filter(s -> s.uid.equals(uid))
                        .map(s -> map("id", s.id, "scene_name", s.name, "device_count", String.valueOf(s.devices.size()),
                                "online", s.devices.stream().allMatch(d -> online(uid, d)) ? "1" : "0", "status", s.status))
                        .collect(Collectors.toList());
                return result(0, "OK", list);
            }
            case "scene/get_one_scene_device": {
                Scene s = scene(me, need(p, "id"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> saved : s.devices) {
                    Map<String, Object> d = new LinkedHashMap<>(saved);
                    d.put("id", String.valueOf(list.size() + 1));
                    rows.stream().filter(r -> r.uid.equals(s.uid) && r.id.equals(String.valueOf(saved.get("device_id"))))
                            .findFirst().ifPresent(r -> d.putAll(map("mac", r.device.mac, "name", r.name,
                                    "type", r.device.type, "sub_device_type", String.valueOf(r.sub))));
                    list.add(d);
                }
                return result(0, "OK", map("id", s.id, "scene_name", s.name, "device_list", list));
            }
            case "scene/del_scene":
                scenes.remove(scene(me, need(p, "id")));
                return ok("Deleted");
            case "scene/operate_scene": {
                Scene s = scene(me, need(p, "id"));
                log("Scene run: " + s.name + " (" + s.id + ") by " + me.username + ", status " + p.get("status"));
                List<String> offline = new ArrayList<>();
                for (Map<String, Object> d : s.devices) { // each device its switch, a light that is on its colour
                    Row r = row(me, String.valueOf(d.get("device_id")));
                    int type = r.device.type;
                    boolean on = "1".equals(d.get("status")), light = type == 2602 || type == 2606;
                    String command = type == 2603 ? "1011" : type == 2604 ? "102" + r.sub : light ? "1031"
                            : r.sub != 3 ? "104" + r.sub : null; // a BBC's lights; its sensor has no switch
                    try {
                        if (command != null) relay(r.device.mac, command, on ? "01" : "00");
                        if (light && on && d.get("color") != null) { // "H,S,V" -> 1032 HHHH SS VV
                            int[] hsv = Arrays.stream(String.valueOf(d.get("color")).split(",")).mapToInt(v -> Integer.parseInt(v.trim())).toArray();
                            relay(r.device.mac, "1032", String.format("%04X%02X%02X", hsv[0], hsv[1], hsv[2]));
                        }
                    } catch (Refusal e) {
                        offline.add(r.name);
                    }
                }
                return offline.isEmpty() ? ok("The scene was run")
                        : result(400015, "The scene was run; offline: " + String.join(", ", offline), null);
            }
            default:
                throw new Refusal(404, "No such endpoint: " + path);
        }
    }

    // ---- relay ----

    /**
     * Hands one message to the device (EE EE, length, sequence, type, body, checksum) and returns its
     * reply's type and body in hex; refused (400015) when the device cannot be reached.
     */
    private String[] relay(String mac, String type, String body) {
        mac = mac.toUpperCase();
        Device known = devices.get(mac);
        String address = deviceAddresses.get(mac);
        try (Socket socket = new Socket()) {
            if (address == null) throw new IOException("not connected to the cloud");
            socket.connect(new InetSocketAddress(address, DEVICE_PORT), 3000);
            socket.setSoTimeout(6000);
            byte[] b = hex(body), frame = new byte[b.length + 8];
            frame[0] = frame[1] = (byte) 0xEE;
            frame[2] = (byte) (frame.length >> 8);
            frame[3] = (byte) frame.length;
            frame[4] = (byte) ++sequence;
            System.arraycopy(hex(type), 0, frame, 5, 2);
            System.arraycopy(b, 0, frame, 7, b.length);
            for (int i = 0; i < frame.length - 1; i++) frame[frame.length - 1] += frame[i];
            socket.getOutputStream().write(frame);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            in.readUnsignedShort();
            byte[] reply = new byte[in.readUnsignedShort() - 4];
            in.readFully(reply);
            String hex = hex(reply), replyType = hex.substring(2, 6), replyBody = hex.substring(6, hex.length() - 2);
            log("Relay to " + mac + ": " + type + " " + body + " -> " + replyType + " " + replyBody);
            if (known != null) {
                known.status = "1";
                int key = reply[2] & 0xFF, sub = key == 0x11 || key == 0x31 ? 0 : key & 0x0F; // a switch's state: 1811, 1821-23, 1831, 1841-43
                if (reply[1] == 0x18 && Arrays.asList(0x11, 0x21, 0x22, 0x23, 0x31, 0x41, 0x42, 0x43).contains(key) && reply.length > 4)
                    rows.stream().filter(r -> r.device == known && r.sub == sub).forEach(r -> r.sw = (reply[3] & 1) == 1 ? "1" : "0");
            }
            return new String[]{replyType, replyBody};
        } catch (IOException e) {
            if (known != null) known.status = "0";
            log("Relay to " + mac + ": " + type + " " + body + " failed: " + e.getMessage());
            throw new Refusal(400015, "The device is offline");
        }
    }

    /** Asks a device online with the cloud for its switches, as a real device keeps its cloud informed. */
    private void queryState(Device d) {
        String keys = d.type == 2603 ? "11" : d.type == 2604 ? "21 22 23" : d.type == 2605 ? "41 42 43" : "31";
        try {
            for (String k : keys.split(" ")) relay(d.mac, "10FC", k);
        } catch (Refusal e) { // no answer: listed offline
        }
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x & 0xFF));
        return s.toString();
    }

    // ---- store helpers ----

    private Map<String, Object> bind(String uid, String mac, int type) {
        mac = mac.toUpperCase();
        if (type < 2602 || type > 2606) throw new Refusal(400001, "Unknown device type " + type);
        Device d = devices.get(mac);
        if (d != null && d.owner.equals(uid)) return result(400010, "The device is already bound", null);
        if (d != null) throw new Refusal(400012, "The device is bound to another account");
        d = new Device();
        d.id = nextId();
        d.mac = mac;
        d.type = type;
        d.owner = uid;
        d.status = deviceAddresses.containsKey(mac) ? "1" : "0";
        devices.put(mac, d);
        addRows(d, uid);
        message(uid, "The device " + mac + " was added");
        return ok("The device was bound");
    }

    /** One row per sub-device: a power strip's sockets 1..3, a BBC's lights 1, 2 and sensor 3. */
    private void addRows(Device d, String uid) {
        for (int sub : d.type == 2604 || d.type == 2605 ? new int[]{1, 2, 3} : new int[]{0}) {
            Row r = new Row();
            r.id = nextId();
            r.uid = uid;
            r.device = d;
            r.sub = sub;
            r.name = d.type == 2602 ? "LED light strip" : d.type == 2606 ? "Smart bulb" : d.type == 2603 ? "Smart plug"
                    : d.type == 2604 ? "Socket " + sub : sub == 3 ? "BBC sensor" : "BBC light " + sub;
            rows.add(r);
        }
    }

    private void unbind(Device d, java.util.function.Predicate<Row> which) {
        List<String> gone = rows.stream().filter(r -> r.device == d && which.test(r)).map(r -> r.id).collect(Collectors.toList());
        rows.removeIf(r -> gone.contains(r.id));
        rests.removeIf(r -> gone.contains(r.rowId));
    }

    private Map<String, Object> deviceJson(Row r) {
        String model = r.device.type == 2602 ? "ChampOn-LS1" : r.device.type == 2606 ? "ChampOn-LB1"
                : r.device.type == 2604 ? "ChampOn-O1" : r.device.type == 2605 ? "Eton-BBC" : "ChampOn-P1";
        return map("id", r.id, "device_id", r.device.id, "mac", r.device.mac, "name", r.name, "type", r.device.type,
                "sub_device_type", r.sub, "status", r.device.status, "switch", r.sw, "user_uid", r.device.owner,
                "manufacturer", model.split("-")[0], "model", model, "is_rest", r.isRest,
                "version", FIRMWARE_VERSION, "bin_file", url() + "files/" + FIRMWARE);
    }

    private Row row(Account me, String id) {
        return rows.stream().filter(r -> r.id.equals(id) && r.uid.equals(me.uid)).findFirst()
                .orElseThrow(() -> new Refusal(400001, "No such device"));
    }

    private Device owned(Account me, String deviceId) {
        Device d = devices.values().stream().filter(x -> x.id.equals(deviceId)).findFirst()
                .orElseThrow(() -> new Refusal(400001, "No such device"));
        if (!d.owner.equals(me.uid)) throw new Refusal(400014, "Only the device's owner may do this");
        return d;
    }

    private Rest rest(Row row, String id) {
        return rests.stream().filter(r -> r.id.equals(id) && r.rowId.equals(row.id)).findFirst()
                .orElseThrow(() -> new Refusal(400001, "No such period"));
    }

    private Scene scene(Account me, String id) {
        return scenes.stream().filter(s -> s.id.equals(id) && s.uid.equals(me.uid)).findFirst()
                .orElseThrow(() -> new Refusal(400001, "No such scene"));
    }

    private boolean online(String uid, Map<String, Object> sceneDevice) {
        return rows.stream().anyMatch(r -> r.uid.equals(uid) && r.id.equals(String.valueOf(sceneDevice.get("device_id")))
                && "1".equals(r.device.status));
    }

    private void message(String uid, String content) {
        Msg m = new Msg();
        m.id = nextId();
        m.uid = uid;
        m.type = "1";
        m.content = content;
        m.time = System.currentTimeMillis();
        messages.add(m);
    }

    /** A plain stand-in for a weather service: warmer near the equator, the place named by its position. */
    private static Map<String, Object> weather(double lat, double lng) {
        long temp = Math.round(30 - Math.abs(lat) * 0.5);
        String text = temp >= 22 ? "Sunny" : temp >= 12 ? "Cloudy" : temp >= 2 ? "Rain" : "Snow";
        String city = String.format("%.1f°%s %.1f°%s", Math.abs(lat), lat < 0 ? "S" : "N", Math.abs(lng), lng < 0 ? "W" : "E");
        return map("city", city, "text", text, "temp", String.valueOf(temp), "img", "");
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
