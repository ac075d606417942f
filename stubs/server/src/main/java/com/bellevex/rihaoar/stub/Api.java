package com.bellevex.rihaoar.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Part of the stand-in backend server: the app's API under /ar_holographic. A request carries one field
 * `content` (form body of a POST, or query of a GET) = Base64(DES/ECB/PKCS5Padding(JSON of the
 * parameters), key "YOUR_KEY"); a POST without a body has no parameters. The answer is
 * {state, msg, data, array}: state 1 = success, 2 = refused with a message the app shows.
 * The news and share pages are plain HTML (GET, plain query).
 */
class Api {
    private static final String DES_KEY = "YOUR_KEY";
    private static final long CODE_LIFETIME = 10 * 60_000L;
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZONE);
    private static final Gson GSON = new Gson();

    interface Endpoint {
        Map<String, Object> call(Params p);
    }

    private final Store store;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Random random = new SecureRandom();

    Api(Store store, Oss oss) {
        this.store = store;
        routes.put("/front/sms/Msms/addSms", p -> sendCode(p, false));
        routes.put("/front/sms/Msms/regisEmail", p -> sendCode(p, true));
        routes.put("/front/sys/Muser/registerUser", this::register);
        routes.put("/front/sys/Muser/login", this::login);
        routes.put("/front/sys/Muser/resetPwd", this::resetPwd);
        routes.put("/front/sys/Muser/editUserInfo", this::editUser);
        routes.put("/front/sys/Muser/userInfo", this::userInfo);
        routes.put("/front/tag/Mtag/getTaglist", p -> list("获取成功", store.data.tags));
        routes.put("/front/arfile/Mfile/getFileListWithTag", this::fileList);
        routes.put("/front/banner/Mbanner/getBannerlist", this::banners);
        routes.put("/front/arfile/Mfile/getRecommendedFiles", this::recommends);
        routes.put("/front/arfile/Mfile/getFileDetail", this::fileDetail);
        routes.put("/front/comment/Mcomment/getComList", this::comments);
        routes.put("/front/comment/Mcomment/addComment", this::addComment);
        routes.put("/front/comment/Mcomment/delComment", this::delComment);
        routes.put("/front/favourite/Mfavourite/addFavourite", this::addFavourite);
        routes.put("/front/favourite/Mfavourite/cancelFavourite", this::cancelFavourite);
        routes.put("/front/arfile/Mfile/getFavouriteFiles", this::favourites);
        routes.put("/front/precord/Mprecord/addPrecord", this::addPlay);
        routes.put("/front/arfile/Mfile/getPrecordList", this::plays);
        routes.put("/front/appmr/checkVersion", this::checkVersion);
        routes.put("/front/AliyunOSS/getTokenW", p -> ok("获取成功", oss.issueKey()));
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/ar_holographic".length());
        Map<String, String> query = StubServer.query(ex.getRequestURI().getRawQuery());
        if (path.equals("/front/news/Mnews/view")) {
            newsPage(ex, query.get("newsId"));
            return;
        }
        if (path.equals("/front/arfile/Mfile/share")) {
            sharePage(ex, query.get("fileId"));
            return;
        }
        Endpoint endpoint = routes.get(path);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (endpoint == null) {
            json(ex, 404, reply(0, "接口不存在"));
            return;
        }
        String content = StubServer.query(body).getOrDefault("content", query.get("content"));
        JsonObject params;
        try {
            params = content == null ? new JsonObject() : JsonParser.parseString(decrypt(content)).getAsJsonObject();
        } catch (Exception e) {
            json(ex, 200, reply(0, "请求参数错误"));
            return;
        }
        Map<String, Object> result;
        synchronized (store) {
            result = endpoint.call(new Params(params));
        }
        json(ex, 200, result);
    }

    /** 与 app 的 Algorithm.DesEncrypt 相反：Base64 解码后 DES/ECB/PKCS5Padding 解密 */
    static String decrypt(String content) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
        return new String(c.doFinal(Base64.getDecoder().decode(content.trim())), StandardCharsets.UTF_8);
    }

    /** 参数读取：数字、布尔和字符串都可能以 JSON 的任一形式到来 */
    static class Params {
        private final JsonObject o;

        Params(JsonObject o) {
            this.o = o;
        }

        String str(String k) {
            JsonElement e = o.get(k);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        boolean has(String k) {
            return str(k) != null;
        }

        long num(String k, long def) {
            String s = str(k);
            try {
                return s == null || s.isBlank() ? def : new BigDecimal(s.trim()).longValue();
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int integer(String k, int def) {
            return (int) num(k, def);
        }

        boolean flag(String k) {
            return "true".equalsIgnoreCase(str(k)) || "1".equals(str(k));
        }
    }

    // ---------- 应答 ----------

    private static Map<String, Object> reply(int state, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("state", state);
        r.put("msg", msg);
        return r;
    }

    private static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> r = reply(1, msg);
        if (data != null) {
            r.put("data", data);
        }
        return r;
    }

    private static Map<String, Object> list(String msg, List<?> array) {
        Map<String, Object> r = reply(1, msg);
        r.put("array", array);
        return r;
    }

    private static Map<String, Object> fail(String msg) {
        return reply(2, msg);
    }

    private static void json(HttpExchange ex, int status, Map<String, Object> result) throws IOException {
        StubServer.send(ex, status, "application/json;charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---------- 用户 ----------

    private Map<String, Object> userView(Store.Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("name", a.name);
        m.put("photo", a.photo);
        m.put("gender", a.gender);
        m.put("sign", a.sign);
        return m;
    }

    private static String codeKey(String account, boolean reset) {
        return account + (reset ? "|reset" : "|register");
    }

    /** businessType：1 手机注册，2 邮箱注册，4 手机找回密码，5 邮箱找回密码 */
    private Map<String, Object> sendCode(Params p, boolean email) {
        String account = p.str(email ? "smsContent" : "phone");
        int type = p.integer("businessType", 0);
        boolean reset = type == 4 || type == 5;
        if (account == null || !account.trim().matches(email ? "[^@\\s]+@[^@\\s]+\\.[^@\\s]+" : "1\\d{10}")) {
            return fail(email ? "邮箱格式不正确" : "手机号格式不正确");
        }
        account = account.trim();
        if (type != 1 && type != 2 && !reset) {
            return fail("业务类型错误");
        }
        Store.Account a = store.account(account);
        if (!reset && a != null) {
            return fail("该账号已注册，请直接登录");
        }
        if (reset && a == null) {
            return fail("该账号未注册");
        }
        Store.Code c = new Store.Code();
        c.code = String.format("%06d", random.nextInt(1_000_000));
        c.expires = System.currentTimeMillis() + CODE_LIFETIME;
        store.state.codes.put(codeKey(account, reset), c);
        store.save();
        // The code is only printed to standard output. No SMS or email is sent, so the person
        // copies it from the server log to finish registering or resetting a password.
        System.out.println("OUTBOX to " + account + ": 验证码 " + c.code + "（" + (reset ? "找回密码" : "注册") + "，10分钟内有效）");
        return ok("验证码已发送", null);
    }

    /** 验证码正确且未过期则用掉它 */
    private boolean useCode(String account, boolean reset, String code) {
        Store.Code c = store.state.codes.get(codeKey(account, reset));
        if (c == null || c.expires < System.currentTimeMillis() || !c.code.equals(code == null ? "" : code.trim())) {
            return false;
        }
        store.state.codes.remove(codeKey(account, reset));
        return true;
    }

    private Map<String, Object> register(Params p) {
        boolean email = p.integer("businessType", 1) == 2;
        String account = p.str(email ? "email" : "phone");
        String password = p.str("password");
        if (isEmpty(account)) {
            return fail("请输入手机号或邮箱");
        }
        account = account.trim();
        if (isEmpty(password)) {
            return fail("请输入密码");
        }
        if (store.account(account) != null) {
            return fail("该账号已注册，请直接登录");
        }
        if (!useCode(account, false, p.str("smsCode"))) {
            return fail("验证码错误或已过期");
        }
        Store.Account a = store.newAccount(email ? null : account, email ? account : null, password);
        store.save();
        return ok("注册成功", userView(a));
    }

    /** businessType：1 手机号+密码，2 邮箱+密码，3 第三方（mobile 为第三方 uid） */
    private Map<String, Object> login(Params p) {
        int type = p.integer("businessType", 0);
        if (type == 3) {
            String uid = p.str("mobile");
            if (isEmpty(uid)) {
                return fail("第三方授权失败");
            }
            Store.Account a = store.state.users.stream().filter(u -> uid.equals(u.thirdUid)).findFirst().orElse(null);
            if (a == null) {
                a = store.newAccount(null, null, null);
                a.thirdUid = uid;
                if (!isEmpty(p.str("thirdName"))) {
                    a.name = p.str("thirdName");
                }
                a.photo = p.str("thirdHead");
                store.save();
            }
            return ok("登录成功", userView(a));
        }
        String account = p.str(type == 2 ? "email" : "phone");
        if (isEmpty(account)) {
            return fail("请输入账号");
        }
        Store.Account a = store.account(account.trim());
        if (a == null) {
            return fail("账号不存在，请先注册");
        }
        String password = p.str("password");
        if (a.pwdHash == null || !a.pwdHash.equals(Store.sha256(password == null ? "" : password))) {
            return fail("密码错误，请重新输入");
        }
        return ok("登录成功", userView(a));
    }

    private Map<String, Object> resetPwd(Params p) {
        String account = p.str(p.integer("businessType", 4) == 5 ? "email" : "phone");
        String password = p.str("password");
        if (isEmpty(account)) {
            return fail("请输入手机号或邮箱");
        }
        Store.Account a = store.account(account.trim());
        if (a == null) {
            return fail("该账号未注册");
        }
        if (isEmpty(password)) {
            return fail("请输入新密码");
        }
        if (!useCode(account.trim(), true, p.str("smsCode"))) {
            return fail("验证码错误或已过期");
        }
        a.pwdHash = Store.sha256(password);
        store.save();
        return ok("密码重置成功", null);
    }

    private Map<String, Object> editUser(Params p) {
        Store.Account a = store.user(p.str("id"));
        if (a == null) {
            return fail("用户不存在，请重新登录");
        }
        if (p.has("name")) {
            if (isEmpty(p.str("name"))) {
                return fail("昵称不能为空");
            }
            a.name = p.str("name").trim();
        }
        if (p.has("gender")) {
            int g = p.integer("gender", 0);
            if (g != 1 && g != 2) {
                return fail("性别参数错误");
            }
            a.gender = g;
        }
        if (p.has("sign")) {
            a.sign = p.str("sign");
        }
        if (p.has("photo")) {
            a.photo = p.str("photo");
        }
        store.save();
        return ok("修改成功", userView(a));
    }

    private Map<String, Object> userInfo(Params p) {
        Store.Account a = store.user(p.str("id"));
        return a == null ? fail("用户不存在") : ok("获取成功", userView(a));
    }

    // ---------- 内容 ----------

    /** Combination 的字段；userId 不为空时带上该用户的收藏状态 */
    private Map<String, Object> fileView(Store.FileItem f, String userId) {
        Store.Tag tag = store.tag(f.tags);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("fileId", f.fileId);
        m.put("name", f.name);
        m.put("nameE", f.nameE);
        m.put("coverUrl", store.objectUrl(Store.coverKey(f)));
        m.put("ossUrl", store.objectUrl(Store.contentKey(f)));
        m.put("description", f.description);
        m.put("descriptionE", f.descriptionE);
        m.put("type", f.type);
        m.put("tags", f.tags);
        m.put("tagName", tag == null ? null : tag.name);
        m.put("status", f.status);
        m.put("ptimes", f.ptimes);
        m.put("comtimes", f.comtimes);
        m.put("ctime", f.ctime);
        m.put("favor", userId != null && mark(store.state.favourites, userId, f.fileId) != null);
        return m;
    }

    private static Store.Mark mark(List<Store.Mark> marks, String userId, int fileId) {
        return marks.stream().filter(m -> m.userId.equals(userId) && m.fileId == fileId).findFirst().orElse(null);
    }

    /**
     * 按标签 tags 或关键字 keyword（中英文名包含）查文件，每页 rows 条（默认 10）。
     * more=true 时 offset 是已显示的最后一页首项的序号（从 1 起：1、11、21…，见 FindFragment），
     * 所以跳过 offset-1+rows 条。
     */
    private Map<String, Object> fileList(Params p) {
        int tag = p.integer("tags", 0);
        String keyword = p.str("keyword");
        if (keyword != null && keyword.isBlank()) {
            return list("获取成功", new ArrayList<>());
        }
        String k = keyword == null ? null : keyword.trim().toLowerCase();
        int rows = p.integer("rows", 10);
        int skip = p.flag("more") ? Math.max(0, p.integer("offset", 1) - 1 + rows) : 0;
        List<Object> out = store.state.files.stream()
                .filter(f -> tag == 0 || f.tags == tag)
                .filter(f -> k == null || f.name.toLowerCase().contains(k)
                        || (f.nameE != null && f.nameE.toLowerCase().contains(k)))
                .sorted(Comparator.comparingInt(f -> f.fileId))
                .skip(skip).limit(rows)
                .map(f -> fileView(f, null)).collect(Collectors.toList());
        return list("获取成功", out);
    }

    private Map<String, Object> banners(Params p) {
        int tag = p.integer("tag", 0);
        List<Object> out = new ArrayList<>();
        for (Store.Banner b : store.data.banners) {
            Store.FileItem f = store.file(b.fileId);
            if ((tag == 0 || b.tag == tag) && f != null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("fileId", f.fileId);
                m.put("type", f.type);
                m.put("coverUrl", store.objectUrl(Store.coverKey(f)));
                out.add(m);
            }
        }
        return list("获取成功", out);
    }

    private static long newsTime(Store.News n) {
        return LocalDate.parse(n.date).atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    /** RecommendBean：type 1/2 为内容（fId），3 为资讯（newsId） */
    private Map<String, Object> recommends(Params p) {
        List<Object> out = new ArrayList<>();
        for (Store.Recommend r : store.data.recommends) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("recommendId", out.size() + 1);
            long time;
            if (r.newsId != 0) {
                Store.News n = store.news(r.newsId);
                if (n == null) {
                    continue;
                }
                time = newsTime(n);
                m.put("newsId", n.newsId);
                m.put("type", 3);
                m.put("title", n.title);
                m.put("nameE", n.titleE);
                m.put("coverUrl", store.objectUrl(Store.newsCoverKey(n)));
                m.put("description", n.description);
                m.put("descriptionE", n.descriptionE);
                m.put("typeName", "资讯");
            } else {
                Store.FileItem f = store.file(r.fileId);
                if (f == null) {
                    continue;
                }
                time = f.ctime;
                m.put("fId", f.fileId);
                m.put("type", f.type);
                m.put("title", f.name);
                m.put("nameE", f.nameE);
                m.put("coverUrl", store.objectUrl(Store.coverKey(f)));
                m.put("description", f.description);
                m.put("descriptionE", f.descriptionE);
                m.put("ptimes", f.ptimes);
                m.put("typeName", f.type == 1 ? "视频" : "模型");
            }
            m.put("ptime", time);
            m.put("ctime", time);
            m.put("ptimeString", TIME.format(Instant.ofEpochMilli(time)));
            m.put("ctimeString", TIME.format(Instant.ofEpochMilli(time)));
            out.add(m);
        }
        return list("获取成功", out);
    }

    private Map<String, Object> fileDetail(Params p) {
        Store.FileItem f = store.file(p.integer("fileId", 0));
        if (f == null) {
            return fail("内容不存在或已删除");
        }
        String userId = p.str("creatorId");
        return ok("获取成功", fileView(f, isEmpty(userId) ? null : userId));
    }

    // ---------- 评论、收藏、播放记录 ----------

    private Map<String, Object> comments(Params p) {
        int fileId = p.integer("fileId", 0);
        if (store.file(fileId) == null) {
            return fail("内容不存在或已删除");
        }
        List<Object> out = store.state.comments.stream()
                .filter(c -> c.fileId == fileId)
                .sorted(Comparator.comparingLong((Store.CommentRec c) -> c.ctime).reversed())
                .map(c -> {
                    Store.Account a = store.user(c.creatorId);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("commentId", c.commentId);
                    m.put("fileId", c.fileId);
                    m.put("creatorId", c.creatorId);
                    m.put("name", a == null ? null : a.name);
                    m.put("photo", a == null ? null : a.photo);
                    m.put("content", c.content);
                    m.put("ctime", c.ctime);
                    return m;
                }).collect(Collectors.toList());
        return list("获取成功", out);
    }

    private Map<String, Object> addComment(Params p) {
        Store.Account a = store.user(p.str("creatorId"));
        if (a == null) {
            return fail("请先登录");
        }
        Store.FileItem f = store.file(p.integer("fileId", 0));
        if (f == null) {
            return fail("内容不存在或已删除");
        }
        if (isEmpty(p.str("content"))) {
            return fail("评论内容不能为空");
        }
        Store.CommentRec c = new Store.CommentRec();
        c.commentId = store.state.nextCommentId++;
        c.fileId = f.fileId;
        c.creatorId = a.id;
        c.content = p.str("content").trim();
        c.ctime = store.now();
        store.state.comments.add(c);
        f.comtimes++;
        store.save();
        return ok("评论成功", null);
    }

    private Map<String, Object> delComment(Params p) {
        int id = p.integer("commentId", 0);
        Store.CommentRec c = store.state.comments.stream().filter(x -> x.commentId == id).findFirst().orElse(null);
        if (c == null) {
            return fail("评论不存在");
        }
        String userId = p.str("creatorId");
        if (!isEmpty(userId) && !userId.equals(c.creatorId)) {
            return fail("只能删除自己的评论");
        }
        store.state.comments.remove(c);
        Store.FileItem f = store.file(c.fileId);
        if (f != null) {
            f.comtimes = Math.max(0, f.comtimes - 1);
        }
        store.save();
        return ok("删除成功", null);
    }

    private Map<String, Object> addFavourite(Params p) {
        Store.Account a = store.user(p.str("sysuserId"));
        if (a == null) {
            return fail("请先登录");
        }
        Store.FileItem f = store.file(p.integer("fileId", 0));
        if (f == null) {
            return fail("内容不存在或已删除");
        }
        if (mark(store.state.favourites, a.id, f.fileId) != null) {
            return fail("已经收藏过了");
        }
        store.state.favourites.add(new Store.Mark(a.id, f.fileId, store.now()));
        store.save();
        return ok("收藏成功", null);
    }

    private Map<String, Object> cancelFavourite(Params p) {
        Store.Mark m = mark(store.state.favourites, p.str("sysuserId"), p.integer("fileId", 0));
        if (m == null) {
            return fail("还没有收藏该内容");
        }
        store.state.favourites.remove(m);
        store.save();
        return ok("已取消收藏", null);
    }

    /** 收藏列表，新的在前；more=true 时 curindex 是上一页最后一项的 ctime（收藏时间） */
    private Map<String, Object> favourites(Params p) {
        Store.Account a = store.user(p.str("sysuserId"));
        if (a == null) {
            return fail("请先登录");
        }
        long cursor = p.flag("more") ? p.num("curindex", Long.MAX_VALUE) : Long.MAX_VALUE;
        return list("获取成功", page(store.state.favourites, a.id, m -> m.ctime < cursor, 0, p.integer("rows", 10)));
    }

    private Map<String, Object> addPlay(Params p) {
        Store.FileItem f = store.file(p.integer("fileId", 0));
        if (f == null) {
            return fail("内容不存在或已删除");
        }
        f.ptimes++;
        Store.Account a = store.user(p.str("creatorId"));
        if (a != null) {
            store.state.plays.remove(mark(store.state.plays, a.id, f.fileId));
            store.state.plays.add(new Store.Mark(a.id, f.fileId, store.now()));
        }
        store.save();
        return ok("已记录播放", null);
    }

    /** 播放记录，最近的在前；more=true 时跳过 offset 条（见 HistoryActivity：10、20…） */
    private Map<String, Object> plays(Params p) {
        Store.Account a = store.user(p.str("creatorId"));
        if (a == null) {
            return fail("请先登录");
        }
        boolean more = p.flag("more");
        if (!more && mark(store.state.plays, a.id) == null) {
            // 没有任何记录时不带 array，HistoryActivity 据此提示
            return ok("暂无播放记录", null);
        }
        int skip = more ? Math.max(0, p.integer("offset", 0)) : 0;
        return list("获取成功", page(store.state.plays, a.id, m -> true, skip, p.integer("rows", 10)));
    }

    private static Store.Mark mark(List<Store.Mark> marks, String userId) {
        return marks.stream().filter(m -> m.userId.equals(userId)).findFirst().orElse(null);
    }

    /** 某用户的收藏或播放记录，按时间倒序分页，文件的 ctime 换成记录的时间 */
    private List<Object> page(List<Store.Mark> marks, String userId, Predicate<Store.Mark> keep,
                              int skip, int rows) {
        return marks.stream()
                .filter(m -> m.userId.equals(userId) && keep.test(m) && store.file(m.fileId) != null)
                .sorted(Comparator.comparingLong((Store.Mark m) -> m.ctime).reversed())
                .skip(skip).limit(rows)
                .map(m -> {
                    Map<String, Object> v = fileView(store.file(m.fileId), userId);
                    v.put("ctime", m.ctime);
                    return v;
                }).collect(Collectors.toList());
    }

    // ---------- 版本检查 ----------

    /** updateNeed：0 已是最新（appVersion >= latest），2 可选更新（>= min），1 强制更新 */
    private Map<String, Object> checkVersion(Params p) {
        Store.Version v = store.data.version;
        int min = Math.max(v.min, Integer.getInteger("version.min", 0));
        int latest = Math.max(Math.max(v.latest, Integer.getInteger("version.latest", 0)), min);
        int sent = p.integer("appVersion", 0);
        int need = sent >= latest ? 0 : sent >= min ? 2 : 1;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("appPath", store.publicUrl + "/file/app-" + latest + ".apk");
        m.put("updateNeed", need);
        m.put("updateInfo", v.updateInfo);
        m.put("updateInfoE", v.updateInfoE);
        return ok(need == 0 ? "已是最新版本" : "发现新版本", m);
    }

    // ---------- 网页 ----------

    private void newsPage(HttpExchange ex, String id) throws IOException {
        Store.News n;
        synchronized (store) {
            n = id == null || !id.matches("\\d+") ? null : store.news(Integer.parseInt(id));
        }
        if (n == null) {
            html(ex, 404, "资讯不存在", "<p>资讯不存在或已删除。</p>");
            return;
        }
        StringBuilder b = new StringBuilder();
        b.append("<p style=\"color:#888\">").append(n.date).append("</p>");
        b.append("<img src=\"").append(store.objectUrl(Store.newsCoverKey(n))).append("\" style=\"width:100%\">");
        for (String para : n.body) {
            b.append("<p>").append(StubServer.escape(para)).append("</p>");
        }
        html(ex, 200, n.title, b.toString());
    }

    private void sharePage(HttpExchange ex, String id) throws IOException {
        Store.FileItem f;
        synchronized (store) {
            f = id == null || !id.matches("\\d+") ? null : store.file(Integer.parseInt(id));
        }
        if (f == null) {
            html(ex, 404, "内容不存在", "<p>内容不存在或已删除。</p>");
            return;
        }
        String b = "<p style=\"color:#888\">" + StubServer.escape(f.nameE) + "</p>"
                + "<img src=\"" + store.objectUrl(Store.coverKey(f)) + "\" style=\"width:100%\">"
                + "<p>" + StubServer.escape(f.description) + "</p>"
                + "<p style=\"color:#888\">播放 " + f.ptimes + " 次 · 评论 " + f.comtimes + " 条</p>"
                + "<p><a href=\"" + store.objectUrl(Store.contentKey(f)) + "\">下载内容</a></p>";
        html(ex, 200, f.name, b);
    }

    private static void html(HttpExchange ex, int status, String title, String body) throws IOException {
        String page = "<!DOCTYPE html>\n<html lang=\"zh\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + StubServer.escape(title)
                + "</title></head>\n<body style=\"font-family:sans-serif;margin:16px\"><h2>" + StubServer.escape(title)
                + "</h2>\n" + body + "\n</body></html>\n";
        StubServer.send(ex, status, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
