package app.launcher;

public class MimeUtils {

    /**
     * @return true if the given mime type specifies a DRM message.
     */
    public static boolean isDrmMessageType(String mimeType) {
        return "application/vnd.oma.drm.message".equals(mimeType);
    }
    
    /**
     * @param fullFilename
     * @return 获取file的主，去掉后面的扩展
     */
    public static String stripExtension(String fullFilename) {
        if (fullFilename == null) {
            return null;
        }

        int end = fullFilename.lastIndexOf(".");
        String filename = (end == -1) ? fullFilename : fullFilename.substring(0, end);
        return filename.concat("");
    }
}
