package localserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the local stand-in for the book servers that can't be had here: the answer to readonline
 * (the chapter download that reader/file/ReadOnline.parse reads), a zip archive of
 * <ul>
 * <li>{@code result.json}: JSON {code, msg, bookname, author, balance, chapters: [{id, name}] of the files
 * sent; for a chapter to buy also chapterid, chaptertitle, price, discountprice};</li>
 * <li>{@code book.q}: the book's JSON as reader/model/NetBook reads it;</li>
 * <li>{@code chapter.q}: one CSV row a chapter, id,name,words,price,md5 (reader/model/BookFileHandler);</li>
 * <li>{@code <chapterId>.qrt}: each chapter's text, UTF-8.</li>
 * </ul>
 * Codes: 0 with the chapters the account may read (from the first asked on, up to the first it may not);
 * -8 (buy this chapter; books here are sold by the chapter, so never the whole-book -6/-7) with no chapter
 * when the first asked needs buying; -3 when it lies past the last chapter (the book is finished); -1 for an
 * unknown book. {@code useindex=1} asks for book.q and chapter.q alone.
 */
final class ChapterPackage {

    private ChapterPackage() {
    }

    /** Chapter ids of "1-3,5" or "7": ranges and single ids, in order. */
    static List<Integer> chapterIds(String spec) {
        List<Integer> ids = new ArrayList<>();
        if (spec == null) {
            return ids;
        }
        for (String part : spec.split(",")) {
            part = part.trim();
            if (part.isEmpty()) {
                continue;
            }
            int dash = part.indexOf('-', 1);
            if (dash < 0) {
                ids.add(Integer.parseInt(part));
            } else {
                int to = Integer.parseInt(part.substring(dash + 1).trim());
                for (int id = Integer.parseInt(part.substring(0, dash).trim()); id <= to; id++) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    static byte[] build(Library library, Accounts accounts, String uin, Map<String, String> q)
            throws IOException, JSONException {
        long bookId = LocalServer.longOf(q.get("bookId"));
        Library.Book book = library.book(bookId);
        String spec = q.get("scids") != null && !q.get("scids").isEmpty() ? q.get("scids") : q.get("fromChapId");
        boolean indexOnly = "1".equals(q.get("useindex"));

        JSONObject result = new JSONObject();
        result.put("balance", 0);
        List<Library.Chapter> send = new ArrayList<>();
        int code = 0;
        String message = "";
        if (book == null) {
            code = -1;
            message = "书籍不存在";
        } else if (!indexOnly) {
            for (int id : chapterIds(spec)) {
                Library.Chapter chapter = book.chapter(id);
                if (chapter == null) {
                    if (send.isEmpty()) {
                        code = -3;
                        message = "已是最后一章";
                    }
                    break;
                }
                if (accounts.mustBuy(uin, bookId, chapter)) {
                    if (send.isEmpty()) {
                        code = -8;
                        message = "本章需要购买";
                        result.put("chapterid", id);
                        result.put("chaptertitle", chapter.title);
                        result.put("price", chapter.price);
                        result.put("discountprice", chapter.price);
                    }
                    break;
                }
                send.add(chapter);
            }
        }
        result.put("code", code);
        result.put("msg", message);
        JSONArray names = new JSONArray();
        for (Library.Chapter chapter : send) {
            JSONObject item = new JSONObject();
            item.put("id", chapter.id);
            item.put("name", chapter.title);
            names.put(item);
        }
        result.put("chapters", names);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            if (book != null) {
                result.put("bookname", book.title);
                result.put("author", book.author);
            }
            put(zip, "result.json", result.toString());
            if (book != null && (code == 0 || code == -8)) {
                put(zip, "book.q", bookQ(book).toString());
                put(zip, "chapter.q", chapterQ(book));
            }
            for (Library.Chapter chapter : send) {
                put(zip, chapter.id + ".qrt", chapter.text);
            }
        }
        return bytes.toByteArray();
    }

    private static JSONObject bookQ(Library.Book book) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", String.valueOf(book.id));
        json.put("title", book.title);
        json.put("author", book.author);
        json.put("version", book.modified);
        json.put("updateDate", String.valueOf(book.modified));
        json.put("totalChapters", book.chapters.size());
        json.put("maxfreechapter", book.maxFreeChapter());
        json.put("downloadType", book.wholePrice() == 0 ? 1 : 2);
        json.put("downloadUrl", "");
        json.put("price", book.wholePrice());
        json.put("bookdiscount", 100);
        json.put("restype", 0);
        json.put("packageSize", 20);
        return json;
    }

    private static String chapterQ(Library.Book book) {
        StringBuilder sb = new StringBuilder();
        for (Library.Chapter c : book.chapters) {
            sb.append(c.id).append(',').append(csv(c.title)).append(',').append(c.words).append(',')
                    .append(c.price).append(',').append(c.md5).append('\n');
        }
        return sb.toString();
    }

    private static String csv(String s) {
        return s.contains(",") || s.contains("\"") ? "\"" + s.replace("\"", "\"\"") + "\"" : s;
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
