/*
 * Builds analytics events as Bundles of string fields and hands them to the listener stored in
 * StatsConfig.statsListener. When no listener has been installed through StatsConfig.Builder.init,
 * every report is dropped without error. Two event codes are used: one shared by general events
 * and rank item clicks, and another for ranking views.
 */
package app.launcher;

import android.os.Bundle;

/**
 * 统计事件上报
 */
public class HotwordStatsReporter {

    /**
     * 上报常规事件
     * @param name 事件名
     * @param category 事件来源
     */
    public static void reportEvent(String name, String category, String fromSource) {
        // The listener is read on each call, so reports start working as soon as
        // StatsConfig.Builder.init has run.
        if (StatsConfig.statsListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", name);
            bundle.putString("category_s", category);
            bundle.putString("from_source_s", fromSource);
            StatsConfig.statsListener.log(67262581, bundle);
        }
    }

    /**
     * 上报热词点击事件
     * @param name 事件名
     * @param category 事件来源
     * @param style 热词类型
     * @param position 位置
     */
    public static void reportRankItem(String name, String category, String flag, String style, int position, String fromSource) {
        if (StatsConfig.statsListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", name);
            bundle.putString("category_s", category);
            bundle.putString("flag_s", flag);
            bundle.putString("style_s", style);
            // Position is sent as text so that every field in the bundle is a string;
            // RankDetailViewHolder passes the 1-based rank, for example 3 for the third row.
            bundle.putString("position_s", String.valueOf(position));
            bundle.putString("from_source_s", fromSource);
            // Uses the same event code as reportEvent; the extra flag, style and position keys are
            // what set a click apart.
            StatsConfig.statsListener.log(67262581, bundle);
        }
    }

    /**
     * 上报热词展示事件
     * @param type 事件触发点
     * @param from 事件来源
     */
    public static void reportRankingView(String type, String from, String name) {
        if (StatsConfig.statsListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("trigger_s", type);
            bundle.putString("from_page_s", from);
            bundle.putString("type_s", name);
            StatsConfig.statsListener.log(67262837, bundle);
        }
    }

}
