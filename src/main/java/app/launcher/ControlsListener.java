/*
 * Merges click and seek bar change callbacks into one listener type for player controls.
 */
package app.launcher;

import android.view.View;
import android.widget.SeekBar;

public interface ControlsListener extends View.OnClickListener, SeekBar.OnSeekBarChangeListener {}
