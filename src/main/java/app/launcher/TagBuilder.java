/*
 * Checks six durations against a fixed limit and appends a bracketed tag for each one above it, in
 * a fixed order. It then sets status 1 if any tag was added and 0 if none was.
 */
package app.launcher;

import android.text.TextUtils;

public class TagBuilder {
    public static TagResult buildTags(long rwt, long ct, long rt, long pt, long at, long tt) {
        TagResult tagResult = new TagResult();
        StringBuffer sb = new StringBuffer();
        // The limit is 3,600,000 and the test is strict, so exactly 3,600,000 gets no tag. For
        // example, rwt 4,000,000 and tt 5,000,000 with the rest at 0 give "[rwt][tt]" and status
        // 1.
        if (rwt > 3600 * 1000) {
            sb.append("[rwt]");
        }
        if (ct > 3600 * 1000) {
            sb.append("[ct]");
        }
        if (rt > 3600 * 1000) {
            sb.append("[rt]");
        }
        if (pt > 3600 * 1000) {
            sb.append("[pt]");
        }
        if (at > 3600 * 1000) {
            sb.append("[at]");
        }
        if (tt > 3600 * 1000) {
            sb.append("[tt]");
        }
        if (TextUtils.isEmpty(sb)) {
            tagResult.setStatus(0);
        } else {
            tagResult.setStatus(1);
        }
        tagResult.setTags(sb.toString());
        return tagResult;
    }
}
