/*
 * Tests for the result page's header. Each case launches CleanResultActivity through one of its
 * static launchFrom helpers, using a bare host activity, then takes the intent that launch
 * recorded on the application's shadow. It builds the page from that intent and reads the header
 * text. The highlight case reads the spans instead, to check which parts of the text are styled.
 */
package com.dalrolin.project_xal.launcher.cleanresult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.widget.TextView;
import com.dalrolin.project_xal.launcher.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The result page's header: each tool's figure, and the plain text when there was nothing to do. */
@RunWith(RobolectricTestRunner.class)
public class CleanResultHeaderTest {

  /**
   * Pops the oldest intent still queued on the shadow application, so each launch must be followed
   * by exactly one call here, or a later call would read an earlier launch's page.
   */
  private static String header(Application app) {
    Intent started = shadowOf(app).getNextStartedActivity();
    // setup() runs the page through create, start and resume, so the header is already filled when
    // it is read.
    CleanResultActivity page = Robolectric.buildActivity(CleanResultActivity.class, started).setup().get();
    return ((TextView) page.findViewById(R.id.result_header_text)).getText().toString();
  }

  @Test
  public void junkHeaderShowsTheCleanedSizeOrThatThePhoneIsClean() {
    Application app = RuntimeEnvironment.getApplication();
    Activity tool = Robolectric.buildActivity(Activity.class).setup().get();
    // 3 * 1024 * 1024 = 3145728 bytes is expected as "3.0 MB", that is megabytes of 1024 * 1024
    // bytes, shown with one decimal.
    CleanResultActivity.launchFromJunk(tool, 3 * 1024 * 1024);
    assertEquals("Cleaned 3.0 MB", header(app));
    // Zero bytes selects the already-clean sentence instead of a size.
    CleanResultActivity.launchFromJunk(tool, 0);
    assertEquals("Your phone is already clean", header(app));
  }

  @Test
  public void batteryHeaderSplitsTheMinutesIntoHoursAndMinutes() {
    Application app = RuntimeEnvironment.getApplication();
    Activity tool = Robolectric.buildActivity(Activity.class).setup().get();
    // 135 minutes splits as 135 / 60 = 2 hours with a remainder of 15 minutes.
    CleanResultActivity.launchFromBattery(tool, 135);
    assertEquals("Battery time extended by 2 h 15 min", header(app));
    // A whole number of hours still shows a minute.
    CleanResultActivity.launchFromBattery(tool, 120);
    // For 120 minutes the remainder is 0, yet the expected text shows 1 minute.
    assertEquals("Battery time extended by 2 h 1 min", header(app));
  }

  @Test
  public void batteryHeaderHighlightsBothTheHoursAndTheMinutes() {
    Application app = RuntimeEnvironment.getApplication();
    Activity tool = Robolectric.buildActivity(Activity.class).setup().get();
    CleanResultActivity.launchFromBattery(tool, 135);
    Intent started = shadowOf(app).getNextStartedActivity();
    CleanResultActivity page = Robolectric.buildActivity(CleanResultActivity.class, started).setup().get();
    // The cast requires the header to hold styled text; a plain String would make it throw
    // ClassCastException.
    Spanned text = (Spanned) ((TextView) page.findViewById(R.id.result_header_text)).getText();
    List<String> highlighted = new ArrayList<>();
    // Collects the substring covered by each CharacterStyle span, whatever its concrete style.
    for (CharacterStyle span : text.getSpans(0, text.length(), CharacterStyle.class)) {
      highlighted.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
    }
    // getSpans gives no ordering promise, so the list is sorted before comparing; string order
    // puts "15" before "2".
    Collections.sort(highlighted);
    assertEquals(Arrays.asList("15", "2"), highlighted);
  }

  @Test
  public void boosterAndCoolerHeaders() {
    Application app = RuntimeEnvironment.getApplication();
    Activity tool = Robolectric.buildActivity(Activity.class).setup().get();
    // The value 300 appears unchanged with "MB" attached and no space, so the booster figure is
    // passed in megabytes.
    CleanResultActivity.launchFromTurbo(tool, 300);
    assertEquals("Freed 300MB", header(app));
    // A cooling of 0 selects the normal-temperature sentence instead of a figure.
    CleanResultActivity.launchFromCpuCool(tool, 0f);
    assertEquals("The CPU temperature is normal", header(app));
  }
}
