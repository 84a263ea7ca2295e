/*
 * Shows the consent dialog only while no BaseDialog is showing, and returns whether it appeared.
 */
package app.launcher;

import android.app.Activity;

public class ConsentGate
{

    public ConsentGate()
    {
    }

    public static boolean showIfNeeded(Activity activity)
    {
        if(BaseDialog.isDialogShowing())
            return false;
        return ConsentDialogHelper.showConsentDialog(activity);
    }
}
