package com.veltadex.reader.bitmap;

// Base class. It can be extended each to present call needs.
public class BitmapMemoryCache$ReaderKey {
        public int chapterId;
        public int pageId;
        public int type;

        public BitmapMemoryCache$ReaderKey(int chapterId, int pageId, int type) {
            this.chapterId = chapterId;
            this.pageId = pageId;
            this.type = type;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            BitmapMemoryCache$ReaderKey readerKey = (BitmapMemoryCache$ReaderKey)o;

            if (chapterId != readerKey.chapterId) return false;
            if (pageId != readerKey.pageId) return false;
            if (type != readerKey.type) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = chapterId;
            result = 31 * result + pageId;
            result = 31 * result + type;
            return result;
        }

        @Override
        public String toString() {
            return "ReaderKey{" +
                    "mChaperId=" + chapterId +
                    ", mPageId=" + pageId +
                    ", mType=" + type +
                    '}';
        }
    }
