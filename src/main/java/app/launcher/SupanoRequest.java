/*
 * Builds the query string for saving nearby-people settings on top of LocatedParamRequest's
 * located parameters, and keeps the final text for getParams to return.
 */
package app.launcher;

import android.content.Context;

/**
 * Saves the user's nearby-people settings: which gender to see and whether to be shown, with the
 * account number when signed in.
 */
public class SupanoRequest extends LocatedParamRequest {
    private final int genderMode;
    private final ToggleState filter;
    private String supanoId;
    private String params;

    public SupanoRequest(Context context, LocationHelper.LocationInfo location, int genderMode,
                         ToggleState filter) {
        super(context, location);
        this.genderMode = genderMode;
        this.filter = filter;
    }

    /**
     * This must be called before buildParams for the id to be included; the uid part is left out
     * while it is null.
     */
    public void setSupanoId(String supanoId) {
        this.supanoId = supanoId;
    }

    /**
     * Null until buildParams has run.
     */
    public String getParams() {
        return params;
    }

    @Override
    protected StringBuilder buildParams() {
        StringBuilder buffer = super.buildParams();
        buffer.append("&gender=").append(genderMode);
        // Only ToggleState.HIDDEN gives 1; any other state, null included, gives 0.
        buffer.append("&hide=").append(filter == ToggleState.HIDDEN ? 1 : 0);
        if (supanoId != null) {
            buffer.append("&uid=").append(supanoId);
        }
        params = buffer.toString();
        return buffer;
    }
}
