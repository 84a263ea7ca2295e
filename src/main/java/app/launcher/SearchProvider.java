package app.launcher;

/**
 * The recommended-app provider that the launcher registered for search.
 */
public class SearchProvider {
    public static RecommendAppProvider getInstance() {
        return ProviderRegistry2.getRecommendAppProvider();
    }
}
