/*
 * Resolves icon names to drawables stored in a theme's numbered icon-set XML resources. The first
 * lookup scans every set once and maps each name to a long holding its set number in the high 32
 * bits and its position in the low 32 bits. getIcon unpacks that long, walks the same set again to
 * the element at that position, and reads its drawable and label. The name map is shared and only
 * touched while holding its own lock.
 */
package app.launcher;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Process;
import android.util.AttributeSet;
import android.util.Xml;

import java.util.HashMap;

public class ThemeIconProvider extends IconProvider
{
    @Override
    public ThemeBundle getOwner()
    {
      return getBundle();
    }

    public ThemeIconProvider(ThemeBundle owner) {
      super(owner);
    }

    /**
     * Same owner as getOwner, typed as LegacyTheme so openXml and getThemeResources can be called.
     */
    public LegacyTheme getBundle() {
      return (LegacyTheme)super.getOwner();
    }

    @Override
    public IconInfo getIcon(String name) {
      // high 32 bits: icon set number, low 32 bits: position within that set
      Long offset = findOffset(name);
      if (offset == null) {
        return null;
      }
      // Example: an offset of (2L << 32) | 5 gives index 5 and set 2, so the set with suffix 2 is
      // opened.
      int index = (int)(0xFFFFFFFF & offset.longValue());
      offset = Long.valueOf(offset.longValue() >>> 32);
      int iconset = (int)offset.longValue();

      String xmlName = iconSetName(iconset);

      XmlResourceParser in = null;
      try {
        in = getBundle().openXml(xmlName);
        StringBuilder sb = new StringBuilder(20);
        int eventType = in.next();
        int count = 0;
        boolean matched = false;
        // Builds the element path, such as "/icons/icon", until the first icon element appears.
        // From then on every start tag is counted in order, and the one at the stored position is
        // read for its drawable (index 2) and label (index 1).
        while (true) {
          switch (eventType) {
          case XmlResourceParser.START_TAG:
            if (!matched) {
              String nodeName = in.getName();
              sb.append("/");
              sb.append(nodeName);

              if ("/icons/icon".equals(sb.toString())) {
                matched = true;
              }
            }

            if (matched)
              if (count == index)
              {
                AttributeSet as = Xml.asAttributeSet(in);
                Resources resources = getBundle().getThemeResources();
                TypedArray a = resources.obtainAttributes(as, ThemeResourceIds.AttrIds.backgroundAttrs);

                IconInfo ii = new IconInfo();
                ii.iconName = name;
                ii.icon = a.getDrawable(2);
                ii.label = a.getText(1);
                a.recycle();
                return ii;
              } else {
                count++;
              }
            break;
          case XmlResourceParser.END_TAG:
            if (!matched) {
              String nodeName = in.getName();
              // Removes "/name" from the end of the path, e.g. "/icons/meta" becomes "/icons"
              // after the closing tag.
              sb.delete(sb.length() - nodeName.length() - 1, sb.length());
            }
            break;
          case XmlResourceParser.END_DOCUMENT:
            // The stored position was never reached, so no icon is returned; errors below also
            // give null.
            return null;
          }

          eventType = in.next();
        }
      } catch (Exception e) {
      } finally {
        try {
          if (in != null)
            in.close();
        } catch (Exception ignored) {
        }
      }
      return null;
    }

    /**
     * Set 0 uses the base name; later sets append "_" and their number.
     */
    private String iconSetName(int index)
    {
      if (index == 0) {
        return "apus_theme_icons";
      }
      return "apus_theme_icons_" + index;
    }

    /**
     * Name to packed offset. Filled by the scan callback and read by findOffset, both under this
     * map's lock; when a name repeats, the last set scanned wins.
     */
    HashMap<String, Long> iconOffsets = new HashMap();

    private boolean scanned = false;

    /**
     * Opens sets 0, 1, 2 and so on until one fails to open, with at most 100 passes allowed by the
     * watchdog counter.
     */
    private final void scanIndex()
    {
      int iconSet = 0;
      int iWatchDog = 100;
      while (true)
      {
        iWatchDog--; if (iWatchDog < 0)
          break;
        boolean done = true;
        String xmlName = iconSetName(iconSet);
        // The callback needs the set's own number, captured before iconSet is incremented.
        int oriSet = iconSet;
        XmlResourceParser in = null;
        try {
          in = getBundle().openXml(xmlName);
        } catch (Exception e) {
        }
        if (in != null)
        {
          iconSet++;
          done = false;
          try
          {
            final Resources resources = getBundle().getThemeResources();
            XmlConfigReader.parseElements(
              new String[] { "/icons/icon" }, 
              in, 
              new XmlConfigReader.XmlElementCallback() {
                long entryIndex = 0L;

                @Override
                public void onMissing(XmlResourceParser in, String path) {
                }

                @Override
                public boolean onMatch(XmlResourceParser in, String path, int lineNumber) {
                  // Each set records at most 3000 entries; onMatch returns true once that cap is
                  // reached.
                  if (this.entryIndex >= 3000L) {
                    return true;
                  }
                  try {
                    AttributeSet as = Xml.asAttributeSet(in);
                    TypedArray a = resources.obtainAttributes(as, ThemeResourceIds.AttrIds.backgroundAttrs);
                    String name = a.getString(0);

                    Long value = Long.valueOf(this.entryIndex | (long) oriSet << 32);

                    ThemeIconProvider.this.iconOffsets.put(name, value);

                    a.recycle();
                  }
                  catch (Exception ef) {
                  }
                  // The position advances even when the attributes fail to read, so stored
                  // positions keep matching the element order that getIcon walks.
                  this.entryIndex += 1L;
                  return false;
                }

                @Override
                public boolean isDone(XmlResourceParser in)
                {
                  return false;
                }

                @Override
                public void onFinish(XmlResourceParser in)
                {
                }
              });
          }
          catch (Exception ef) {
          }
          finally {
            try {
              if (in != null)
                in.close();
            }
            catch (Exception ignored) {
            }
          }
        }
        if (done)
          return;
      }
    }

    /**
     * Scans on the first call only; the flag is set before the scan, so a failed scan is not
     * retried. Other callers wait on the lock until the scan ends, and unknown names give null.
     */
    private Long findOffset(String name)
    {
      synchronized (this.iconOffsets) {
        if (!this.scanned) {
          this.scanned = true;
          int oldPriority = Process.getThreadPriority(Process.myTid());
          // Runs the scan at nice value -20, the highest priority, and the finally block restores
          // the caller's previous priority.
          Process.setThreadPriority(-20);
          try {
            scanIndex();
          } finally {
            Process.setThreadPriority(oldPriority);
          }
        }

        return (Long)this.iconOffsets.get(name);
      }
    }
}
