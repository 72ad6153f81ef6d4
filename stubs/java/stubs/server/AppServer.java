/*
 * Stand-in for the app's server, which cannot be had: it answers every call that the app makes
 * (JSON with code 200, 500 with a message, or 600 for a token that is not valid) from the state in
 * ServerState, and serves the article, invitation, help and promotion pages and the article icons.
 * It listens on 127.0.0.1, http on port 80 and https on 443 with the certificate in
 * stubs/server.p12; the JVM that runs the app resolves the app's host names to it through
 * stubs/hosts. Tests and the start command start it in their own JVM.
 */
package stubs.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AppServer {
    private static final Pattern ICON = Pattern.compile("/icon/([\\w-]+)\\.png");
    private static final Pattern ARTICLE_PAGE = Pattern.compile("/article/(\\d+)/(\\d+)");
    private static final Pattern INVITE_PAGE = Pattern.compile("/friend/(\\d+)/invite");
    private static final Pattern SHARE = Pattern.compile("/share/(\\d+)");
    private static AppServer running;

    private ServerState state;
    private final Gson gson = new Gson();
    /** "http" or "https": how each call ("GET /user/login") came last. */
    private final Map<String, String> schemes = new ConcurrentHashMap<>();

    private AppServer(ServerState state) {
        this.state = state;
    }

    /** Starts the server once for this JVM, from the files in stubs/, and returns it. */
    public static synchronized AppServer start() throws Exception {
        if (running == null) {
            AppServer server = new AppServer(new ServerState(Paths.get("stubs/data/articles.json")));
            InetAddress local = InetAddress.getByName("127.0.0.1");
            HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer each : new HttpServer[]{http, https}) {
                each.createContext("/", server::handle);
                each.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread thread = new Thread(r, "stand-in server");
                    thread.setDaemon(true);
                    return thread;
                }));
                each.start();
            }
            running = server;
        }
        return running;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get("stubs/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    // --- what a test or the start command may ask of the stand-in

    /** Forgets all accounts and records and reloads the articles from the data file. */
    public synchronized void reset() throws IOException {
        state = new ServerState(Paths.get("stubs/data/articles.json"));
        schemes.clear();
    }

    /** "http" or "https", as the call last came, or null if it never came. */
    public String scheme(String call) {
        return schemes.get(call);
    }

    /** The text-message code last sent for "reg" or "reset" to a phone, as its log shows it. */
    public String smsCode(String purpose, String phone) {
        return state.smsCode(purpose, phone);
    }

    /** Registers an account directly and returns a new login token for it. */
    public String addUser(String phone, String pwd) {
        ServerState.User user = state.user(phone);
        return state.login(user != null ? user : state.register(phone, pwd));
    }

    public int uid(String phone) {
        return state.user(phone).uid;
    }

    public void setShow(String phone, int show) {
        state.user(phone).show = show;
    }

    /** Adds an article of a type, newer than all others, and returns its id. */
    public int publish(String type, String title, String ltype) {
        ServerState.Article article = new ServerState.Article();
        article.type = type;
        article.title = title;
        article.keyword = type;
        article.icon = "http://api.backend.example/icon/new.png";
        article.social = "wx,wxf";
        article.sprice = 0.5;
        article.ltype = ltype;
        state.publish(article);
        return article.id;
    }

    // --- requests

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            params.putAll(parse(body.toString(StandardCharsets.UTF_8.name())));
            String method = exchange.getRequestMethod();
            schemes.put(method + " " + path, exchange instanceof HttpsExchange ? "https" : "http");
            Matcher matcher;
            if ((matcher = ICON.matcher(path)).matches()) {
                send(exchange, 200, "image/png", icon(matcher.group(1)));
            } else if ((matcher = ARTICLE_PAGE.matcher(path)).matches()) {
                page(exchange, articlePage(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2))));
            } else if ((matcher = INVITE_PAGE.matcher(path)).matches()) {
                page(exchange, "<h2>邀请好友</h2><p>好友邀请你一起读文章、分享赚钱。</p><p>邀请人编号：" + matcher.group(1) + "</p>");
            } else if (path.equals("/help")) {
                page(exchange, "<h2>帮助</h2><p>分享文章到微信好友或朋友圈即可获得分享收益；阅读文章可获得阅读收益。</p>"
                        + "<p>收益明细与分享记录可在“我的”页面查看。</p>");
            } else if (path.startsWith("/pc/")) {
                page(exchange, "<h2>推广</h2><p>下载应用，读文章、分享文章，轻松赚零花钱。</p>");
            } else if ((matcher = SHARE.matcher(path)).matches() && method.equals("POST")) {
                json(exchange, share(Integer.parseInt(matcher.group(1)), params));
            } else {
                Map<String, Object> answer = api(method + " " + path, params);
                if (answer == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    json(exchange, answer);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> api(String call, Map<String, String> p) {
        ServerState.User user = state.byToken(p.get("token"));
        switch (call) {
            case "GET /user/login": {
                ServerState.User account = state.user(p.get("phone"));
                if (account == null || !account.pwd.equals(p.get("pwd"))) {
                    return fail("手机号码或密码错误");
                }
                Map<String, Object> answer = ok();
                answer.put("uid", account.uid);
                answer.put("token", state.login(account));
                return answer;
            }
            case "GET /sms/reg":
                if (state.user(p.get("phone")) != null) {
                    return fail("该手机号码已注册");
                }
                return smsSent("reg", p.get("phone"));
            case "POST /user/reg": {
                if (state.user(p.get("phone")) != null) {
                    return fail("该手机号码已注册");
                }
                if (!state.useSms("reg", p.get("phone"), p.get("code"))) {
                    return fail("短信验证码错误");
                }
                state.register(p.get("phone"), p.get("pwd"));
                Map<String, Object> answer = ok();
                answer.put("reg", "ok");
                return answer;
            }
            case "GET /sms/pwd/reset":
                if (state.user(p.get("phone")) == null) {
                    return fail("该手机号码未注册");
                }
                return smsSent("reset", p.get("phone"));
            case "PUT /user/pwd/reset": {
                ServerState.User account = state.user(p.get("phone"));
                if (account == null || !state.useSms("reset", p.get("phone"), p.get("scode"))) {
                    return fail("短信验证码错误");
                }
                state.setPassword(account, p.get("pwd"));
                return state("ok");
            }
            case "PUT /user/pwd/modify":
                if (user == null) {
                    return expired();
                }
                if (!user.pwd.equals(p.get("oldPwd"))) {
                    return fail("旧密码错误");
                }
                state.setPassword(user, p.get("pwd"));
                return state("ok");
            case "GET /article/type": {
                Map<String, Object> answer = ok();
                answer.put("list", state.data.types);
                return answer;
            }
            case "GET /article/list": {
                Map<String, Object> answer = ok();
                String start = p.get("start");
                answer.put("list", state.page(p.get("type"), start == null ? null : Integer.valueOf(start), p.get("direct")));
                return answer;
            }
            default:
                return user == null ? (isUserCall(call) ? expired() : null) : userApi(call, user);
        }
    }

    private static boolean isUserCall(String call) {
        return call.matches("GET /(user/profile|whatsnew|income/in-list|share/list|msg/list)");
    }

    private Map<String, Object> userApi(String call, ServerState.User user) {
        List<ServerState.Record> records = state.records(user);
        Map<String, Object> answer = ok();
        List<Map<String, Object>> lates = new ArrayList<>();
        switch (call) {
            case "GET /user/profile": {
                double balance = 0, yesterday = 0;
                int sharesToday = 0;
                LocalDate today = LocalDate.now();
                for (ServerState.Record record : records) {
                    balance += record.amount;
                    if (record.date.equals(today.minusDays(1))) {
                        yesterday += record.amount;
                    }
                    if (record.share && record.date.equals(today)) {
                        sharesToday++;
                    }
                }
                answer.put("nickname", user.nickname);
                answer.put("balance", money(balance));
                answer.put("yincome", money(yesterday));
                answer.put("tshare", sharesToday);
                answer.put("show", user.show);
                return answer;
            }
            case "GET /whatsnew":
                answer.put("noticeInfos", state.data.notices);
                answer.put("hotArticles", state.ranked(Comparator.comparingInt((ServerState.Article a) -> a.view).reversed(), 5));
                answer.put("latesArticles", state.ranked((a, b) -> b.id - a.id, 5));
                return answer;
            case "GET /income/in-list": {
                double total = 0;
                for (ServerState.Record record : records) {
                    total += record.amount;
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("ptype", record.share ? "分享" : "阅读");
                    item.put("content", "《" + record.article.title + "》");
                    item.put("date", record.date.toString());
                    item.put("amount", record.amount);
                    lates.add(item);
                }
                answer.put("total", money(total) + "元");
                answer.put("lates", lates);
                return answer;
            }
            case "GET /share/list":
                for (ServerState.Record record : records) {
                    if (record.share) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("date", record.date.toString());
                        item.put("content", record.article.title);
                        item.put("social", record.platform);
                        lates.add(item);
                    }
                }
                answer.put("total", String.valueOf(lates.size()));
                answer.put("lates", lates);
                return answer;
            case "GET /msg/list":
                for (ServerState.Record record : records) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("date", record.date.toString());
                    item.put("content", (record.share ? "分享" : "阅读") + "《" + record.article.title + "》获得"
                            + money(record.amount) + "元");
                    lates.add(item);
                }
                answer.put("lates", lates);
                return answer;
            default:
                return null;
        }
    }

    /** A finished share to WeChat credits the article's share price to the user. */
    private Map<String, Object> share(int articleId, Map<String, String> p) {
        ServerState.User user = state.byToken(p.get("token"));
        ServerState.Article article = state.article(articleId);
        if (user == null) {
            return expired();
        }
        if (article == null || !("wx".equals(p.get("platform")) || "wxf".equals(p.get("platform")))) {
            return fail("无法分享该文章");
        }
        ServerState.Record record = state.credit(user, article, true, p.get("platform"));
        Map<String, Object> answer = state("ok");
        answer.put("amount", record.amount);
        answer.put("msg", "分享成功，获得" + money(record.amount) + "元");
        return answer;
    }

    private String articlePage(int uid, int articleId) {
        ServerState.Article article = state.article(articleId);
        if (article == null) {
            return "<h2>文章不存在</h2>";
        }
        ServerState.User user = state.byUid(uid);
        if (user != null) {
            state.read(user, article);
        }
        return "<h2>" + article.title + "</h2><p>" + article.keyword + " · 浏览" + article.view + "次</p>"
                + "<p>这是一篇示例文章的正文。读完后，分享给微信好友或朋友圈即可获得收益。</p>"
                + "<p><button onclick=\"App.wechatShare()\">分享给微信好友</button> "
                + "<button onclick=\"App.momentsShare()\">分享到朋友圈</button></p>";
    }

    private Map<String, Object> smsSent(String purpose, String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("手机号码不正确");
        }
        state.sendSms(purpose, phone);
        return state("ok");
    }

    private static Map<String, Object> ok() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 200);
        answer.put("msg", "成功");
        return answer;
    }

    private static Map<String, Object> state(String value) {
        Map<String, Object> answer = ok();
        answer.put("state", value);
        return answer;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 500);
        answer.put("msg", msg);
        return answer;
    }

    private static Map<String, Object> expired() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 600);
        answer.put("msg", "登录已失效，请重新登录");
        return answer;
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private void json(HttpExchange exchange, Map<String, Object> answer) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void page(HttpExchange exchange, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"></head><body>" + body + "</body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A plain placeholder icon: one solid colour, picked from the name. */
    private static byte[] icon(String name) throws IOException {
        int width = 150, height = 100;
        int rgb = 0x808080 | (name.hashCode() & 0x7f7f7f);
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(typeBytes);
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
