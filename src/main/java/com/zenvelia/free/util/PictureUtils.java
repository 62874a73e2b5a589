/*
 * Builds relative storage paths for user and vaccine images. It also moves files by copying their
 * bytes and then deleting the source.
 */
package com.zenvelia.free.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Helpful picture utilities
 */
public abstract class PictureUtils {

    /**
     * Both prefixes start with a slash, so they become a folder after the month folder.
     */
    public final static String USER_AVATAR = "/user_avatar";
    public final static String VACCINE_STICKER = "/vaccine_sticker";




    /**
     * Builds a destination path
     * @param prefix USER_AVATAR or VACCINE_STICKER
     * @return path according to /{yyyyMM}{prefix}/{UUID}.jpg
     */
    public static String buildPath(String prefix) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
        String fileName = UUID.randomUUID().toString();
        // This gives /yyyyMM/user_avatar/<random UUID>.jpg for the avatar prefix.
        return "/" + format.format(new Date()) + prefix + "/" + fileName + ".jpg";
    }

    public static void move(String src, String dest) throws IOException {
        File f1 = new File(src);
        File f2 = new File(dest);
        // Parent folders of the destination are created first, so the output stream can open.
        f2.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(f2)) {
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read reports the end of the stream.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
        // The source is deleted only after both streams have closed without an exception.
        f1.delete();
    }
}
