package localserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the local stand-in for the book servers that can't be had here: the "*_cgi?param=" calls
 * (reader_csrf_cgi, page_csrf_cgi, common_async_cgi; param in the query or, POSTed, in the form body)
 * and the search lists. A call's param is {"key":{"module","method","param":{...}}, ...}; the answer is
 * {"ecode":0,"data":{"key":{"retCode","retMsg","retBody":{"result","message","data":{...}}}}}, the path
 * the app's callbacks walk. A call that fails carries its code in retCode and result.
 */
final class Cgi {

    private final Library library;
    private final Accounts accounts;

    Cgi(Library library, Accounts accounts) {
        this.library = library;
        this.accounts = accounts;
    }

    /** A call that failed: its code and message. */
    private static final class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    JSONObject answer(String uin, JSONObject request, String baseUrl) throws JSONException {
        JSONObject data = new JSONObject();
        for (Iterator<String> keys = request.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONObject call = request.getJSONObject(key);
            Object param = call.opt("param");
            JSONObject p = param instanceof JSONObject ? (JSONObject) param
                    : new JSONObject(param == null ? "{}" : param.toString());
            try {
                data.put(key, item(0, "", call(uin, call.optString("module") + "." + call.optString("method"), p, baseUrl)));
            } catch (Failure f) {
                data.put(key, item(f.code, f.getMessage(), new JSONObject()));
            }
        }
        JSONObject json = new JSONObject();
        json.put("ecode", 0);
        json.put("data", data);
        return json;
    }

    /** The answer of one successful call under key, for the addresses that answer in the CGI form. */
    static JSONObject envelope(String key, JSONObject result) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("ecode", 0);
        json.put("data", new JSONObject().put(key, item(0, "", result)));
        return json;
    }

    private static JSONObject item(int code, String message, JSONObject result) throws JSONException {
        JSONObject retBody = new JSONObject();
        retBody.put("result", code);
        retBody.put("message", message);
        retBody.put("data", result);
        JSONObject item = new JSONObject();
        item.put("retCode", code);
        item.put("retMsg", message);
        item.put("retBody", retBody);
        return item;
    }

    /** pay/usercoin: the account's coins; nothing tops them up here (the host's pay answers cancelled). */
    JSONObject userCoin() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("coinAndroid", 0);
        data.put("coupon", 0);
        return data;
    }

    /** One module.method. */
    private JSONObject call(String uin, String name, JSONObject p, String baseUrl) throws JSONException, Failure {
        JSONObject data = new JSONObject();
        switch (name) {
            case "reader_book_footprint_svr.GetUserSetting": {
                String setting = accounts.setting(uin);
                if (setting != null) {
                    data.put("settingJson", setting);
                }
                return data;
            }
            case "reader_book_footprint_svr.ReportUserSetting":
                accounts.setSetting(uin, p.getString("settingJson"));
                return data;
            case "reader_buy_chapters_mt_svr.GetChapterBuyInfoList":
                return buyOptions(p.optInt("remainChapterNum"));
            case "reader_buy_chapters_mt_svr.BuyChapters":
                data.put("jsonresponse", buy(uin, p).toString());
                return data;
            case "reader_hotwords_svr.ProcessGetHotWordsList":
                data.put("keywds", new JSONArray(titles(null, Integer.MAX_VALUE)));
                return data;
            case "reader_book_search_svr.ProcessBookSuggestion":
                return suggestions(p.optString("key"), p.optInt("count", 10));
            case "reader_comment_read_svr.GetReadAllEndPageMsg":
                data.put("comment_count", accounts.commentCount(p.optLong("bid"), 0));
                return data;
            case "reader_service_bookcommon_svr.GetBookChangedContent":
                return bookChanged(p.optLong("bid"), p.optLong("time"));
            case "reader_buy_chapters_mt_svr.GetBoughtChapters":
                // nothing has been bought: every buy answers unpaid
                data.put("buyChapters", new JSONArray());
                return data;
            case "reader_buy_chapters_mt_svr.GetReadCardVipInfo":
                // no reading card: the host's VIP and pay stand-ins answer unpaid
                data.put("vipLevel", 0);
                return data;
            case "reader_shuyou_mt_svr.SetSecretRead":
                accounts.setSecret(uin, p.getLong("bid"), p.getInt("oper"));
                return data;
            case "reader_digest_share_svr.AddShare": {
                Library.Book book = library.book(p.optLong("bid"));
                String text = (book == null ? "" : "《" + book.title + "》 ") + p.optString("chapterName") + "\n"
                        + p.optString("data");
                String url = baseUrl + "share/" + accounts.addShare(text);
                data.put("url", url);
                data.put("url_short", url);
                return data;
            }
            case "reader_book_footprint_svr.ReportUserBookFootprint":
            case "reader_ad_mt_svr.AdReport":
                return data;
            case "reader_book_footprint_svr.GetCurWeekReadTime":
                // reading time goes to the host's service, never here: this week's total is 0
                Calendar monday = Calendar.getInstance();
                monday.setFirstDayOfWeek(Calendar.MONDAY);
                monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                data.put("readTimes", new JSONObject().put(new SimpleDateFormat("yyyy-MM-dd").format(monday.getTime()), 0));
                return data;
            case "reader_gzh_plugin_msg_read_svr.GetDaShenFollow":
                // no book here has an author's public account
                data.put("puin", 0);
                return data;
            case "reader_ad_mt_svr.QueryUserAd":
                // no account is in the ad list, no book carries ads
                data.put("bWhiteUser", 0);
                data.put("bAdBook", 0);
                return data;
            case "reader_book_shelf_svr.QueryUserBatchFollowSwitch":
                data.put("switch_value", accounts.followSwitch(uin));
                return data;
            case "reader_book_shelf_svr.SetUserBatchFollowSwitch":
                accounts.setFollowSwitch(uin, p.getInt("switch"));
                return data;
            default:
                throw new Failure(-1, "no such method " + name);
        }
    }

    /**
     * GetBookChangedContent {bid, time}: how the book's text changed after time, for IReaderPage to drop
     * the cached chapters: changeType 0 the whole book, 1 the chapters in vecChapterIDs; lastChapterId and
     * rebuildTime (the latest change, the time the app sends next). No change: no changeType.
     */
    private JSONObject bookChanged(long bookId, long time) throws JSONException, Failure {
        Library.Book book = library.book(bookId);
        if (book == null) {
            throw new Failure(-1, "书籍不存在");
        }
        boolean whole = false;
        long latest = 0;
        Set<Integer> ids = new TreeSet<>();
        for (Library.Change change : book.changes) {
            if (change.time > time) {
                whole |= change.whole;
                ids.addAll(change.chapterIds);
                latest = Math.max(latest, change.time);
            }
        }
        JSONObject data = new JSONObject();
        if (latest != 0) {
            data.put("changeType", whole ? 0 : 1);
            data.put("vecChapterIDs", new JSONArray(ids));
            data.put("lastChapterId", book.chapters.size());
            data.put("rebuildTime", latest);
        }
        return data;
    }

    /**
     * The pay panel's four choices (this chapter, next 20, next 50, all the rest; PayPanelUpdateTask reads
     * the number out of "chapters"). No promotion runs here, so each gives 0 vouchers and mateList is empty.
     */
    private JSONObject buyOptions(int remain) throws JSONException {
        JSONArray showList = new JSONArray();
        String[] labels = {"购买本章", "后20章", "后50章", "剩余全部"};
        int[] counts = {1, 20, 50, remain};
        for (int i = 0; i < labels.length; i++) {
            JSONObject option = new JSONObject();
            option.put("chapters", labels[i]);
            option.put("chapterNum", counts[i]);
            option.put("present", 0);
            showList.put(option);
        }
        JSONObject data = new JSONObject();
        data.put("showList", showList);
        data.put("mateList", new JSONArray());
        return data;
    }

    /**
     * BuyChapters {bid, chapterIds "1-3,5", chapterNum, price, present}: the account's balance is 0, so
     * a buy succeeds (code 0) only for chapters that cost nothing; otherwise code -6 (balance too low,
     * as in pay/buychapters) with the price the chapters cost.
     */
    private JSONObject buy(String uin, JSONObject p) throws JSONException {
        long bookId = p.getLong("bid");
        Library.Book book = library.book(bookId);
        List<Integer> ids = ChapterPackage.chapterIds(p.getString("chapterIds"));
        int price = 0;
        for (int id : ids) {
            Library.Chapter chapter = book == null ? null : book.chapter(id);
            if (chapter != null && accounts.mustBuy(uin, bookId, chapter)) {
                price += chapter.price;
            }
        }
        JSONObject result = new JSONObject();
        result.put("bid", bookId);
        result.put("chapterIds", p.getString("chapterIds"));
        result.put("balance", 0);
        result.put("price", price);
        if (book == null) {
            result.put("code", -1);
            result.put("msg", "书籍不存在");
        } else if (price == 0) {
            result.put("code", 0);
            result.put("msg", "购买成功");
        } else {
            result.put("code", -6);
            result.put("msg", "余额不足");
        }
        return result;
    }

    /** Titles (and authors) of the library containing the key, at most count; all titles for a null key. */
    private List<String> titles(String key, int count) {
        List<String> list = new ArrayList<>();
        for (Library.Book book : library.books().values()) {
            if (list.size() >= count) {
                break;
            }
            if (key == null || book.title.contains(key)) {
                list.add(book.title);
            } else if (!book.author.isEmpty() && book.author.contains(key) && !list.contains(book.author)) {
                list.add(book.author);
            }
        }
        return list;
    }

    /** Search suggestions: {"key", "list"}. */
    JSONObject suggestions(String key, int count) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("key", key == null ? "" : key);
        data.put("list", new JSONArray(key == null || key.isEmpty() ? new ArrayList<String>() : titles(key, count)));
        return data;
    }

    /** search/tag?next=: ten hot words (the library's titles) from place next on, and where the next page starts. */
    JSONObject hotWordPage(String next) throws JSONException {
        List<String> all = titles(null, Integer.MAX_VALUE);
        int from = Math.max(0, LocalServer.intOf(next, 0));
        if (from >= all.size()) {
            from = 0;
        }
        int to = Math.min(all.size(), from + 10);
        JSONObject json = new JSONObject();
        json.put("keywds", new JSONArray(all.subList(from, to)));
        json.put("next", to >= all.size() ? 0 : to);
        return json;
    }

    /** hotSearchRank?pageNo=&pageSize=: the library's books by how many accounts keep them on their shelf. */
    JSONObject rank(int pageNo, int pageSize) throws JSONException {
        List<Library.Book> books = new ArrayList<>(library.books().values());
        books.sort((a, b) -> Integer.compare(accounts.shelfCount(b.id), accounts.shelfCount(a.id)));
        JSONArray rankBooks = new JSONArray();
        for (int i = Math.max(0, (pageNo - 1) * pageSize); i < books.size() && i < pageNo * pageSize; i++) {
            JSONObject item = new JSONObject();
            item.put("bid", String.valueOf(books.get(i).id));
            item.put("title", books.get(i).title);
            item.put("author", books.get(i).author);
            item.put("origin", "");
            rankBooks.put(item);
        }
        JSONObject results = new JSONObject();
        results.put("rankBooks", rankBooks);
        JSONObject json = new JSONObject();
        json.put("results", results);
        return json;
    }
}
