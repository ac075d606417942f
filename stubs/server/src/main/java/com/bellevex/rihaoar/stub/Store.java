/*
 * Loads the read-only seed data and the mutable state, adds seed users (on a fresh start) and any
 * new seed files to the state, and persists it by writing a temporary file that is then atomically
 * moved over state.json.
 */
package com.bellevex.rihaoar.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in backend server (the app's real backend can't be had): the seed data read from
 * data.json and the server's state (users, files, comments, favourites, play records, codes, OSS keys),
 * written to state.json after each change so that it survives a restart. Callers lock on the Store.
 */
class Store {
    static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    // 种子内容的创建时间从 2024-01-01 00:00 (+08:00) 起，每个文件晚一天
    private static final long SEED_TIME = 1704038400000L;

    /** data.json：只读的种子数据 */
    static class Data {
        Version version;
        List<Tag> tags;
        List<FileItem> files;
        List<Banner> banners;
        List<Recommend> recommends;
        List<News> news;
        List<SeedUser> users;
        Map<String, JsonElement> games;
    }

    static class Version {
        int latest, min;
        String updateInfo, updateInfoE;
    }

    static class Tag {
        int tagId;
        String name, spell;
    }

    static class Banner {
        int tag, fileId;
    }

    /** 推荐项：fileId 指向内容，newsId 指向资讯 */
    static class Recommend {
        int fileId, newsId;
    }

    static class News {
        int newsId;
        String date;   // yyyy-MM-dd
        String title, titleE, description, descriptionE;
        List<String> body;
    }

    static class SeedUser {
        String phone, email, password, name, sign;
        int gender;
    }

    /** state.json：运行中会变的状态 */
    static class State {
        int nextUserId = 1, nextCommentId = 1;
        long lastTime;
        List<Account> users = new ArrayList<>();
        List<FileItem> files = new ArrayList<>();
        List<CommentRec> comments = new ArrayList<>();
        List<Mark> favourites = new ArrayList<>();
        List<Mark> plays = new ArrayList<>();
        Map<String, Code> codes = new HashMap<>();
        Map<String, Key> keys = new HashMap<>();
    }

    static class Account {
        String id, name, photo, sign, phone, email, thirdUid, pwdHash;
        int gender;
    }

    static class FileItem {
        int fileId, type, tags, status = 1, ptimes, comtimes;
        String name, nameE, description, descriptionE;
        long ctime;
    }

    static class CommentRec {
        int commentId, fileId;
        String creatorId, content;
        long ctime;
    }

    /** 收藏或播放记录：某用户在 ctime 时对某文件 */
    static class Mark {
        String userId;
        int fileId;
        long ctime;

        Mark(String userId, int fileId, long ctime) {
            this.userId = userId;
            this.fileId = fileId;
            this.ctime = ctime;
        }
    }

    static class Code {
        String code;
        long expires;
    }

    /** 临时访问密钥 (STS) */
    static class Key {
        String secret, token;
        long expires;
    }

    final Data data;
    final State state;
    final String publicUrl;
    private final Path stateFile;

    private Store(Data data, State state, String publicUrl, Path stateFile) {
        this.data = data;
        this.state = state;
        this.publicUrl = publicUrl;
        this.stateFile = stateFile;
    }

    static Store open(Path dataFile, Path stateDir, String publicUrl) throws IOException {
        Data data = GSON.fromJson(Files.readString(dataFile), Data.class);
        Files.createDirectories(stateDir);
        Path stateFile = stateDir.resolve("state.json");
        boolean fresh = !Files.exists(stateFile);
        State state = fresh ? new State() : GSON.fromJson(Files.readString(stateFile), State.class);
        Store store = new Store(data, state, publicUrl, stateFile);
        if (fresh) {
            for (SeedUser u : data.users) {
                Account a = store.newAccount(u.phone, u.email, u.password);
                a.name = u.name;
                a.gender = u.gender;
                a.sign = u.sign;
            }
        }
        // data.json 中新加的文件也并入状态
        for (FileItem f : data.files) {
            if (store.file(f.fileId) == null) {
                f.ctime = SEED_TIME + f.fileId * 86400000L;
                state.files.add(f);
            }
        }
        store.save();
        return store;
    }

    void save() {
        try {
            Path tmp = stateFile.resolveSibling("state.json.tmp");
            Files.writeString(tmp, GSON.toJson(state));
            Files.move(tmp, stateFile, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new RuntimeException("cannot save state", e);
        }
    }

    /** 严格递增的毫秒时间，收藏列表以它为游标分页 */
    long now() {
        state.lastTime = Math.max(System.currentTimeMillis(), state.lastTime + 1);
        return state.lastTime;
    }

    Account newAccount(String phone, String email, String password) {
        Account a = new Account();
        a.id = String.valueOf(state.nextUserId++);
        a.phone = phone;
        a.email = email;
        a.pwdHash = password == null ? null : sha256(password);
        String account = phone != null ? phone : email;
        a.name = account == null ? "用户" + a.id
                : account.contains("@") ? account.substring(0, account.indexOf('@'))
                : "用户" + account.substring(Math.max(0, account.length() - 4));
        state.users.add(a);
        return a;
    }

    Account user(String id) {
        return state.users.stream().filter(a -> a.id.equals(id)).findFirst().orElse(null);
    }

    /** 按手机号或邮箱找账号 */
    Account account(String phoneOrEmail) {
        return state.users.stream().filter(a -> phoneOrEmail.equals(a.phone) || phoneOrEmail.equals(a.email))
                .findFirst().orElse(null);
    }

    FileItem file(int fileId) {
        return state.files.stream().filter(f -> f.fileId == fileId).findFirst().orElse(null);
    }

    Tag tag(int tagId) {
        return data.tags.stream().filter(t -> t.tagId == tagId).findFirst().orElse(null);
    }

    News news(int newsId) {
        return data.news.stream().filter(n -> n.newsId == newsId).findFirst().orElse(null);
    }

    // 桶里的对象名：封面和内容按文件编号命名
    static String coverKey(FileItem f) {
        return String.format("cover/file%02d.png", f.fileId);
    }

    static String contentKey(FileItem f) {
        return String.format("content/file%02d%s", f.fileId, f.type == 1 ? ".mp4" : ".hrpackage");
    }

    static String newsCoverKey(News n) {
        return String.format("cover/news%02d.png", n.newsId);
    }

    /** 桶中对象的公开地址 */
    String objectUrl(String key) {
        return publicUrl + "/" + Oss.BUCKET + "/" + key;
    }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
