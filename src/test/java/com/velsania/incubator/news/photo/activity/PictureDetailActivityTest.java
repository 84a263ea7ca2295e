/*
 * Opens the photo set "Autumn in the park" from the feed and moves its ViewPager directly with
 * setCurrentItem. It settles after each page change so captions and bars match the new page. One
 * test checks swiping, saving and sharing. The other checks that the caption bar leaves on the
 * more-pictures page and comes back on a photo.
 */
package com.velsania.incubator.news.photo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.launcher.Device;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import androidx.viewpager.widget.ViewPager;
import com.velsania.incubator.news.FeedWork;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PictureDetailActivityTest {

  /** A photo set in the feed opens as a gallery that swipes, saves the photo shown and shares the set. */
  @Test
  public void aPhotoSetSwipesSavesAndShares() {
    Application app = RuntimeEnvironment.getApplication();
    Device d = FeedWork.openStory("Autumn in the park");
    assertTrue(d.current() instanceof PictureDetailActivity);
    assertNotNull(d.find(d.root(), "Maple leaves"));
    ((ViewPager) d.find(d.root(), "#picture_detail_vp")).setCurrentItem(1);
    FeedWork.settle();
    assertNotNull(d.find(d.root(), "The pond"));

    d.step("tap:#activity_news_picture_detail_download_iv");
    FeedWork.settle();
    File saved = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo");
    // The download lands in a photo folder under the app's external Pictures directory. Exactly
    // one file there means the shown photo was saved once.
    assertEquals(1, saved.list().length);

    d.tap("#btn_share");
    Intent chooser = shadowOf(app).getNextStartedActivity();
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    String text = send.getStringExtra(Intent.EXTRA_TEXT);
    // The share text is the set's title followed by a bracketed link ending in its page id, 2001.
    assertTrue(text, text.startsWith("Autumn in the park [") && text.contains("/page/2001]"));
  }

  /** Swiping onto the set's "more pictures" page and back to a photo brings the caption bar back. */
  @Test
  public void theCaptionBarComesBackAfterTheMorePicturesPage() {
    Device d = FeedWork.openStory("Autumn in the park");
    ViewPager pager = (ViewPager) d.find(d.root(), "#picture_detail_vp");
    pager.setCurrentItem(3);
    FeedWork.settle();
    // Index 3 is the more-pictures page, where the bar is not found. On page 2, a photo, it is
    // found again.
    assertNull(d.find(d.root(), "#activity_news_picture_detail_bottom_ll"));
    pager.setCurrentItem(2);
    FeedWork.settle();
    assertNotNull(d.find(d.root(), "#activity_news_picture_detail_bottom_ll"));
  }
}
