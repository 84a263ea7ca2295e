/*
 * Remote view action record of SET_DRAWABLE_PARAMS type that keeps a view id plus a boolean flag,
 * a color, an alpha, a PorterDuff mode and a level. The constructor order is view id, flag, color,
 * alpha, mode, level, so callers pass alpha before the mode.
 */
package app.launcher;

import android.graphics.PorterDuff;

public class SetDrawableParamsAction extends RemoteViewAction {
    public static final String TAG = "dkr";

    private final boolean flagValue;
    private final int colorValue;
    private final PorterDuff.Mode porterDuffMode;
    private final int levelValue;
    private final int alphaValue;

    public SetDrawableParamsAction(int viewId, boolean flagValue, int colorValue, int alphaValue, PorterDuff.Mode porterDuffMode, int levelValue) {
        super(RemoteActionType.SET_DRAWABLE_PARAMS.getCode(), viewId);
        this.flagValue = flagValue;
        this.colorValue = colorValue;
        this.alphaValue = alphaValue;
        this.porterDuffMode = porterDuffMode;
        this.levelValue = levelValue;
    }
}
