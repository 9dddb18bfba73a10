/*
 * Measures a file, or a folder by adding up its files recursively, and scales the byte count by a
 * power of 1024.
 */
package com.tordarex.home.utils;

import java.io.File;

public class FileSizeUtil {

    /** Size of a file or a whole folder; sizeType 1 = bytes, 2 = KB, 3 = MB, 4 = GB. */
    public static double getFileOrFilesSize(String path, int sizeType) {
        // sizeType 3 divides by 1024 squared, so 3145728 bytes gives 3.0.
        return sizeOf(new File(path)) / Math.pow(1024, sizeType - 1);
    }

    private static long sizeOf(File f) {
        File[] children = f.listFiles();
        // listFiles gives null for a plain file or for a folder that can't be listed, and then the
        // length itself is used.
        if (children == null) {
            return f.length();
        }
        long sum = 0;
        for (File c : children) {
            sum += sizeOf(c);
        }
        return sum;
    }
}
