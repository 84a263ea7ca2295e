/*
 * Placeholder result card with no data key and no enter animation, chosen when no other card
 * applies.
 */
package app.launcher;

import android.content.Context;

import com.dalrolin.project_xal.launcher.performance.floaticon.scene.base.BoostSceneCardBase;

public class BoosterEmptyCard extends BoostSceneCardBase {
    public BoosterEmptyCard(Context context) {
        super(context);
    }

    @Override
    public int getChildType() {
        // Type 64 matches the value BoosterResultView reports when it holds no card.
        return 64;
    }

    @Override
    public String getChildDataKey() {
        return null;
    }

    @Override
    public void startCardAnimation(long duration) {
    }
}
