package org.ellalor.credit.model;

import android.content.Context;

/**
 * The user's reward balance as last received from the reward service, kept in the "credit"
 * preferences: cash (boon) and points (score), both 0 until set.
 */
public final class CreditScoreFactory {
    private CreditScoreFactory() {
    }

    public static float getBoonValue(Context context) {
        return context.getSharedPreferences("credit", Context.MODE_PRIVATE).getFloat("boon", 0f);
    }

    public static int getScore(Context context) {
        return context.getSharedPreferences("credit", Context.MODE_PRIVATE).getInt("score", 0);
    }
}
