package localserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the local stand-in for the book servers that can't be had here: the "*_cgi?param=" calls
 * (reader_csrf_cgi, page_csrf_cgi, common_async_cgi) and the search lists. A call's param is
 * {"key":{"module","method","param":{...}}, ...}; the answer is {"ecode":0,"data":{"key":{"retCode",
 * "retBody":{"result","data":{...}}}}}, the path the app's callbacks walk.
 */
final class Cgi {

    private final Library library;
    private final Accounts accounts;

    Cgi(Library library, Accounts accounts) {
        this.library = library;
        this.accounts = accounts;
    }

    JSONObject answer(String uin, JSONObject request) throws JSONException {
        JSONObject data = new JSONObject();
        for (Iterator<String> keys = request.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONObject call = request.getJSONObject(key);
            Object param = call.opt("param");
            JSONObject p = param instanceof JSONObject ? (JSONObject) param
                    : new JSONObject(param == null ? "{}" : param.toString());
            JSONObject result = call(uin, call.optString("module") + "." + call.optString("method"), p);
            JSONObject retBody = new JSONObject();
            retBody.put("result", result == null ? -1 : 0);
            retBody.put("data", result == null ? new JSONObject() : result);
            JSONObject item = new JSONObject();
            item.put("retCode", result == null ? -1 : 0);
            item.put("retBody", retBody);
            data.put(key, item);
        }
        JSONObject json = new JSONObject();
        json.put("ecode", 0);
        json.put("data", data);
        return json;
    }

    /** One module.method; null for one this server does not serve. */
    private JSONObject call(String uin, String name, JSONObject p) throws JSONException {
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
            default:
                return null;
        }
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
     * a buy succeeds (code 0) only for chapters a test marked paid; otherwise code -2 (balance too low)
     * with the price the chapters cost.
     */
    private JSONObject buy(String uin, JSONObject p) throws JSONException {
        long bookId = p.getLong("bid");
        Library.Book book = library.book(bookId);
        List<Integer> ids = ChapterPackage.chapterIds(p.getString("chapterIds"));
        int price = 0;
        for (int id : ids) {
            Library.Chapter chapter = book == null ? null : book.chapter(id);
            if (chapter != null && chapter.price > 0 && !accounts.isPaid(uin, bookId, id)) {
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
            result.put("code", -2);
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
