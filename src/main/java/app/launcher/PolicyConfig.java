package app.launcher;

/**
 * One kind of privacy text: where its URL and version are kept, its content file names, the
 * preference key of the user's agreement, and its feature id.
 */
public class PolicyConfig {
    public final String urlKey;
    public final String fileNamePattern;
    public final String defaultFileName;
    public final String versionKey;
    public final String agreeKey;
    public final String featureId;

    public PolicyConfig(String urlKey, String fileNamePattern, String defaultFileName, String versionKey,
                        String agreeKey, String featureId) {
        this.urlKey = urlKey;
        this.fileNamePattern = fileNamePattern;
        this.defaultFileName = defaultFileName;
        this.versionKey = versionKey;
        this.agreeKey = agreeKey;
        this.featureId = featureId;
    }
}
