/*
 * Decides whether an installed package is a theme and whether its theme signature checks out. A
 * package counts as a theme when its manifest metadata sets a boolean support flag. verifyTheme
 * further requires a JSON list, DES-decrypted from the package's THEME.SF asset, to match the
 * SHA-1 hashes of the package's signing certificates. It also requires THEME.RSA, decrypted with a
 * public key from this app's bundled certificate, to equal the SHA-1 of the raw THEME.SF bytes.
 * Any failure along the way yields false.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeSignatureVerifier {
	private final Context context;
	/**
	 * Null when the certificate asset couldn't be read or parsed; the RSA step of verification
	 * then cannot succeed.
	 */
	private PublicKey publicKey;
	
	
	public ThemeSignatureVerifier(Context context){
		this.context = context;
		loadCertificate();
	}
	
	
	/**
	 * Runs once, from the constructor; errors are swallowed and only leave publicKey null.
	 */
	private void loadCertificate(){
		InputStream in = null;
		try{
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			in = context.getAssets().open("db/tm/tcer");
			publicKey = cf.generateCertificate(in).getPublicKey();
		}catch(Exception e){
		}finally {
			if(in != null){
				try{
					in.close();
				}catch(Exception ex){
					
				}
			}
		}
	}

	
	/**
	 * If it is a theme package
	 */
	public static boolean isThemePackage(String packageName) {
		// Uses the process-wide context from ProcessUtils rather than an instance's context. A
		// package that isn't installed, or that has no metadata, returns false.
		try{
			PackageManager pm = ProcessUtils.getContext().getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			if(packageInfo.applicationInfo.metaData != null &&
					packageInfo.applicationInfo.metaData.getBoolean("APUS_THEME_SUPPORT", false)) {
				return true;
			}
		}catch(Exception e){			
		}
		return false;
	}
	
	/**
	 * Verify theme package
	 */
	public boolean verifyTheme(String packageName) {
		return verifyPackage(packageName);
	}
	
	private boolean verifyPackage(String packageName){
		
		try{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA | PackageManager.GET_SIGNATURES);
			// All three preconditions must hold before the APK is opened; otherwise the method
			// falls through to false.
			if(packageInfo.applicationInfo.metaData != null && packageInfo.signatures != null
					&& packageInfo.signatures.length > 0
					&& packageInfo.applicationInfo.metaData.getBoolean("APUS_THEME_SUPPORT", false)){
				ZipFile file = new ZipFile(new File(packageInfo.applicationInfo.sourceDir));
				try{
				byte[] themeSF = readEntry(file, "assets/META-INF/THEME.SF");
				// THEME.SF is decrypted only to read its JSON; the RSA check below hashes the
				// bytes as stored, not the decrypted text.
				byte[] signed = desDecrypt(themeSF, "theme");
				String content = new String(signed, "utf-8");
				
				JSONObject json = new JSONObject(content);
				JSONArray signatures = json.getJSONArray("sigs");
				String[] jsaArray = new String[signatures.length()];
				for (int i = 0; i < jsaArray.length; i++) {
					jsaArray[i] = signatures.getString(i);
				}
				// The lists are compared as sets, so their order doesn't matter.
				if (!sameSignatures(jsaArray, signatureHashes(packageInfo.signatures))) {
					return false;
				}
				
				// The decrypted RSA block must equal the 20-byte SHA-1 digest of THEME.SF exactly.
				byte[] themeRsa = readEntry(file, "assets/META-INF/THEME.RSA");
				byte[] signature = rsaDecrypt(themeRsa, publicKey);
				boolean result = Arrays.equals(sha1(themeSF), signature);
				return result;
				}finally{
					file.close();
				}
			}
		}catch(Exception e){
			
		}
		return false;
	}
	
    private String[] signatureHashes(Signature[] sigs) {
        String[] hashes = new String[sigs.length];
        for (int i = 0; i < hashes.length; i++) {
        	hashes[i] = toHex(sha1(sigs[i].toByteArray()));
        }
        return hashes;
    }

	private static byte[] rsaDecrypt(byte[] content, PublicKey key) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(content);
	}
	
	/**
	 * Requires equal lengths and equal distinct values. For example, [a,a,b] against [a,b,b]
	 * passes because both sets are {a,b}, while [a,a] against [a,b] fails.
	 */
	private boolean sameSignatures(String[] sigs1, String[] sigs2) {
		if(sigs1 != null && sigs2 != null && sigs1.length == sigs2.length) {
			HashSet<String> set1 = new HashSet<String>();
			for(String str : sigs1) set1.add(str);
			HashSet<String> set2 = new HashSet<String>();
			for(String str : sigs2) set2.add(str);
			return set1.equals(set2);
		}
		return false;
	}
	
	/**
	 * Reads the whole entry into memory in 512-byte chunks; a missing entry or a read error
	 * propagates as an exception to verifyPackage, which returns false.
	 */
	private byte[] readEntry(ZipFile zfile, String entryName) throws IOException {
		InputStream in = null;
		try{
			in = zfile.getInputStream(zfile.getEntry(entryName));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[512];
			int len = 0;
			while((len = in.read(buf)) > 0){
				out.write(buf, 0, len);
			}
			return out.toByteArray();
		}finally{
			if(in != null){
				try{
					in.close();
				}catch(Exception e){
					
				}
			}
		}
	
	}
	
	/**
	 * Des decrypt
	 */
	private static byte[] desDecrypt(byte[] content, String passward) throws Exception{
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        // The key material is the lowercase MD5 hex string of the password's bytes, and DESKeySpec
        // uses only its first 8 bytes.
        DESKeySpec desKeySpec = new DESKeySpec(md5Hex(passward.getBytes()).getBytes());
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new SecureRandom());
        return cipher.doFinal(content);
	}
	
	/**
	 * Calculate the SHA1 of content
	 */
	private static byte[] sha1(byte[] content){
		try{
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			byte[] digest = md.digest(content);
			return digest;
		}catch(Exception e){
		}
		// Null only if the platform lacks SHA-1, in which case toHex throws when given the result.
		return null;
	}
	
	/**
	 * Calculate the MD5 of content
	 */
	private static String md5Hex(byte[] content){
		try{
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(content);
			return toHex(digest);
		}catch(Exception e){
		}
		return null;
	}
	
	/**
	 * Produces two lowercase hex digits per byte. b[i] & 0xff turns a byte of -1 into 255, giving
	 * "ff", and 0x0a gets a leading zero to become "0a", so a 20-byte SHA-1 yields 40 characters.
	 */
	private static final String toHex(byte[] b){
        if (b == null) throw new IllegalArgumentException("Argument b ( byte array ) is null! ");
        String hs = "";
        for (int i = 0; i < b.length; i++) {
            String stmp = Integer.toHexString(b[i] & 0xff);
            if (stmp.length() == 1) hs = hs + "0" + stmp;
            else hs = hs + stmp;
        }
        return hs.toLowerCase(Locale.US);
	}

}
