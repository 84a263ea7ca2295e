/*
 * Forwards DialerPad key presses to CallManager, starting a DTMF tone for the pressed character on
 * touch down and stopping it on touch up, with logging gated by the fragment's debug flag.
 */
package app.launcher

import android.util.Log
import com.telderix.ui.view.DialerPad

class DialerPadListener : DialerPad.OnPadTouchListener {

    override fun onPadTouchDown(c: Char) {
        if (CallShowDialerFragment.sIsDebug) {
            Log.i("CallShowDialerFragment", "onPadTouchDown c is $c")
        }
        CallManager.playDtmfTone(c)
    }

    override fun onPadTouchUp(c: Char) {
        if (CallShowDialerFragment.sIsDebug) {
            Log.i("CallShowDialerFragment", "onPadTouchUp c is $c")
        }
        CallManager.stopDtmfTone()
    }
}
