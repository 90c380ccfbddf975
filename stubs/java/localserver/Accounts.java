package localserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the local stand-in for the book servers that can't be had here: what the server keeps for
 * each account from what the app commits (cloud shelf, reading positions, reader settings, private-reading
 * flags, the follow-all switch), and the comments and digests posted on books.
 */
final class Accounts {

    static final class Account {
        /** Cloud shelf: book id to its entry, in the keys the app's CloudUtility reads. */
        final Map<Long, JSONObject> shelf = new LinkedHashMap<>();
        /** Shelf version, raised on every change; the app sends back the one it holds. */
        long version;
        /** Reading position of a book: chapterid, offset, updatetime. */
        final Map<Long, JSONObject> positions = new HashMap<>();
        /** The reader settings last pushed (settingJson), null before the first push. */
        String setting;
        /** Private reading of a book: the last SetSecretRead oper (1 = private). */
        final Map<Long, Integer> secret = new LinkedHashMap<>();
        /** The shelf's "follow all books" switch (reader_book_shelf_svr). */
        int followSwitch;
    }

    private final Map<String, Account> accounts = new HashMap<>();
    /** Comments by book id, then chapter id (0 for the book). */
    private final Map<Long, Map<Integer, List<String>>> comments = new HashMap<>();
    /** Shared digests; the place in the list is the share's number. */
    private final List<String> shares = new ArrayList<>();

    synchronized Account get(String uin) {
        return accounts.computeIfAbsent(uin == null ? "" : uin, k -> new Account());
    }

    /**
     * Applies one commit from CloudSynCommitBookTask or CloadSynFollowBooksTask ({"books":[{method,...}]})
     * and returns the ids of the books it touched. Methods: add, update (reading position; a book of the
     * library not yet on the cloud shelf joins it), batdel, updatefollow.
     */
    synchronized List<Long> commit(String uin, JSONObject body, Library library) throws JSONException {
        Account account = get(uin);
        List<Long> ids = new ArrayList<>();
        JSONArray books = body.getJSONArray("books");
        long now = System.currentTimeMillis();
        for (int i = 0; i < books.length(); i++) {
            JSONObject item = books.getJSONObject(i);
            String method = item.optString("method");
            if ("batdel".equals(method)) {
                JSONArray bookIds = item.getJSONArray("bookids");
                for (int j = 0; j < bookIds.length(); j++) {
                    long id = bookIds.getLong(j);
                    if (account.shelf.remove(id) != null) {
                        ids.add(id);
                    }
                }
                continue;
            }
            long id = item.getLong("bookid");
            JSONObject entry = account.shelf.get(id);
            if ("add".equals(method)) {
                if (entry == null) {
                    entry = shelfEntry(id, library.book(id), now);
                    account.shelf.put(id, entry);
                }
                if (item.has("origin")) {
                    entry.put("origin", item.getString("origin"));
                }
                putPosition(account, id, item, now);
                entry.put("follow", item.optInt("follow", entry.optInt("follow", 1)));
            } else if ("update".equals(method)) {
                if (entry == null && library.book(id) != null) { // a book the phone keeps on its shelf (IReaderPage.addMarkToShelf)
                    account.shelf.put(id, shelfEntry(id, library.book(id), now));
                }
                putPosition(account, id, item, now);
            } else if ("updatefollow".equals(method)) {
                if (entry == null) {
                    continue;
                }
                entry.put("follow", item.getInt("follow"));
            } else {
                continue;
            }
            ids.add(id);
        }
        if (!ids.isEmpty()) {
            account.version++;
        }
        return ids;
    }

    /**
     * Keeps the committed position, stamped with the server's time in seconds (the commit answer's updatetime;
     * the shelf reads a book's update time in seconds), unless the server holds one later than the update time
     * the app based it on (another device's).
     */
    private static void putPosition(Account account, long id, JSONObject item, long now) throws JSONException {
        JSONObject old = account.positions.get(id);
        if (old != null && old.getLong("updatetime") > item.optLong("updatetime")) {
            return;
        }
        JSONObject position = new JSONObject();
        position.put("bookid", id);
        position.put("chapterid", item.optInt("chapterid"));
        position.put("offset", item.optInt("offset"));
        position.put("updatetime", now / 1000);
        account.positions.put(id, position);
    }

    private static JSONObject shelfEntry(long id, Library.Book book, long now) throws JSONException {
        JSONObject entry = new JSONObject();
        entry.put("bookid", id);
        entry.put("addbookshelftime", now);
        entry.put("follow", 1);
        if (book != null) {
            entry.put("title", book.title);
            entry.put("author", book.author);
            entry.put("intro", book.intro);
            entry.put("format", "txt");
            entry.put("fileformat", 1); // odd: read in the reader (BookShelfProxy.addCloudBooks opens even ones as a page)
        }
        return entry;
    }

    /**
     * The shelf as the list-update answer's "books": each entry with the book's latest state and position.
     * A book the library no longer has is left out: the answer's "unpublish" names it, and the shelf takes
     * every book of "books" as published (unnamed/BookShelfCloudSyncListener).
     */
    synchronized JSONArray shelf(String uin, Library library) throws JSONException {
        Account account = get(uin);
        JSONArray books = new JSONArray();
        for (Map.Entry<Long, JSONObject> e : account.shelf.entrySet()) {
            JSONObject entry = new JSONObject(e.getValue().toString());
            Library.Book book = library.book(e.getKey());
            if (book == null) {
                continue;
            }
            Library.Chapter last = book.chapters.get(book.chapters.size() - 1);
            entry.put("maxchapter", book.chapters.size());
            entry.put("lastcname", last.title);
            entry.put("lastuploadtime", book.modified);
            entry.put("isfinished", 1);
            entry.put("downloadable", book.wholePrice() == 0 ? 1 : 0);
            entry.put("drm", 0);
            entry.put("type", 0);
            JSONObject position = account.positions.get(e.getKey());
            if (position != null) {
                entry.put("chapterid", position.getInt("chapterid"));
                entry.put("offset", position.getInt("offset"));
                entry.put("updatetime", position.getLong("updatetime"));
            }
            books.put(entry);
        }
        return books;
    }

    /** How many accounts keep the book on their cloud shelf. */
    synchronized int shelfCount(long bookId) {
        int n = 0;
        for (Account account : accounts.values()) {
            if (account.shelf.containsKey(bookId)) {
                n++;
            }
        }
        return n;
    }

    /** The account follows the book's new chapters: it has not unfollowed it on its cloud shelf. */
    synchronized boolean follows(String uin, long bookId) {
        JSONObject entry = get(uin).shelf.get(bookId);
        return entry == null || entry.optInt("follow", 1) != 0;
    }

    synchronized long version(String uin) {
        return get(uin).version;
    }

    synchronized List<Long> shelfIds(String uin) {
        return new ArrayList<>(get(uin).shelf.keySet());
    }

    synchronized JSONObject position(String uin, long bookId) {
        return get(uin).positions.get(bookId);
    }

    synchronized String setting(String uin) {
        return get(uin).setting;
    }

    synchronized void setSetting(String uin, String settingJson) {
        get(uin).setting = settingJson;
    }

    /** A priced chapter: no account has paid for one (the balance is 0), so it must be bought before it is read. */
    synchronized boolean mustBuy(String uin, long bookId, Library.Chapter chapter) {
        return chapter.price > 0;
    }

    synchronized void setSecret(String uin, long bookId, int oper) {
        get(uin).secret.put(bookId, oper);
    }

    /** The private-reading flags as the list answer's "secret": "id:flag|...", flag 0 = private. */
    synchronized String secretFlags(String uin) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Long, Integer> e : get(uin).secret.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "|").append(e.getKey()).append(':').append(e.getValue() == 1 ? 0 : 1);
        }
        return sb.toString();
    }

    synchronized int followSwitch(String uin) {
        return get(uin).followSwitch;
    }

    synchronized void setFollowSwitch(String uin, int value) {
        get(uin).followSwitch = value;
    }

    /** Keeps a shared digest and answers its number. */
    synchronized int addShare(String text) {
        shares.add(text);
        return shares.size() - 1;
    }

    synchronized String share(int n) {
        return n >= 0 && n < shares.size() ? shares.get(n) : null;
    }

    synchronized int addComment(long bookId, int chapterId, String content) {
        List<String> list = comments.computeIfAbsent(bookId, k -> new HashMap<>())
                .computeIfAbsent(chapterId, k -> new ArrayList<>());
        list.add(content);
        return list.size();
    }

    /** Comments on a chapter, or on the whole book (all chapters) for chapter 0. */
    synchronized int commentCount(long bookId, int chapterId) {
        Map<Integer, List<String>> byChapter = comments.get(bookId);
        if (byChapter == null) {
            return 0;
        }
        if (chapterId != 0) {
            List<String> list = byChapter.get(chapterId);
            return list == null ? 0 : list.size();
        }
        int n = 0;
        for (List<String> list : byChapter.values()) {
            n += list.size();
        }
        return n;
    }
}
