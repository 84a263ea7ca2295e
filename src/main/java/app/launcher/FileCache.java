/*
 * Stores a string as a deflate-compressed file plus a 16-byte ".ts" sidecar that holds the write
 * time and lifetime, and reads both back. Both writers write a temporary file first and rename it
 * onto the target, trying the rename up to three times 50 ms apart. All failures are swallowed:
 * the writers return false or nothing, and the readers return null or {0, 0}.
 */
package app.launcher;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * 文件缓存工具类。
 * <p>
 * 支持将字符串数据使用 {@link java.util.zip.DeflaterOutputStream} 进行压缩存储，
 * 并在 .ts 时间戳文件中保存写入时间和过期时间。
 */
public class FileCache {

    public static boolean writeCompressed(File dat, String content, long expire) {
        // Writing to ".tmp" and then renaming means an interrupted write leaves the previous
        // target file untouched.
        File newFile = new File(dat.getAbsolutePath() + ".tmp");
        DeflaterOutputStream deflaterOutputStream = null;
        try {
            deflaterOutputStream = new DeflaterOutputStream(new FileOutputStream(newFile));
            deflaterOutputStream.write(content.getBytes());
            deflaterOutputStream.finish();
            deflaterOutputStream.flush();
            deflaterOutputStream.close();
            boolean reid = false;
            for (int c = 0; c < 3; c++) {
                reid = newFile.renameTo(dat);
                if (reid) {
                    break;
                } else {
                    Thread.sleep(50);
                }
            }
            // After three failed renames the method returns false and writes no timestamp. An
            // expire of zero or less also skips the timestamp, which leaves any older ".ts" file
            // as it was.
            if (!reid) {
                return false;
            }
            if (expire > 0) {
                writeTimestamp(dat, expire);
            }
            return true;
        } catch (Exception e) {
        } finally {
            if (deflaterOutputStream != null) {
                try {
                    deflaterOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    public static String readCompressed(File dat) {
        // Returns null for a missing, unreadable or empty file and for data that fails to inflate.
        if (dat.canRead() && dat.length() > 0) {
            InflaterInputStream iis = null;
            try {
                iis = new InflaterInputStream(new FileInputStream(dat));
                return StreamUtils.readAll(iis);
            } catch (Exception e) {
            } finally {
                if (null != iis) {
                    try {
                        iis.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return null;
    }

    public static void writeTimestamp(File dat, long expire) {
        String f = dat.getAbsolutePath();
        File timestampFile = new File(f + ".ts");
        DataOutputStream dos = null;
        try {
            File newFile = new File(f + ".t1");
            dos = new DataOutputStream(new FileOutputStream(newFile));
            // Layout: the write time in epoch milliseconds, then the lifetime, each a big-endian
            // long, 16 bytes in all.
            dos.writeLong(System.currentTimeMillis());
            dos.writeLong(expire);
            dos.flush();
            dos.close();
            // If all three renames fail, the ".t1" file remains and the previous ".ts" is
            // unchanged.
            for (int c = 0; c < 3; ++c) {
                if (newFile.renameTo(timestampFile)) {
                    break;
                }
                Thread.sleep(50);
            }
        } catch (Exception e) {
        } finally {
            if (null != dos) {
                try {
                    dos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static long[] readTimestamp(File dat) {
        String f = dat.getAbsolutePath();
        File timestampFile = new File(f + ".ts");
        if (timestampFile.canRead() && timestampFile.length() > 0) {
            DataInputStream dis = null;
            try {
                dis = new DataInputStream(new FileInputStream(timestampFile));
                // A file shorter than 16 bytes makes readLong throw EOFException. That exception
                // is caught, so the call returns {0, 0}, the same as for a missing file.
                long[] rs = new long[2];
                rs[0] = dis.readLong();
                rs[1] = dis.readLong();
                return rs;
            } catch (Exception e) {
            } finally {
                if (null != dis) {
                    try {
                        dis.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return new long[]{0, 0};
    }
}
