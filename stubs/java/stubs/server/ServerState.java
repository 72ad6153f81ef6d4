/*
 * Stand-in for the app's server, which cannot be had: its state, in memory. Accounts with
 * text-message codes and tokens, the articles of stubs/data/articles.json, and the records of
 * shares and article reads from which income, share records, profile and messages are computed.
 */
package stubs.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class ServerState {
    static final int PAGE = 6;

    static final class Data {
        List<Map<String, Object>> types;
        List<Map<String, Object>> notices;
        List<Article> articles;
    }

    static final class Article {
        int id;
        String type, title, keyword, icon, social, ltype;
        double bprice, sprice;
        int view;
    }

    static final class User {
        int uid;
        String phone, pwd, nickname;
        int show = 1;
    }

    static final class Record {
        int uid;
        boolean share;
        String platform;
        Article article;
        double amount;
        LocalDate date;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<Record> records = new ArrayList<>();
    private final Set<String> readCredited = new HashSet<>();
    private int nextUid = 10001;
    final Data data;

    ServerState(Path dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, Data.class);
        }
    }

    // --- accounts

    synchronized User user(String phone) {
        return users.get(phone);
    }

    synchronized User byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    synchronized User byUid(int uid) {
        for (User user : users.values()) {
            if (user.uid == uid) {
                return user;
            }
        }
        return null;
    }

    /** Makes a six-digit code for one purpose and phone, "sends" it to the log and keeps it. */
    synchronized String sendSms(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(purpose + ":" + phone, code);
        System.out.println("[stand-in server] text message to " + phone + ": " + purpose + " code " + code);
        return code;
    }

    synchronized String smsCode(String purpose, String phone) {
        return smsCodes.get(purpose + ":" + phone);
    }

    /** True when the code matches the one last sent; a used code is gone. */
    synchronized boolean useSms(String purpose, String phone, String code) {
        String key = purpose + ":" + phone;
        if (code == null || !code.equals(smsCodes.get(key))) {
            return false;
        }
        smsCodes.remove(key);
        return true;
    }

    synchronized User register(String phone, String pwd) {
        User user = new User();
        user.uid = nextUid++;
        user.phone = phone;
        user.pwd = pwd;
        user.nickname = "用户" + phone.substring(phone.length() - 4);
        users.put(phone, user);
        return user;
    }

    synchronized String login(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    synchronized void setPassword(User user, String pwd) {
        user.pwd = pwd;
    }

    // --- articles

    synchronized Article article(int id) {
        for (Article article : data.articles) {
            if (article.id == id) {
                return article;
            }
        }
        return null;
    }

    synchronized void publish(Article article) {
        article.id = data.articles.stream().mapToInt(a -> a.id).max().orElse(0) + 1;
        data.articles.add(article);
    }

    /**
     * A page of one type, newest first: the newest ones without a start, those older than start
     * for "up", and those just newer than start for "down".
     */
    synchronized List<Article> page(String type, Integer start, String direct) {
        List<Article> list = new ArrayList<>();
        for (Article article : data.articles) {
            if (article.type.equals(type) && (start == null
                    || ("up".equals(direct) ? article.id < start : article.id > start))) {
                list.add(article);
            }
        }
        if (start != null && "down".equals(direct)) {
            list.sort(Comparator.comparingInt(a -> a.id));
            list = new ArrayList<>(list.subList(0, Math.min(PAGE, list.size())));
        }
        list.sort((a, b) -> b.id - a.id);
        return new ArrayList<>(list.subList(0, Math.min(PAGE, list.size())));
    }

    synchronized List<Article> ranked(Comparator<Article> order, int count) {
        List<Article> list = new ArrayList<>(data.articles);
        list.sort(order);
        return new ArrayList<>(list.subList(0, Math.min(count, list.size())));
    }

    // --- records

    synchronized Record credit(User user, Article article, boolean share, String platform) {
        Record record = new Record();
        record.uid = user.uid;
        record.share = share;
        record.platform = platform;
        record.article = article;
        record.amount = share ? article.sprice : article.bprice;
        record.date = LocalDate.now();
        records.add(record);
        return record;
    }

    /** Credits an article's read price once for each user and article. */
    synchronized void read(User user, Article article) {
        if (article.bprice > 0 && readCredited.add(user.uid + "/" + article.id)) {
            credit(user, article, false, null);
        }
    }

    /** The user's records, newest first. */
    synchronized List<Record> records(User user) {
        List<Record> list = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).uid == user.uid) {
                list.add(records.get(i));
            }
        }
        return list;
    }
}
