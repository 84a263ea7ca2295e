package app.launcher;

import android.content.Context;

import java.util.Collections;

import org.saturn.stark.athena.adapter.AthenaNative;

/**
 * Where ad units get their strategy: every unit gets the default strategy, one group with the
 * Athena network alone, for the kind of ad the unit is.
 */
public final class StrategyRepository {
    private static final StrategyRepository instance = new StrategyRepository();

    private StrategyRepository() {
    }

    public static StrategyRepository getInstance() {
        return instance;
    }

    public StrategyResult load(Context context, String adUnitId, String strategyKey) {
        AdData source = new AdData();
        source.key = source.sourceKey = source.sourceName = AthenaNative.SOURCE_TAG;
        // the top weight: the unit's first choice, above the fallback weight of its group
        source.weight = 100;
        // the default config's units (assets/la_stark_pid.prop) name their kind: "_inter" ends an interstitial's
        source.adType = adUnitId != null && adUnitId.endsWith("_inter") ? AdType.TYPE_INTERSTITIAL : AdType.TYPE_NATIVE;
        return new StrategyResult(true, Collections.singletonList(Collections.singletonList(source)), null, null);
    }
}
