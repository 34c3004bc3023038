/*
 * Turns a string into a ZIP archive that holds one entry named "0", then passes the bytes through
 * ByteUtil for encrypt. decrypt runs those steps in reverse. Both directions return null for null
 * input or on an IOException. The text is encoded with the platform default charset on the way in
 * and decoded with it on the way out, so both ends need the same default.
 */
package cn.welleno.sdk.gosdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class DecryptUtil {
    public static final String encrypt(String str) {
        return ByteUtil.ByteToString(StringToByte(str));
    }

    public static final String decrypt(String str) {
        return ByteToString(ByteUtil.StringToByte(str));
    }

    static final byte[] StringToByte(String str) {
        if (str == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        ZipOutputStream zipOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            zipOutputStream = new ZipOutputStream(byteArrayOutputStream);
            zipOutputStream.putNextEntry(new ZipEntry(
                    "0"));
            zipOutputStream.write(str.getBytes());
            zipOutputStream.closeEntry();
            // The bytes are taken before close() writes the central directory. This works because
            // ZipInputStream reads local entries in sequence and does not need it.
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            // compression failure yields null
        } finally {
            try {
                if (zipOutputStream != null)
                    zipOutputStream.close();
                if (byteArrayOutputStream != null)
                    byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an IOException during compression.
        return null;
    }

    static final String ByteToString(byte[] b) {
        if (b == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        ByteArrayInputStream byteArrayInputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayInputStream = new ByteArrayInputStream(b);
            zipInputStream = new ZipInputStream(byteArrayInputStream);
            // Only the first entry is read. If there is no entry, read returns -1 at once and the
            // result is an empty string.
            zipInputStream.getNextEntry();
            byte[] tmp = new byte[1024];
            int read = -1;
            // Copies 1024 bytes at a time until the end of the entry.
            while ((read = zipInputStream.read(tmp)) != -1)
                byteArrayOutputStream.write(tmp, 0, read);

            // Decodes with the platform default charset, which matches the getBytes() call in
            // StringToByte.
            return byteArrayOutputStream.toString();
        } catch (IOException e) {
            // decompression failure yields null
        } finally {
            try {
                if (zipInputStream != null)
                    zipInputStream.close();
                if (byteArrayInputStream != null)
                    byteArrayInputStream.close();
                if (byteArrayOutputStream != null)
                    byteArrayOutputStream.close();
            } catch (IOException e) {
                // ignored on close
            }
        }
        return null;
    }
}
