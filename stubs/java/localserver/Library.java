package localserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Part of the local stand-in for the book servers that can't be had here: the books it serves,
 * read from a folder of .txt files.
 *
 * A book is {@code <id>_<title>.txt} or {@code <id>.txt}; a file whose name has no leading number gets
 * its 1-based place among the folder's sorted .txt files as id. An optional {@code <same name>.properties}
 * beside it gives {@code title}, {@code author}, {@code intro}, {@code price} (coins for each paid
 * chapter, 0 = free book) and {@code free} (how many first chapters stay free); an optional
 * {@code <id>.jpg} or {@code <same name>.jpg} is its cover. Text is UTF-8, or GBK when it is not valid UTF-8. A changed file
 * is read again, so its chapters' md5 change with it, and the book keeps what changed ({@link Change}).
 */
final class Library {

    /**
     * The chapter-title rule of the app's local parser (mark/ChapterParser: the regex it compiles, on a
     * line of more than 1 and less than 200 bytes), so the server's chapters are the ones the app finds
     * in the same .txt.
     */
    static final Pattern CHAPTER_TITLE = Pattern.compile("第([0-9]{1,9})[章][ ]");
    private static final int MAX_TITLE_BYTES = 200;

    private final File dir;
    private final Map<File, Book> cache = new HashMap<>();

    Library(File dir) {
        this.dir = dir;
    }

    File getDir() {
        return dir;
    }

    /** The books of the folder by id, read again where a file changed. */
    synchronized Map<Long, Book> books() {
        Map<Long, Book> books = new TreeMap<>();
        File[] files = dir.listFiles((d, name) -> name.toLowerCase().endsWith(".txt"));
        if (files == null) {
            return books;
        }
        java.util.Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            Book book = cache.get(file);
            if (book == null || book.modified != file.lastModified() || book.length != file.length()) {
                Book old = book;
                try {
                    book = read(file, i + 1);
                } catch (IOException e) {
                    continue;
                }
                if (old != null) {
                    book.changes.addAll(old.changes);
                    Change change = changeBetween(old, book);
                    if (change != null) {
                        book.changes.add(change);
                    }
                }
                cache.put(file, book);
            }
            if (!books.containsKey(book.id) || leadingId(file.getName()) >= 0) {
                books.put(book.id, book);
            }
        }
        return books;
    }

    Book book(long id) {
        return books().get(id);
    }

    private static long leadingId(String name) {
        int end = 0;
        while (end < name.length() && Character.isDigit(name.charAt(end))) {
            end++;
        }
        return end == 0 || end > 18 ? -1 : Long.parseLong(name.substring(0, end));
    }

    private static Book read(File file, int place) throws IOException {
        Book book = new Book();
        String name = file.getName().substring(0, file.getName().length() - 4);
        long id = leadingId(name);
        book.id = id >= 0 ? id : place;
        String title = id >= 0 ? name.replaceFirst("^[0-9]+_?", "") : name;
        book.file = file;
        book.modified = file.lastModified();
        book.length = file.length();

        Properties meta = new Properties();
        File metaFile = new File(file.getParentFile(), name + ".properties");
        if (metaFile.isFile()) {
            try (InputStream in = new FileInputStream(metaFile)) {
                meta.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
        book.title = meta.getProperty("title", title.isEmpty() ? name : title);
        book.author = meta.getProperty("author", "");
        book.intro = meta.getProperty("intro", "");
        book.price = Integer.parseInt(meta.getProperty("price", "0").trim());
        book.free = Integer.parseInt(meta.getProperty("free", "0").trim());

        byte[] bytes = Files.readAllBytes(file.toPath());
        book.charset = decodes(bytes, StandardCharsets.UTF_8) ? StandardCharsets.UTF_8 : Charset.forName("GBK");
        book.text = new String(bytes, book.charset);
        if (book.text.startsWith("\uFEFF")) {
            book.text = book.text.substring(1);
        }
        split(book);
        return book;
    }

    /**
     * What changed from the old text to the new: the whole book when the chapters were split anew (fewer
     * chapters, or another title at a place), else the chapters whose text changed; null for no change.
     */
    private static Change changeBetween(Book old, Book book) {
        Change change = new Change(book.modified);
        change.whole = book.chapters.size() < old.chapters.size();
        for (int i = 0; !change.whole && i < old.chapters.size(); i++) {
            Chapter before = old.chapters.get(i);
            Chapter after = book.chapters.get(i);
            if (!before.title.equals(after.title)) {
                change.whole = true;
            } else if (!before.md5.equals(after.md5)) {
                change.chapterIds.add(after.id);
            }
        }
        return change.whole || !change.chapterIds.isEmpty() ? change : null;
    }

    private static boolean decodes(byte[] bytes, Charset charset) {
        try {
            charset.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes));
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
    }

    /**
     * Splits the text at title lines. Text before the first title goes with the first chapter; a text
     * without titles is one chapter named after the book.
     */
    private static void split(Book book) {
        List<int[]> titles = new ArrayList<>();
        int start = 0;
        String text = book.text;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end);
            int bytes = line.getBytes(book.charset).length;
            if (bytes > 1 && bytes < MAX_TITLE_BYTES && CHAPTER_TITLE.matcher(line).find()) {
                titles.add(new int[] {start, end});
            }
            start = end + 1;
        }
        if (titles.isEmpty()) {
            book.chapters.add(new Chapter(1, book.title, text));
        } else {
            for (int i = 0; i < titles.size(); i++) {
                int from = i == 0 ? 0 : titles.get(i)[0];
                int to = i + 1 < titles.size() ? titles.get(i + 1)[0] : text.length();
                String title = text.substring(titles.get(i)[0], titles.get(i)[1]).trim();
                book.chapters.add(new Chapter(i + 1, title, text.substring(from, to)));
            }
        }
        for (Chapter chapter : book.chapters) {
            chapter.price = book.price > 0 && chapter.id > book.free ? book.price : 0;
        }
    }

    static final class Book {
        long id;
        String title;
        String author;
        String intro;
        int price;
        int free;
        File file;
        long modified;
        long length;
        Charset charset;
        String text;
        final List<Chapter> chapters = new ArrayList<>();
        /** The changes seen since the server started, oldest first. */
        final List<Change> changes = new ArrayList<>();

        Chapter chapter(int id) {
            return id >= 1 && id <= chapters.size() ? chapters.get(id - 1) : null;
        }

        /** The number of first chapters that cost nothing. */
        int maxFreeChapter() {
            int n = 0;
            while (n < chapters.size() && chapters.get(n).price == 0) {
                n++;
            }
            return n;
        }

        int wholePrice() {
            int sum = 0;
            for (Chapter chapter : chapters) {
                sum += chapter.price;
            }
            return sum;
        }
    }

    /** A change of a book's text, seen when its file was read again (time = the file's new time). */
    static final class Change {
        final long time;
        boolean whole;
        final List<Integer> chapterIds = new ArrayList<>();

        Change(long time) {
            this.time = time;
        }
    }

    static final class Chapter {
        final int id;
        final String title;
        final String text;
        final String md5;
        final int words;
        int price;

        Chapter(int id, String title, String text) {
            this.id = id;
            this.title = title;
            this.text = text;
            this.md5 = md5(text.getBytes(StandardCharsets.UTF_8));
            this.words = text.replaceAll("\\s", "").length();
        }
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
