/*
 * Converts a template whose link text is wrapped in [ and ] into a Spannable with one
 * FantasyUrlSpan per bracket pair. The template is first parsed as HTML and reduced to plain text,
 * so markup affects only the characters, not the styling. The nth URL and listener go to the nth
 * pair; the brackets are then stripped and the span indices adjusted.
 */
package app.launcher;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;

import com.zalrelin.guide.view.FantasyUrlSpan;

import java.util.ArrayList;

public class LinkTextFormatter
{
    static class ClickSpanInfo
    {

        public View.OnClickListener clickListener;
        /**
         * Exclusive end, counted in the text after all brackets are removed.
         */
        public int endIndex;
        public int startIndex;
        public String url;

        public String toString()
        {
            return (new StringBuilder()).append("ClickSpanInfo{startIndex=").append(startIndex).append(", endIndex=").append(endIndex).append(", url='").append(url).append('\'').append(", clickListener=").append(clickListener).append('}').toString();
        }

        public ClickSpanInfo(int i, int j, String s, android.view.View.OnClickListener onclicklistener)
        {
            startIndex = i;
            endIndex = j;
            url = s;
            clickListener = onclicklistener;
        }
    }


    public LinkTextFormatter()
    {
    }

    public static CharSequence formatLinks(Context context, String s, String... as)
    {
        return formatLinksWithListeners(context, s, as, null);
    }

    public static CharSequence formatLinksWithListeners(Context context, String s, String as[], android.view.View.OnClickListener aonclicklistener[])
    {
        String text = Html.fromHtml(s).toString();
        ArrayList<ClickSpanInfo> arraylist = new ArrayList<>();
        int l = as.length;
        int i = 0;
        int k = 0;
        for(int j = 0; j < l; j++)
        {
            String url = as[j];
            int j1 = text.indexOf("[", i);
            i = text.indexOf("]", j1);
            // Stops at the first URL with no matching bracket pair, so extra URLs are ignored.
            if(j1 <= -1 || i <= j1)
                break;
            View.OnClickListener onclicklistener;
            if(aonclicklistener != null)
                onclicklistener = aonclicklistener[j];
            else
                onclicklistener = null;
            // indices are shifted by the brackets of the earlier links, which get removed below
            arraylist.add(new ClickSpanInfo(j1 - k, i - k - 1, url, onclicklistener));
            // For "Read [terms] and [policy]" the spans are 5 to 10 and then, with k at 2, 15 to
            // 21, which cover terms and policy in "Read terms and policy".
            k += 2;
        }

        // Removes every bracket, including pairs left over when there are fewer URLs than markers.
        SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(text.replaceAll("[\\]|\\[]", ""));
        for(ClickSpanInfo clickspaninfo : arraylist)
        {
            // Text inserted at a span's end joins the link.
            spannablestringbuilder.setSpan(new FantasyUrlSpan(context, clickspaninfo.url, clickspaninfo.clickListener), clickspaninfo.startIndex, clickspaninfo.endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannablestringbuilder;
    }
}
