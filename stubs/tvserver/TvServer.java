// Stand-in for the TV service's server, which can't be had here: a loopback HTTP server that
// answers every call of the app's API from seed.json beside it, and keeps what the app changes
// (profile, settings, password, favourites, scheduled programmes) while it runs.
package tvserver;

import com.braradex.braradex.webtv.encryption.Encryption;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class TvServer {
    private static final int OK = 200, REFUSED = 702, NOT_FOUND = 404;

    private final HttpServer http;
    private final JsonObject seed;
    private final JsonObject account;
    private final List<String> scheduledPrograms = new ArrayList<>();

    private TvServer() throws IOException {
        try (InputStreamReader reader = new InputStreamReader(TvServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(reader, JsonObject.class);
        }
        account = seed.getAsJsonObject("account");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, answer(500, "Server error", new JsonArray()).toString().getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** Starts a server on a free loopback port. */
    public static TvServer start() throws IOException {
        TvServer server = new TvServer();
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The account's live state: what the app has changed, and what a test may change. */
    public JsonObject account() {
        return account;
    }

    /** The programme ids the app has scheduled reminders for. */
    public synchronized List<String> scheduledPrograms() {
        return new ArrayList<>(scheduledPrograms);
    }

    private static Map<String, String> parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return into;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return into;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject answer(int status, String extraData, JsonArray list) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status_code", status);
        answer.addProperty("extra_data", extraData);
        answer.addProperty("timestamp", System.currentTimeMillis());
        answer.add("response_object", list);
        return answer;
    }

    private static JsonArray listOf(JsonElement... items) {
        JsonArray list = new JsonArray();
        for (JsonElement item : items) list.add(item);
        return list;
    }

    /** The auth string's fields, decrypted with the service's key when it is not plain. */
    private Map<String, String> credentials(String auth) {
        Map<String, String> fields = new HashMap<>();
        if (auth == null) return fields;
        if (!auth.startsWith("username=")) {
            try {
                auth = Encryption.Decrypt(auth, seed.get("encryption_key").getAsString());
            } catch (Exception e) {
                return fields;
            }
        }
        for (String part : auth.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) fields.put(part.substring(0, eq), part.substring(eq + 1));
        }
        return fields;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            JsonElement file = seed.getAsJsonObject("files").get(path.substring("/files/".length()));
            send(exchange, file == null ? NOT_FOUND : OK, file == null ? new byte[0] : file.getAsString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery(), new HashMap<>());
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        JsonObject answer;
        synchronized (this) {
            Map<String, String> login = credentials(params.get("auth"));
            if (!account.get("username").getAsString().equals(login.get("username"))
                    || !account.get("password").getAsString().equals(login.get("password"))) {
                answer = answer(REFUSED, "Wrong username or password", new JsonArray());
            } else {
                answer = route(exchange.getRequestMethod() + " " + path, params);
            }
        }
        int httpStatus = answer.get("status_code").getAsInt() == NOT_FOUND ? NOT_FOUND : OK;
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        send(exchange, httpStatus, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject route(String call, Map<String, String> params) {
        switch (call) {
            case "GET /apiv2/upgrade": {
                JsonObject upgrade = new JsonObject();
                upgrade.addProperty("location", url() + "/files/" + seed.get("upgrade").getAsString());
                return answer(OK, "", listOf(upgrade));
            }
            case "POST /apiv2/customer/password": {
                String password = params.getOrDefault("password", "");
                if (password.isEmpty()) return answer(REFUSED, "The password may not be empty", new JsonArray());
                account.addProperty("password", password);
                return answer(OK, "Password changed", new JsonArray());
            }
            case "GET /apiv2/customer/purchases": {
                JsonArray purchases = account.getAsJsonArray("purchases");
                return answer(OK, purchases.size() == 0 ? "You have no purchases" : "", purchases);
            }
            case "GET /apiv2/customer/subscriptions": {
                JsonArray subscriptions = account.getAsJsonArray("subscriptions");
                return answer(OK, subscriptions.size() == 0 ? "You have no subscriptions" : "", subscriptions);
            }
            case "GET /apiv2/customer/settings":
                return answer(OK, "", listOf(account.get("settings")));
            case "POST /apiv2/customer/settings": {
                JsonObject settings = account.getAsJsonObject("settings");
                settings.addProperty("player", params.get("player"));
                settings.addProperty("get_messages", Boolean.parseBoolean(params.get("get_messages")));
                account.addProperty("show_adult", Boolean.parseBoolean(params.get("show_adult")));
                return answer(OK, "Settings saved", new JsonArray());
            }
            case "GET /apiv2/customer/user_data":
                return answer(OK, "", listOf(account.get("profile")));
            case "POST /apiv2/customer/user_data": {
                JsonObject profile = account.getAsJsonObject("profile");
                for (String field : new ArrayList<>(profile.keySet())) {
                    if (params.containsKey(field)) profile.addProperty(field, params.get(field));
                }
                return answer(OK, "Profile saved", new JsonArray());
            }
            case "POST /apiv2/channels/schedule": {
                String programId = params.getOrDefault("program_id", "");
                if (!programId.matches("\\d+")) return answer(REFUSED, "Unknown programme", new JsonArray());
                scheduledPrograms.add(programId);
                return answer(OK, "Reminder set", new JsonArray());
            }
            case "GET /apiv2/channels/list": {
                JsonArray channels = new JsonArray();
                for (JsonElement element : seed.getAsJsonArray("channels")) {
                    JsonObject channel = element.getAsJsonObject().deepCopy();
                    channel.remove("programmes");
                    channel.addProperty("icon_url", url() + "/files/" + channel.get("icon_url").getAsString());
                    channels.add(channel);
                }
                return answer(OK, "", channels);
            }
            case "GET /apiv2/channels/osd":
            case "GET /apiv2/channels/info": {
                JsonObject channel = channel(params.get("channel_number"));
                if (channel == null) return answer(NOT_FOUND, "Unknown channel", new JsonArray());
                return answer(OK, "", nowAndNext(channel, call.endsWith("osd")));
            }
            case "POST /apiv2/channels/favorite": {
                JsonObject channel = channel(params.get("channel_number"));
                String favorite = params.get("favorite");
                if (channel == null || !("0".equals(favorite) || "1".equals(favorite))) {
                    return answer(REFUSED, "Can't change this favourite", new JsonArray());
                }
                channel.addProperty("favorite_channel", favorite);
                return answer(OK, "", new JsonArray());
            }
            default:
                return answer(NOT_FOUND, "No such call: " + call, new JsonArray());
        }
    }

    private JsonObject channel(String number) {
        for (JsonElement channel : seed.getAsJsonArray("channels")) {
            if (channel.getAsJsonObject().get("channel_number").getAsString().equals(number)) return channel.getAsJsonObject();
        }
        return null;
    }

    /**
     * The programme on now and the next one: the channel's programmes laid end to end, over and
     * over, from local midnight. The osd form gives UTC ISO times, the other local ones.
     */
    private static JsonArray nowAndNext(JsonObject channel, boolean osd) {
        JsonArray programmes = channel.getAsJsonArray("programmes");
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long now = System.currentTimeMillis();
        long start = midnight.getTimeInMillis();
        int index = 0;
        while (start + minutes(programmes, index) * 60000L <= now) {
            start += minutes(programmes, index++) * 60000L;
        }
        SimpleDateFormat format = osd
                ? new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                : new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
        if (osd) format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonArray result = new JsonArray();
        for (int i = index; i < index + 2; i++) {
            long end = start + minutes(programmes, i) * 60000L;
            JsonObject programme = new JsonObject();
            programme.addProperty("id", channel.get("channel_number").getAsInt() * 1000 + i);
            programme.addProperty("title", programmes.get(i % programmes.size()).getAsJsonObject().get("title").getAsString());
            programme.addProperty(osd ? "program_start" : "programstart", format.format(start));
            programme.addProperty(osd ? "program_end" : "programend", format.format(end));
            result.add(programme);
            start = end;
        }
        return result;
    }

    private static int minutes(JsonArray programmes, int index) {
        return programmes.get(index % programmes.size()).getAsJsonObject().get("minutes").getAsInt();
    }
}
