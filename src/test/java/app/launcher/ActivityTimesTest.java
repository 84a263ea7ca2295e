/*
 * Exercises the campaign time checks with times in epoch seconds counted from now, on both sides
 * of each edge.
 */
package app.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The campaign windows the news home and the events service decide by: the floating badge and the countdown. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTimesTest {

  /**
   * This is the current time in whole epoch seconds plus an offset, so for example in(-60) is a
   * minute ago.
   */
  private static int in(int seconds) {
    return (int) (System.currentTimeMillis() / 1000) + seconds;
  }

  @Test
  public void theCountdownRunsOnlyInTheHalfHourBeforeTheStart() {
    Context c = RuntimeEnvironment.getApplication();
    // Twenty minutes ahead is inside the half hour, thirty-one minutes is outside it, and a start
    // that has already passed gets no countdown.
    assertTrue(ActivityTimes.isWithinHalfHour(c, in(20 * 60)));
    assertFalse(ActivityTimes.isWithinHalfHour(c, in(31 * 60)));
    assertFalse(ActivityTimes.isWithinHalfHour(c, in(-60)));
  }

  @Test
  public void theBadgeShowsFromHalfAnHourBeforeTheStartToTheEnd() {
    Context c = RuntimeEnvironment.getApplication();
    assertTrue(ActivityTimes.isInActivePeriod(c, in(20 * 60), in(3600)));
    // A campaign that has already started still counts until its end, while one that has ended
    // does not.
    assertTrue(ActivityTimes.isInActivePeriod(c, in(-60), in(3600)));
    assertFalse(ActivityTimes.isInActivePeriod(c, in(31 * 60), in(3600)));
    assertFalse(ActivityTimes.isInActivePeriod(c, in(-3600), in(-60)));
  }

  @Test
  public void aCampaignWithoutAnEndStaysActive() {
    // An end of 0 counts as no end, so the campaign stays active.
    assertTrue(ActivityTimes.isActive(0));
    assertTrue(ActivityTimes.isActive(in(60)));
    assertFalse(ActivityTimes.isActive(in(-60)));
  }
}
