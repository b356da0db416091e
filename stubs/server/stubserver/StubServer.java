/*
 * Stand-in for the app's own server (the cash/*.php API of HTTPService and the user URL inside the
 * home screen's QR code), which can't be had. It keeps users, SMS codes, tokens and games in memory
 * and computes every answer from the requests. The SMS is its log line plus {@link #codeFor}.
 * JSON follows the app's models: ret_code (200 = success, 70001 = unknown token), ret_msg, ret_data;
 * shareGame sends its ret_code as a string, as ShareGameModel reads it.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StubServer {
    private static final int OK = 200, BAD_PARAM = 40001, BAD_CODE = 40003, NOT_FOUND = 40004, TOKEN_EXPIRED = 70001;

    private static final Set<String> TOKEN_PATHS = Set.of("cash/generateCode.php", "cash/addNickName.php",
            "cash/addRegisterId.php", "cash/createGame.php", "cash/shareGame.php");

    private static class User {
        String userid, phone, nickname = "", registrationId;
    }

    private static class Game {
        int id;
        String type, ownerId;
        Map<String, String> fields;
        List<Map<String, Object>> players;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<Integer, Game> games = new HashMap<>();
    private int lastUserId = 10000, lastGameId = 0;
    private HttpServer server;

    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer();
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to this phone, or null. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** The push registration id kept for the user of this token, or null. */
    public synchronized String registrationIdOf(String token) {
        User user = usersByToken.get(token);
        return user == null ? null : user.registrationId;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("game/") && "GET".equals(exchange.getRequestMethod())) {
                Game game = games.get(parseId(path.substring(5)));
                if (game == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "牌局不存在");
                } else {
                    send(exchange, 200, "text/plain; charset=utf-8", title(game) + "\n" + describe(game));
                }
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain; charset=utf-8", "POST only");
                return;
            }
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Map<String, Object> answer = answer(path, form);
            if (answer == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "unknown path " + path);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
        }
    }

    private Map<String, Object> answer(String path, Map<String, String> form) throws Exception {
        if (path.equals("cash/cashVerfiy.php")) {
            String phone = form.getOrDefault("phone", "");
            if (phone.isEmpty()) {
                return reply(BAD_PARAM, "手机号不能为空", null);
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("[StubServer SMS] " + phone + " 验证码 " + code);
            return reply(OK, "验证码已发送", null);
        }
        if (path.equals("cash/register.php")) {
            String phone = form.getOrDefault("phone", "");
            String code = codes.get(phone);
            if (code == null || !code.equals(form.get("code"))) {
                return reply(BAD_CODE, "验证码错误", null);
            }
            User user = usersByPhone.get(phone);
            if (user == null) {
                user = new User();
                user.phone = phone;
                user.userid = String.valueOf(++lastUserId);
                usersByPhone.put(phone, user);
                usersById.put(user.userid, user);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            usersByToken.put(token, user);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", token);
            data.put("userid", user.userid);
            data.put("nickname", user.nickname);
            data.put("operateType", user.nickname.isEmpty() ? 0 : 1);
            return reply(OK, "登录成功", data);
        }
        if (path.equals("cash/pushMessage.php")) {
            Game game = games.get(parseId(form.get("gameId")));
            if (game == null) {
                return reply(NOT_FOUND, "牌局不存在", null);
            }
            int sent = 0;
            for (Map<String, Object> player : game.players) {
                User user = usersById.get(String.valueOf(player.get("userId")));
                if (user != null && user.registrationId != null) {
                    System.out.println("[StubServer push] " + user.registrationId + " ← " + title(game));
                    sent++;
                }
            }
            return reply(OK, "已推送给" + sent + "位玩家", null);
        }
        boolean share = path.equals("cash/shareGame.php");
        User user = usersByToken.get(form.get("token"));
        if (user == null && (TOKEN_PATHS.contains(path) || path.startsWith("user/"))) {
            return reply(share ? String.valueOf(TOKEN_EXPIRED) : TOKEN_EXPIRED, "登录已过期，请重新登录", null);
        }
        if (path.equals("cash/addNickName.php")) {
            String nickName = form.getOrDefault("nickName", "").trim();
            if (nickName.isEmpty()) {
                return reply(BAD_PARAM, "昵称不能为空", null);
            }
            user.nickname = nickName;
            return reply(OK, "昵称设置成功", null);
        }
        if (path.equals("cash/generateCode.php")) {
            return withTime(reply(OK, "获取成功", Map.of("qrcode", qrPng(url() + "user/" + user.userid))));
        }
        if (path.startsWith("user/")) {
            User scanned = usersById.get(path.substring(5));
            if (scanned == null) {
                return withTime(reply(NOT_FOUND, "用户不存在", null));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("nickname", scanned.nickname);
            data.put("userid", scanned.userid);
            return withTime(reply(OK, "获取成功", data));
        }
        if (path.equals("cash/addRegisterId.php")) {
            String registrationId = form.getOrDefault("registrationId", "");
            if (registrationId.isEmpty()) {
                return reply(BAD_PARAM, "registrationId不能为空", null);
            }
            user.registrationId = registrationId;
            return reply(OK, "保存成功", null);
        }
        if (path.equals("cash/createGame.php")) {
            String type = form.getOrDefault("gameType", "");
            List<Map<String, Object>> players;
            try {
                players = gson.fromJson(form.get("userArr"), new TypeToken<List<Map<String, Object>>>() { }.getType());
            } catch (RuntimeException e) {
                players = null;
            }
            if (!(type.equals("cash") || type.equals("sng")) || players == null) {
                return reply(BAD_PARAM, "参数错误", null);
            }
            // cash sends its id as gameId, sng as gameid
            Game game = games.get(parseId(form.containsKey("gameId") ? form.get("gameId") : form.get("gameid")));
            if (game == null) {
                game = new Game();
                game.id = ++lastGameId;
                games.put(game.id, game);
            }
            game.type = type;
            game.ownerId = user.userid;
            game.fields = form;
            game.players = players;
            return reply(OK, "创建成功", Map.of("gameId", game.id));
        }
        if (share) {
            Game game = games.get(parseId(form.get("id")));
            if (game == null) {
                return reply(String.valueOf(NOT_FOUND), "牌局不存在", null);
            }
            String link = url() + "game/" + game.id;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("title", title(game));
            data.put("desrc", describe(game));
            data.put("link", link);
            data.put("images", qrPng(link));
            return reply("200", "获取成功", data);
        }
        return null;
    }

    private static Map<String, Object> reply(Object code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ret_code", code);
        answer.put("ret_msg", msg);
        if (data != null) {
            answer.put("ret_data", data);
        }
        return answer;
    }

    private static Map<String, Object> withTime(Map<String, Object> answer) {
        answer.put("server_time", (int) (System.currentTimeMillis() / 1000));
        return answer;
    }

    private String title(Game game) {
        String owner = usersById.get(game.ownerId).nickname;
        if (game.type.equals("sng")) {
            String name = game.fields.getOrDefault("gameName", "");
            return owner + "的SNG比赛" + (name.isEmpty() ? "" : "「" + name + "」") + "战绩";
        }
        return owner + "的现金局战绩";
    }

    private String describe(Game game) {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> player : game.players) {
            if (player.get("nickname") != null) {
                names.add(String.valueOf(player.get("nickname")));
            }
        }
        String text = game.players.size() + "位玩家" + (names.isEmpty() ? "" : "：" + String.join("、", names));
        if (game.type.equals("sng")) {
            return text + "；初始筹码" + game.fields.get("initialChip") + "，起始盲注" + game.fields.get("initialBlind")
                    + "，每" + game.fields.get("blindingTime") + "分钟升盲";
        }
        return text + "；每手" + game.fields.get("chipDepth") + "筹码" + game.fields.get("initialChip") + "元，时长"
                + game.fields.get("duration");
    }

    private static String qrPng(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8", EncodeHintType.MARGIN, 1));
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static int parseId(String id) {
        try {
            return Integer.parseInt(id == null ? "" : id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubServer listening on " + stub.url());
    }
}
