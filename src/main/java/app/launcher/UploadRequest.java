package app.launcher;

import java.io.File;

/**
 * A video the user uploads: the uploader's number, the title, the description and the file.
 */
public class UploadRequest {
    public String supano;
    public String title;
    public String desc;
    public File file;
}
