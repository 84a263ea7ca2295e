/*
 * Filters a list of labeled items against a typed query, step by step, and hands the results back
 * on the main thread. A query that extends the previous one searches only the items that matched
 * last time; any other query starts again from the full list. Matching uses pinyin entries under
 * the Chinese (China) locale, and word prefixes or word initials otherwise.
 */
package app.launcher;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class AppSearchFilter<T extends Labeled & ChildItem> {
   private final List<T> allItems;
   /**
    * Splits on runs of whitespace; the character class also holds '|', so a pipe separates words
    * too.
    */
   private static final Pattern SPLIT_PATTERN;
   /**
    * Bound to the main looper, so the callbacks posted by search run on the UI thread.
    */
   protected final Handler handler;
   private List<T> filteredItems = new ArrayList();
   private String lastQuery;
   /**
    * Read once at construction, so a later locale change is not seen by this instance.
    */
   private Locale locale;

   static {
      SPLIT_PATTERN = Pattern.compile("[\\s|\\p{javaSpaceChar}]+");
   }

   public AppSearchFilter(List<T> itemsList) {
      this.allItems = itemsList;
      this.handler = new Handler(Looper.getMainLooper());
      this.locale = LocaleUtils.getLocale();
   }

   /**
    * When cancel is true, removeCallbacksAndMessages(null) drops every result still queued on the
    * handler.
    */
   public void cancelPending(boolean cancel) {
      if(cancel) {
         this.handler.removeCallbacksAndMessages(null);
      }

   }

   /**
    * Filtering runs on the calling thread and only the callback is posted. The callback receives
    * the original query, not the lowercased one, together with its results.
    */
   public void search(final String searchWord, final SearchCallback searchCallback) {
      final ArrayList matched = filter(searchWord);
      this.handler.post(new Runnable() {
         public void run() {
            searchCallback.onResult(searchWord, matched);
         }
      });
   }

   protected ArrayList<ChildItem> filter(String rawQuery) {
      String query = rawQuery.toLowerCase();
      // Example: after "ma", the query "map" reuses the items that matched "ma". The query "mb",
      // or any query after an empty one, reloads the full list.
      if(TextUtils.isEmpty(this.lastQuery) || !query.startsWith(this.lastQuery)) {
         this.filteredItems.clear();
         this.filteredItems.addAll(this.allItems);
      }

      this.lastQuery = query;
      List remainingItems = new ArrayList();
      ArrayList matchedItems = new ArrayList();
      List<T> filteredItems = this.filteredItems;
      Iterator<T> iterator = filteredItems.iterator();

      while(iterator.hasNext()) {
         T itemT = iterator.next();
         if(this.matches(itemT, query)) {
            matchedItems.add(itemT);
            remainingItems.add(itemT);
         }
      }

      // Narrows the working set to this query's matches for the next call. The returned list is a
      // separate object, so callers may keep it.
      this.filteredItems.clear();
      this.filteredItems.addAll(remainingItems);
      return matchedItems;
   }

   /**
    * In the Chinese locale the query is matched against the pinyin of the label,
    * otherwise against word prefixes or the initials of the label's words.
    */
   protected boolean matches(T target, String query) {
      String label = (String) target.getLabel();
      // Null or empty labels never match.
      if (TextUtils.isEmpty(target.getLabel())) {
         return false;
      }

      // Both the language and the country must equal those of Locale.CHINA.
      boolean isChina = Locale.CHINA.getLanguage().equals(locale.getLanguage()) && Locale.CHINA.getCountry().equals(locale.getCountry());

      if (isChina) {
         PinyinHelper pinyinHelper = PinyinHelper.getInstance();

         ArrayList<PinyinHelper.PinyinEntry> queryEntries = pinyinHelper.toEntries(query);
         if (queryEntries.size() == 0) {
            return false;
         }
         ArrayList<PinyinHelper.PinyinEntry> labelEntries = pinyinHelper.toEntries(label);

         boolean isMatch = matchesPinyin(queryEntries, labelEntries, query);

         if (isMatch) {
            return true;
         }
      } else {
         // Example: "Google Play Store" gives parts google, play, store and initials "gps". "play
         // st" matches because simpleMatch is "play store ", which starts with it, and "gp"
         // matches as a substring of the initials.
         String[] queryParts = SPLIT_PATTERN.split(query);
         String[] labelParts = SPLIT_PATTERN.split(label.toLowerCase());
         if (queryParts.length == 0) {
            return false;
         }

         StringBuilder initials = new StringBuilder();
         StringBuilder simpleMatch = new StringBuilder();
         for (int i = 0; i < labelParts.length; i++) {
            String labelPart = labelParts[i];
            // Once a part starts with the first query word, every later part is appended too, so
            // simpleMatch holds the tail of the label from that word on.
            if (labelPart.startsWith(queryParts[0])) {
               simpleMatch.append(labelPart).append(' ');
            } else if (simpleMatch.length() > 0) {
               simpleMatch.append(labelPart).append(' ');
            }

            if (!TextUtils.isEmpty(labelParts[i])) {
               initials.append(labelParts[i].charAt(0));
            }
         }

         if (simpleMatch.toString().startsWith(query)) {
            return true;
         }

         // Spaces are removed first, so "g p" is checked as "gp".
         if (initials.toString().contains(query.replaceAll(" ", ""))) {
            return true;
         }
      }

      return false;
   }

   /**
    * Returns true if the query, without spaces, occurs in the first letters of the label's pinyin,
    * or if it begins the pinyin tail or the initials tail. Each tail starts at the first label
    * entry that matches the first query entry.
    */
   private boolean matchesPinyin(ArrayList<PinyinHelper.PinyinEntry> queryEntries, ArrayList<PinyinHelper.PinyinEntry> labelEntries, String query) {
      StringBuilder initials = new StringBuilder();
      StringBuilder simpleMatch = new StringBuilder();
      StringBuilder initialsMatch = new StringBuilder();

      String firstQueryPart = queryEntries.get(0).pinyin;
      String firstInitialsQueryPart = queryEntries.get(0).initials;

      for (int i = 0; i < labelEntries.size(); i++) {
         PinyinHelper.PinyinEntry entry = labelEntries.get(i);

         String pinyin = entry.pinyin.toLowerCase();
         String entryInitials = entry.initials.toLowerCase();
         // The prefix test runs both ways, so a partly typed syllable still matches a full one and
         // the reverse.
         if (pinyin.startsWith(firstQueryPart) || firstQueryPart.startsWith(pinyin)) {
            simpleMatch.append(pinyin);
         } else if (simpleMatch.length() > 0) {
            simpleMatch.append(pinyin);
         }

         // Assumes every label entry has non-empty pinyin, since charAt(0) throws on an empty
         // string.
         initials.append(pinyin.charAt(0));

         if (entryInitials.startsWith(firstInitialsQueryPart) || firstInitialsQueryPart.startsWith(entryInitials)) {
            initialsMatch.append(entryInitials);
         } else if (initialsMatch.length() > 0) {
            initialsMatch.append(entryInitials);
         }
      }

      if (initials.toString().contains(query.replaceAll(" ", ""))) {
         return true;
      }

      if (simpleMatch.toString().startsWith(query)) {
         return true;
      }

      if (initialsMatch.toString().startsWith(query)) {
         return true;
      }
      return false;
   }


}
