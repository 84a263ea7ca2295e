/*
 * Reads a whole file at the given path into a UTF-8 string.
 */
package app.launcher;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;

public class TextFileReader {
    public static String readTextFile(Context context, String file) {
        // The empty string is returned for a missing file or when any exception is caught.
        String res = "";
        try {
            File f=new File(file);
            if(f.exists()){
                FileInputStream fileInputStream = new FileInputStream(f);
                // The buffer is sized by available() and filled by a single read call.
                int size = fileInputStream.available();
                byte[] buffer = new byte[size];
                fileInputStream.read(buffer);
                res = new String(buffer, "UTF-8");
                fileInputStream.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
