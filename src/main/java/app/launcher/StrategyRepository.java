package app.launcher;

import android.content.Context;

/**
 * Where ad units get their strategy. The ad strategy server is not part of this build, so every
 * unit gets a failed answer with STARK_CLOSED as its fallback, and no ad source is tried.
 */
public final class StrategyRepository {
    private static final StrategyRepository instance = new StrategyRepository();

    private StrategyRepository() {
    }

    public static StrategyRepository getInstance() {
        return instance;
    }

    public StrategyResult load(Context context, String adUnitId, String strategyKey) {
        StrategyResult result = new StrategyResult(false, null, null, null);
        result.fallback = new StrategyResult.Fallback(AdError.STARK_CLOSED);
        return result;
    }
}
