/*
 * Ends the current call through CallManager on click; a single shared instance serves every
 * hang-up view.
 */
package app.launcher

import android.view.View

object HangupClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        CallManager.disconnectCall()
    }
}
