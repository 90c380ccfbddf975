/*
 * Disk file named folderPath + index + ".qrt" (index 3 ends "3.qrt"), keeping its index.
 */
package com.veltadex.reader.file;

public class QRSingleFile extends QRDiskFile {
    private int index;

    public QRSingleFile(String folderPath, int index) {
        super(folderPath + index + ".qrt");
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
