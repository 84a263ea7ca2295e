/*
 * Shows search suggestions as rows with a title and a second tappable text drawn in an icon font,
 * and highlights every case-insensitive occurrence of the current query in the title. The base
 * class holds the items, the query and the listener. onBindViewHolder wires the row tap to
 * onSuggestClick and the icon text to onSuggestSearch, both with the row's text. Colors and the
 * font are loaded once in the constructor and handed to each new holder.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SuggestAdapter extends SuggestAdapterBase {

    static class SuggestViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemLayout;
        TextView titleText;
        TextView upText;

        public SuggestViewHolder(View itemView, Typeface typeface,
                                 int textColor) {
            super(itemView);
            Context ctx = itemView.getContext();
            // Caps the title at half the screen width minus 66 dp; for example 1080 px at density
            // 3 gives 540 - 198 = 342 px.
            int maxWidth = (ctx.getResources().getDisplayMetrics().widthPixels / 2)
                    - dpToPx(ctx, 66);
            this.titleText = itemView
                    .findViewById(R.id.suggest_item_tv);
            this.titleText.setTextColor(textColor);
            this.upText = itemView
                    .findViewById(R.id.suggest_item_up_text_tv);
            if (typeface != null) {
                this.upText.setTypeface(typeface);
            }
            this.titleText.setMaxWidth(maxWidth);
            this.itemLayout = itemView
                    .findViewById(R.id.suggest_item_layout);
        }
    }

    private Context context;
    private int highlightColor;
    private Typeface typeface;
    private int textColor;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return createSuggestViewHolder(parent, viewType);
    }

    public SuggestAdapter(Context context, int maxRows) {
        super(context, maxRows);
        this.context = context;
        this.textColor = context.getResources().getColor(R.color.color_444);
        this.highlightColor = context.getResources().getColor(
                R.color.color_6c59ec);
        this.typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/search_iconfont_1.ttf");
    }

    public SuggestViewHolder createSuggestViewHolder(ViewGroup parent,
                                                     int viewType) {
        return new SuggestViewHolder(LayoutInflater.from(this.context)
                .inflate(R.layout.search_suggest_item, parent, false),
                this.typeface, this.textColor);
    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder, int position) {
        SuggestionItem item = this.items.get(position);
        final String title = item.text;
        SuggestViewHolder sh = (SuggestViewHolder) holder;
        // listener is read when the click happens, so a later setListener also affects rows
        // already bound; title is captured per bind.
        sh.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SuggestAdapter.this.listener != null) {
                    SuggestAdapter.this.listener
                            .onSuggestClick(title);
                }
            }
        });
        sh.upText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SuggestAdapter.this.listener != null) {
                    SuggestAdapter.this.listener
                            .onSuggestSearch(title);
                }
            }
        });
        // An empty title leaves titleText unchanged.
        if (!TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(SuggestAdapter.this.query)) {
                sh.titleText.setText(title);
                return;
            }
            int index;
            SpannableString text = new SpannableString(title);
            try {
                // The query is quoted, so characters like '.' or '*' match literally. Any failure
                // is swallowed below and the title is shown unhighlighted.
                Matcher matcher = Pattern.compile(Pattern.quote(SuggestAdapter.this.query),
                        Pattern.CASE_INSENSITIVE).matcher(text);
                // For example, query "ca" on "Cat cab" gives spans at 0-2 and 4-6.
                while (matcher.find()) {
                    index = matcher.start();
                    int end = matcher.end();
                    text.setSpan(new ForegroundColorSpan(
                                    SuggestAdapter.this.highlightColor), index, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
            }
            sh.titleText.setText(text);
        }
    }

    /**
     * Rounds half up; 66 dp at density 2.75 gives 181.5 + 0.5 = 182 px.
     */
    private static int dpToPx(Context ctx, int dp) {
        return (int) (((double) (dp * ctx.getResources().getDisplayMetrics().density))
                + 0.5d);
    }
}
