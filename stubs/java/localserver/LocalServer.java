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
 * download, whole-book download, cloud shelf, chapter and book buying, coins, new-content dots, gift
 * lists, changed chapters, settings sync, comments, shares, search, public account, covers,
 * reports, typeface, offline-page and app packages). It listens on a free port of 127.0.0.1 and answers
 * by the END of the request path, whatever host the app's URL names: the app sends every request here
 * when the system property "veltadex.server" holds {@link #getBaseUrl()} (config/ServerUrl.resolve).
 *
 * It serves the books of the folder given at its start ({@link Library}), keeps each account's cloud
 * shelf, reading positions and settings from what the app commits ({@link Accounts}), answers buys as
 * unpaid (a balance of 0), and serves packages from files in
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
            } else if (path.endsWith("/cloud/follow")) {
                sendGzip(ex, followPublicAccount(uin));
            } else if (path.endsWith("/reddot/update")) {
                sendGzip(ex, newContent(uin, body(ex)));
            } else if (path.endsWith("/bookgift/getlist")) {
                sendGzip(ex, gifts(q));
            } else if (path.endsWith("_cgi")) {
                String param = q.containsKey("param") ? q.get("param")
                        : query(new String(body(ex), StandardCharsets.UTF_8)).get("param");
                sendJson(ex, cgi.answer(uin, new JSONObject(param), getBaseUrl()));
            } else if (path.endsWith("/pay/buychapters")) {
                sendJson(ex, buyChapters(uin, q));
            } else if (path.endsWith("/pay/buybook")) {
                sendJson(ex, buyBook(uin, q));
            } else if (path.endsWith("/pay/usercoin")) {
                sendJson(ex, Cgi.envelope("0", cgi.userCoin()));
            } else if (path.endsWith("/getChargeList")) {
                sendJson(ex, chargeList());
            } else if (path.endsWith("/handleall")) {
                sendJson(ex, chapterServers());
            } else if (path.endsWith("/qboss/get")) {
                sendJson(ex, operationBoard());
            } else if (path.endsWith("/qboss/report") || path.endsWith("/redDotlog")
                    || path.endsWith("/logReadHistory") || path.endsWith("/projectState")) {
                sendJson(ex, new JSONObject().put("code", 0));
            } else if (path.startsWith("/share/")) {
                shared(ex, lastSegment(path));
            } else if (path.matches(".*/t3_[0-9]+\\.jpg")) {
                cover(ex, lastSegment(path));
            } else if (path.endsWith("/search/tag")) {
                sendJson(ex, cgi.hotWordPage(q.get("next")));
            } else if (path.endsWith("/hotSearchRank")) {
                sendJson(ex, cgi.rank(intOf(q.get("pageNo"), 1), intOf(q.get("pageSize"), 10)));
            } else if (path.endsWith("/search/match")) {
                sendJson(ex, cgi.suggestions(q.get("key"), 10));
            } else if (path.endsWith("/comment/add") && "POST".equals(ex.getRequestMethod())) {
                String code = addComment(uin, q, new String(body(ex), StandardCharsets.UTF_8));
                send(ex, 200, "text/plain; charset=utf-8", code.getBytes(StandardCharsets.UTF_8));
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
            chapter.put("uuid", c.id);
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
            json.put("down_url", wholeBookUrl(book, uin));
        } else {
            json.put("code", "-10");
            json.put("message", "购买后才能下载全本");
            json.put("buy_url", getBaseUrl() + "buyPack.html?pid=" + book.id);
        }
        return json;
    }

    private String wholeBookUrl(Library.Book book, String uin) {
        return getBaseUrl() + "download/" + book.id + ".txt?uin=" + uin;
    }

    private boolean readable(String uin, Library.Book book) {
        for (Library.Chapter c : book.chapters) {
            if (accounts.mustBuy(uin, book.id, c)) {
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

    /** The book's cover, t3_<id>.jpg: <id>.jpg, else the .jpg of the same name beside the book's .txt. */
    private void cover(HttpExchange ex, String name) throws IOException {
        Library.Book book = library.book(longOf(name.substring(3, name.length() - 4)));
        String txt = book == null ? "" : book.file.getName();
        File own = new File(library.getDir(), name.substring(3));
        sendFile(ex, own.isFile() ? own : new File(library.getDir(), txt.substring(0, Math.max(0, txt.length() - 4)) + ".jpg"));
    }

    // ---- buying ----

    /**
     * pay/buychapters?bid=&chapterids=1,2,3&price= (ChapterPayWorker). The account's balance is 0, so the
     * buy succeeds (code 0, all ids in "payed") only when none of the chapters still costs anything (free
     * ones); otherwise code -6 (balance too low) with the unpaid ids in "needbuy"
     * and their price as realcost and diffcount.
     */
    private JSONObject buyChapters(String uin, Map<String, String> q) throws JSONException {
        Library.Book book = library.book(longOf(q.get("bid")));
        JSONObject json = new JSONObject();
        json.put("balance", 0);
        json.put("balancefree", 0);
        if (book == null) {
            json.put("code", -1);
            json.put("msg", "书籍不存在");
            return json;
        }
        List<Integer> ids = ChapterPackage.chapterIds(q.get("chapterids"));
        JSONArray needBuy = new JSONArray();
        int cost = 0;
        for (int id : ids) {
            Library.Chapter chapter = book.chapter(id);
            if (chapter != null && accounts.mustBuy(uin, book.id, chapter)) {
                needBuy.put(id);
                cost += chapter.price;
            }
        }
        json.put("code", cost == 0 ? 0 : -6);
        json.put("msg", cost == 0 ? "购买成功" : "余额不足");
        json.put("realcost", cost);
        json.put("diffcount", cost);
        json.put("needbuy", needBuy);
        json.put("payed", cost == 0 ? new JSONArray(ids) : new JSONArray());
        return json;
    }

    /**
     * pay/buybook?bid= (BookPayWorker): code 0 with the whole-book download address when the account may
     * already read every chapter, else code -6 (balance 0) with the price of the unpaid chapters.
     */
    private JSONObject buyBook(String uin, Map<String, String> q) throws JSONException {
        Library.Book book = library.book(longOf(q.get("bid")));
        JSONObject json = new JSONObject();
        json.put("balance", 0);
        json.put("balancefree", 0);
        if (book == null) {
            json.put("code", -1);
            json.put("msg", "书籍不存在");
            return json;
        }
        int cost = 0;
        for (Library.Chapter chapter : book.chapters) {
            if (accounts.mustBuy(uin, book.id, chapter)) {
                cost += chapter.price;
            }
        }
        json.put("code", cost == 0 ? 0 : -6);
        json.put("msg", cost == 0 ? "购买成功" : "余额不足");
        json.put("realcost", cost);
        json.put("diffcount", cost);
        json.put("downloadurl", cost == 0 ? wholeBookUrl(book, uin) : "");
        return json;
    }

    /**
     * getChargeList (QueryUserTypeTask, QueryChargeListTask, PayApi): the user type the pay pages read; no
     * first-charge offer runs here, and without "items" PayApi offers its standard amounts.
     */
    private static JSONObject chargeList() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("userType", 0);
        data.put("userFirstPayText", "");
        data.put("userFirstPayShortText", "");
        JSONObject json = new JSONObject();
        json.put("ecode", 0);
        json.put("data", data);
        return json;
    }

    // ---- servers, public account, operation boards ----

    /** handleall (action getgroupiplist): the chapter servers, i.e. this server's own host. */
    private JSONObject chapterServers() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("code", 0);
        json.put("iplistVIP", server.getAddress().getAddress().getHostAddress());
        return json;
    }

    /** cloud/follow?tid=2 (FollowManager, PublicAccountTask): following the public account succeeds. */
    private JSONObject followPublicAccount(String uin) throws JSONException {
        return new JSONObject().put("ret", 0);
    }

    /** qboss/get?uin=&board_id=: the board's items; no operation runs here, so none (count 0). */
    private static JSONObject operationBoard() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("code", 0);
        json.put("message", "");
        json.put("data", new JSONObject().put("count", 0));
        return json;
    }

    /** share/<n>: a digest shared through reader_digest_share_svr.AddShare, as text. */
    private void shared(HttpExchange ex, String n) throws IOException {
        String text = accounts.share(intOf(n, -1));
        if (text == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        send(ex, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    // ---- cloud shelf ----

    /**
     * cloud/update?clientversion=&gversion=&count=&tid=: the shelf's books the library has as "books" when
     * the app's version is not the server's (no "books" when the list has not changed), the shelf's books the
     * library no longer has ("unpublish", ids joined by ",") and the private-reading flags ("secret", "id:0|id:1",
     * 0 = private, as BookShelfProxy.getSecretFlag reads them).
     */
    private JSONObject cloudList(String uin, Map<String, String> q) throws JSONException {
        long version = accounts.version(uin);
        JSONObject json = new JSONObject();
        json.put("code", 0);
        json.put("userid", uin);
        json.put("tid", longOf(q.get("tid")));
        json.put("version", version);
        json.put("gversion", longOf(q.get("gversion")));
        if (longOf(q.get("clientversion")) != version) {
            json.put("books", accounts.shelf(uin, library));
        }
        json.put("gifts", new JSONArray());
        json.put("updatetime", System.currentTimeMillis());
        StringBuilder unpublished = new StringBuilder();
        for (long id : accounts.shelfIds(uin)) {
            if (library.book(id) == null) {
                unpublished.append(unpublished.length() == 0 ? "" : ",").append(id);
            }
        }
        json.put("unpublish", unpublished.toString());
        json.put("secret", accounts.secretFlags(uin));
        return json;
    }

    /**
     * cloud/updatebook?qqnum=&lasttime=&tid=<bookid> (CloudSynUpdateBookTask; the book id travels as tid,
     * or as bookid=): code 1 with the book's position (bookid, chapterid, offset, updatetime) when the
     * account committed one after lasttime, else code 0 ("no newer position", what IReaderPage's cloud
     * listener reads).
     */
    private JSONObject cloudPosition(String uin, Map<String, String> q) throws JSONException {
        long bookId = q.containsKey("bookid") ? longOf(q.get("bookid")) : longOf(q.get("tid"));
        JSONObject position = accounts.position(uin, bookId);
        boolean newer = position != null && position.getLong("updatetime") > longOf(q.get("lasttime"));
        JSONObject json = new JSONObject();
        json.put("code", newer ? 1 : 0);
        json.put("bookid", bookId);
        json.put("chapterid", newer ? position.getInt("chapterid") : 0);
        json.put("offset", newer ? position.getInt("offset") : 0);
        json.put("updatetime", newer ? position.getLong("updatetime") : 0);
        json.put("lasttime", System.currentTimeMillis());
        return json;
    }

    /** cloud/commit and cloud/followbooks (POST {"books":[...]}): applies the actions, answers the books touched. */
    private JSONObject cloudCommit(String uin, byte[] body) throws JSONException {
        List<Long> ids = accounts.commit(uin, new JSONObject(new String(body, StandardCharsets.UTF_8)), library);
        JSONObject json = new JSONObject();
        json.put("code", 0);
        json.put("version", accounts.version(uin));
        json.put("updatetime", System.currentTimeMillis() / 1000);
        json.put("bookids", new JSONArray(ids));
        return json;
    }

    /**
     * reddot/update (POST {type, qqnum, data:[{bookId, lastChapterId}]}): the latest chapter of each asked
     * book that has chapters after lastChapterId and that the account follows (not unfollowed on its cloud
     * shelf), sent gzip-compressed, as FollowNewContent reads it.
     */
    private JSONObject newContent(String uin, byte[] body) throws JSONException {
        JSONArray asked = new JSONObject(new String(body, StandardCharsets.UTF_8)).optJSONArray("data");
        JSONArray data = new JSONArray();
        for (int i = 0; asked != null && i < asked.length(); i++) {
            Library.Book book = library.book(asked.getJSONObject(i).getLong("bookId"));
            if (book != null && book.chapters.size() > asked.getJSONObject(i).optInt("lastChapterId")
                    && accounts.follows(uin, book.id)) {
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
        return json;
    }

    /**
     * bookgift/getlist?bookid=&index=&lasttime= (sent gzip-compressed, as GiftManager reads it): gifts are
     * sent through the host's chat and never reach this server, so a book's list holds none and its
     * version stays the one the app has.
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

    /**
     * comment/add?bid=&chapterid= (POST, the comment text): stores it. The answer is the code as text, as
     * CommentWebDialog reads it: 0 saved, -2 no account, -3 book or text missing.
     */
    private String addComment(String uin, Map<String, String> q, String content) {
        if (uin.isEmpty()) {
            return "-2";
        }
        if (longOf(q.get("bid")) == 0 || content.trim().isEmpty()) {
            return "-3";
        }
        accounts.addComment(longOf(q.get("bid")), intOf(q.get("chapterid"), 0), content);
        return "0";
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

    /**
     * A JSON answer the app reads through GZIPInputStream; announced as gzip-encoded to a client that
     * accepts it (OkHttp then unpacks it itself).
     */
    private static void sendGzip(HttpExchange ex, JSONObject json) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }
        String accepted = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accepted != null && accepted.contains("gzip")) {
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        send(ex, 200, "application/json", out.toByteArray());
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
