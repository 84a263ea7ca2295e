/*
 * Static helpers that read the active network from ConnectivityManager and hash strings to
 * lowercase hex MD5, which ContentRequestExecutor uses for cache keys.
 */
package app.launcher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class NetworkUtils2 {

    public static NetworkInfo getNetworkInfo(Context context){
        if (context!=null) {
            // A null context yields null here, so isNetworkAvailable then returns false.
            ConnectivityManager manager=(ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager.getActiveNetworkInfo();
        }
        return null;
    }

    public static boolean isNetworkAvailable(Context context){
        NetworkInfo info=getNetworkInfo(context);
        return info!=null && info.isAvailable();
    }

    public static String md5(String content){
        // Null or empty input returns "" without hashing, and so does a missing MD5 algorithm.
        if(TextUtils.isEmpty(content)){
            return "";
        }
        try{
            MessageDigest md= MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            byte[] results=md.digest(content.getBytes());
            StringBuilder sb=new StringBuilder();
            for(byte b:results){
                // Masking turns a signed byte such as -1 into 255, giving "ff". One-digit values
                // such as 10 are padded to "0a", so each byte gives two characters, 32 in all.
                int i=b&0xFF;
                String temp=Integer.toHexString(i);
                if(temp.length()==1){
                    temp="0"+temp;
                }
                sb.append(temp);
            }
            return sb.toString();
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        return "";
    }
}
