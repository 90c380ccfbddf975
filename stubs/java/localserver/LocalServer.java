package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local stand-in for the book servers the app calls and that can't be had here (book info, chapter
 * download, whole-book download, cloud shelf, chapter buying, new-content dots, settings sync,
 * comments, search, typeface, offline-page and app packages). It listens on a free port of 127.0.0.1
 * and answers by the END of the request path, whatever host the app's URL names, so pointing the app's
 * server base (or its transport) at {@link #getBaseUrl()} is all it takes.
 *
 * It serves the books of the folder given at its start ({@link Library}), keeps each account's cloud
 * shelf, reading positions and settings from what the app commits ({@link Accounts}), answers buys as
 * unpaid (a balance of 0) unless a test called {@link #setPaid}, and serves packages from files in
 * sub-folders of the books folder: {@code fonts/<typefaceId>.zip}, {@code offline/update<version>.zip}
 * and {@code app/<packageName>.apk}.
 */
public final class LocalServer {

    private final HttpServer server;
    private final Library library;
    private final Accounts accounts = new Accounts();
    private final Cgi cgi;

    private LocalServer(File booksDir) throws IOException {
        library = new Library(booksDir);
        cgi = new Cgi(library, accounts);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "LocalServer");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts a server on a free port of 127.0.0.1 serving the .txt books of {@code booksDir}. */
    public static LocalServer start(File booksDir) throws IOException {
        LocalServer localServer = new LocalServer(booksDir);
        localServer.server.start();
        return localServer;
    }

    /** {@code http://127.0.0.1:<port>/} */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    /**
     * Test-only: the account has paid for these chapters of the book (all of it when none are given), so
     * they are served, their buy answers success and the whole-book download is given.
     */
    public void setPaid(String account, long bookId, int... chapterIds) {
        accounts.setPaid(account, bookId, chapterIds);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String uin = account(ex, q);
            if (path.endsWith("/readonline")) {
                send(ex, 200, "application/octet-stream", ChapterPackage.build(library, accounts, uin, q));
            } else if (path.endsWith("/querybookinfo")) {
                sendJson(ex, bookInfo(q));
            } else if (path.endsWith("/bookalldowntxt")) {
                sendJson(ex, downloadUrl(uin, q));
            } else if (path.startsWith("/download/") && path.endsWith(".txt")) {
                wholeBook(ex, uin, path);
            } else if (path.endsWith("/cloud/update")) {
                sendJson(ex, cloudList(uin, q));
            } else if (path.endsWith("/cloud/updatebook")) {
                sendJson(ex, cloudPosition(uin, q));
            } else if (path.endsWith("/cloud/commit") || path.endsWith("/cloud/followbooks")) {
                sendJson(ex, cloudCommit(uin, body(ex)));
            } else if (path.endsWith("/reddot/update")) {
                newContent(ex, body(ex));
            } else if (path.endsWith("/bookgift/getlist")) {
                sendJson(ex, gifts(q));
            } else if (path.endsWith("_cgi") && q.containsKey("param")) {
                sendJson(ex, cgi.answer(uin, new JSONObject(q.get("param"))));
            } else if (path.endsWith("/search/tag")) {
                sendJson(ex, cgi.hotWordPage(q.get("next")));
            } else if (path.endsWith("/hotSearchRank")) {
                sendJson(ex, cgi.rank(intOf(q.get("pageNo"), 1), intOf(q.get("pageSize"), 10)));
            } else if (path.endsWith("/search/match")) {
                sendJson(ex, cgi.suggestions(q.get("key"), 10));
            } else if (path.endsWith("/comment/add") && "POST".equals(ex.getRequestMethod())) {
                sendJson(ex, addComment(q, new String(body(ex), StandardCharsets.UTF_8)));
            } else if (path.contains("/fonts/") && path.endsWith(".zip")) {
                sendFile(ex, new File(new File(library.getDir(), "fonts"), lastSegment(path)));
            } else if (path.endsWith("/version.txt")) {
                offlineVersion(ex);
            } else if (path.startsWith("/offline/")) {
                sendFile(ex, new File(new File(library.getDir(), "offline"), lastSegment(path)));
            } else if (path.endsWith("/app") && q.containsKey("packageName")) {
                sendFile(ex, new File(new File(library.getDir(), "app"), q.get("packageName") + ".apk"));
            } else {
                send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- books ----

    /**
     * querybookinfo?bid=: the book's catalogue. The top-level fields are what IReaderPage reads; binfo
     * carries the same in the form online/BookInfo keeps (chapters with seq, title, words, price, isfree
     * and the md5 the changed-chapter check compares).
     */
    private JSONObject bookInfo(Map<String, String> q) throws JSONException {
        Library.Book book = library.book(longOf(q.get("bid")));
        JSONObject json = new JSONObject();
        if (book == null) {
            json.put("retCode", -1);
            json.put("msg", "no such book");
            return json;
        }
        JSONArray chapters = new JSONArray();
        for (Library.Chapter c : book.chapters) {
            JSONObject chapter = new JSONObject();
            chapter.put("seq", c.id);
            chapter.put("title", c.title);
            chapter.put("words", c.words);
            chapter.put("feewords", c.price > 0 ? c.words : 0);
            chapter.put("isfree", c.price > 0 ? 0 : 1);
            chapter.put("price", c.price);
            chapter.put("md5", c.md5);
            chapters.put(chapter);
        }
        int downloadType = book.wholePrice() == 0 ? 1 : 2;
        JSONObject binfo = new JSONObject();
        binfo.put("id", String.valueOf(book.id));
        binfo.put("title", book.title);
        binfo.put("author", book.author);
        binfo.put("intro", book.intro);
        binfo.put("updateDate", String.valueOf(book.modified));
        binfo.put("totalChapters", book.chapters.size());
        binfo.put("downloadType", downloadType);
        binfo.put("downloadUrl", "");
        binfo.put("maxfreechapter", book.maxFreeChapter());
        binfo.put("price", book.wholePrice());
        binfo.put("bookdiscount", 100);
        binfo.put("version", book.modified);
        binfo.put("chapters", chapters);
        json.put("retCode", 0);
        json.put("packageSize", 20);
        json.put("vdserviceOpen", 0);
        json.put("discount", "");
        json.put("binfo", binfo);
        json.put("title", book.title);
        json.put("author", book.author);
        json.put("intro", book.intro);
        json.put("lastupdatechapterid", book.chapters.size());
        json.put("isfinished", 1);
        json.put("drm", 0);
        json.put("fileformat", "txt");
        json.put("downloadType", downloadType);
        json.put("downloadUrl", "");
        return json;
    }

    /** bookalldowntxt?bid=: "0" with down_url when the account may read every chapter, else "-10" with buy_url. */
    private JSONObject downloadUrl(String uin, Map<String, String> q) throws JSONException {
        Library.Book book = library.book(longOf(q.get("bid")));
        JSONObject json = new JSONObject();
        json.put("down_url", "");
        json.put("buy_url", "");
        if (book == null) {
            json.put("code", "-1");
            json.put("message", "书籍不存在");
        } else if (readable(uin, book)) {
            json.put("code", "0");
            json.put("message", "");
            json.put("down_url", getBaseUrl() + "download/" + book.id + ".txt?uin=" + uin);
        } else {
            json.put("code", "-10");
            json.put("message", "购买后才能下载全本");
            json.put("buy_url", getBaseUrl() + "buyPack.html?pid=" + book.id);
        }
        return json;
    }

    private boolean readable(String uin, Library.Book book) {
        for (Library.Chapter c : book.chapters) {
            if (c.price > 0 && !accounts.isPaid(uin, book.id, c.id)) {
                return false;
            }
        }
        return true;
    }

    private void wholeBook(HttpExchange ex, String uin, String path) throws IOException {
        String name = lastSegment(path);
        Library.Book book = library.book(longOf(name.substring(0, name.length() - 4)));
        if (book == null || !readable(uin, book)) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        send(ex, 200, "text/plain; charset=" + book.charset.name(), Files.readAllBytes(book.file.toPath()));
    }

    // ---- cloud shelf ----

    /** cloud/update?clientversion=&gversion=&count=&tid=: the whole shelf when the app's version is not the server's. */
    private JSONObject cloudList(String uin, Map<String, String> q) throws JSONException {
        long version = accounts.version(uin);
        JSONObject json = new JSONObject();
        json.put("code", 0);
        json.put("userid", uin);
        json.put("tid", longOf(q.get("tid")));
        json.put("version", version);
        json.put("gversion", longOf(q.get("gversion")));
        json.put("books", longOf(q.get("clientversion")) == version ? new JSONArray() : accounts.shelf(uin, library));
        json.put("gifts", new JSONArray());
        json.put("updatetime", System.currentTimeMillis());
        return json;
    }

    /**
     * cloud/updatebook?qqnum=&lasttime=&tid= (or bookid=): the reading positions the account committed after
     * lasttime, as "books"; asked for one book, that book's position also stands at the top level.
     */
    private JSONObject cloudPosition(String uin, Map<String, String> q) throws JSONException {
        long bookId = longOf(q.get("bookid"));
        JSONObject json = new JSONObject();
        json.put("code", 0);
        json.put("tid", longOf(q.get("tid")));
        json.put("books", accounts.positions(uin, bookId, longOf(q.get("lasttime"))));
        json.put("lasttime", System.currentTimeMillis());
        if (bookId != 0) {
            JSONObject position = accounts.position(uin, bookId);
            json.put("bookid", bookId);
            json.put("chapterid", position == null ? 0 : position.getInt("chapterid"));
            json.put("offset", position == null ? 0 : position.getInt("offset"));
            json.put("updatetime", position == null ? 0 : position.getLong("updatetime"));
        }
        return json;
    }

    /** cloud/commit and cloud/followbooks (POST {"books":[...]}): applies the actions, answers the books touched. */
    private JSONObject cloudCommit(String uin, byte[] body) throws JSONException {
        List<Long> ids = accounts.commit(uin, new JSONObject(new String(body, StandardCharsets.UTF_8)), library);
        JSONObject json = new JSONObject();
        json.put("code", 0);
        json.put("version", accounts.version(uin));
        json.put("updatetime", System.currentTimeMillis());
        json.put("bookids", new JSONArray(ids));
        return json;
    }

    /**
     * reddot/update (POST {type, qqnum, data:[{bookId, lastChapterId}]}): each known book's latest chapter,
     * gzip-compressed as FollowNewContent reads it.
     */
    private void newContent(HttpExchange ex, byte[] body) throws IOException, JSONException {
        JSONArray asked = new JSONObject(new String(body, StandardCharsets.UTF_8)).optJSONArray("data");
        JSONArray data = new JSONArray();
        for (int i = 0; asked != null && i < asked.length(); i++) {
            Library.Book book = library.book(asked.getJSONObject(i).getLong("bookId"));
            if (book != null) {
                JSONObject item = new JSONObject();
                item.put("bookId", book.id);
                item.put("lastChapterId", book.chapters.size());
                item.put("lastcname", book.chapters.get(book.chapters.size() - 1).title);
                item.put("lastuploadtime", book.modified);
                data.put(item);
            }
        }
        JSONObject json = new JSONObject();
        json.put("code", 0);
        json.put("data", data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }
        send(ex, 200, "application/json", out.toByteArray());
    }

    /**
     * bookgift/getlist?bookid=&index=&lasttime=: gifts are sent through the host's chat and never reach
     * this server, so a book's list holds none and its version stays the one the app has.
     */
    private JSONObject gifts(Map<String, String> q) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("code", 0);
        json.put("bookid", longOf(q.get("bookid")));
        json.put("version", longOf(q.get("lasttime")));
        json.put("more", 0);
        json.put("retCount", intOf(q.get("index"), 1));
        json.put("gifts", new JSONArray());
        return json;
    }

    /** comment/add?bid=&chapterid= (POST, the comment text): stores it and answers the new count. */
    private JSONObject addComment(Map<String, String> q, String content) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("code", 0);
        json.put("comment_count", accounts.addComment(longOf(q.get("bid")), intOf(q.get("chapterid"), 0), content));
        return json;
    }

    // ---- packages from files ----

    /** version.txt: the newest offline/update<N>.zip as OfflinePackageManager reads it (version:, zipfile:). */
    private void offlineVersion(HttpExchange ex) throws IOException {
        long newest = -1;
        File[] files = new File(library.getDir(), "offline").listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName();
            if (name.matches("update[0-9]+\\.zip")) {
                newest = Math.max(newest, Long.parseLong(name.substring(6, name.length() - 4)));
            }
        }
        if (newest < 0) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String text = "version:" + newest + "\nzipfile:" + getBaseUrl() + "offline/\n";
        send(ex, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private void sendFile(HttpExchange ex, File file) throws IOException {
        if (!file.isFile()) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    // ---- plumbing ----

    /**
     * The account a request is for: the query's uin, userid or qqnum, else the headers uin, qqnum or timi,
     * else the cookie's uin (o-prefixed), else the sid header.
     */
    private static String account(HttpExchange ex, Map<String, String> q) {
        for (String key : new String[] {"uin", "userid", "qqnum"}) {
            if (q.get(key) != null && !q.get(key).isEmpty()) {
                return q.get(key);
            }
        }
        for (String key : new String[] {"uin", "qqnum", "timi"}) {
            String value = ex.getRequestHeaders().getFirst(key);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        String cookie = ex.getRequestHeaders().getFirst("cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("uin") && !kv[1].isEmpty()) {
                    return kv[1].replaceFirst("^o0*", "");
                }
            }
        }
        String sid = ex.getRequestHeaders().getFirst("sid");
        return sid == null ? "" : sid;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // kept as sent
            }
            map.put(key, value);
        }
        return map;
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    static long longOf(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int intOf(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void sendJson(HttpExchange ex, JSONObject json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
