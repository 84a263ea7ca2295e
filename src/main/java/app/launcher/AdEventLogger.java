package app.launcher;

import android.os.Bundle;

/**
 * 广告事件日志工具类。
 * <p>
 * 提供广告请求、响应、填充数据、无填充、本地返回等关键事件的上报方法。
 * 每个方法均通过 {@link #isEnabled()} 判断是否允许上报，仅在允许时上报。
 */
public class AdEventLogger {

    /**
     * 上报广告请求事件
     *
     * @param fromSource 来源标识
     * @param toPosition 目标广告位标识
     * @param from       未使用
     * @param type       请求类别
     */
    public static void logRequest(String fromSource, String toPosition, String from, int type) {
        long container = System.currentTimeMillis();
        if (!isEnabled()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "request");
        bundle.putString("from_source_s", fromSource);
        bundle.putString("to_position_s", toPosition);
        bundle.putString("category_s", "" + type);
        bundle.putString("container_s", "" + container);
        StatsLogger.logEvent(bundle);
    }

    private static boolean isEnabled() {
        if (AnalyticsSession.getContext() == null) {
            return false;
        }
        if (AnalyticsGate.getInstance(AnalyticsSession.getContext()).isEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 上报广告填充数据事件
     *
     * @param fromSource  来源标识
     * @param toPosition  目标广告位标识
     * @param resultCode  结果码
     * @param adCount     广告数量
     * @param isFuLi      作为 package_s 上报的标志位
     * @param packageName 第一条广告的 app 字段
     */
    public static void logFillData(String fromSource, String toPosition, int resultCode, int adCount, boolean isFuLi, String packageName) {
        long container = System.currentTimeMillis();
        if (!isEnabled()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "fill_data");
        bundle.putString("from_source_s", fromSource);
        bundle.putString("to_position_s", toPosition);
        bundle.putString("result_code_s", "" + resultCode);
        bundle.putString("to_destination_s", "" + adCount);
        bundle.putString("package_s", "" + isFuLi);
        bundle.putString("container_s", "" + container);
        bundle.putString("trigger_s", packageName);
        StatsLogger.logEvent(bundle);
    }

    /**
     * 上报无广告填充事件
     *
     * @param fromSource 来源标识
     * @param toPosition 目标广告位标识
     * @param code       结果码
     * @param msg        无填充原因描述
     */
    public static void logNoFill(String fromSource, String toPosition, int code, String msg ) {
        long container = System.currentTimeMillis();
        if (!isEnabled()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "no_fill");
        bundle.putString("from_source_s", fromSource);
        bundle.putString("to_position_s", toPosition);
        bundle.putString("result_code_s", "" + code);
        bundle.putString("to_destination_s", msg);
        bundle.putString("container_s", "" + container);
        StatsLogger.logEvent(bundle);
    }

    /**
     * 上报返回本地广告事件
     *
     * @param fromSource  来源标识
     * @param toPosition  目标广告位标识
     * @param before      作为 from_position_s 上报的值
     * @param after       作为 to_destination_s 上报的值
     */
    public static void logReturnLocal(String fromSource, String toPosition, long before, long after) {
        long container = System.currentTimeMillis();
        if (!isEnabled()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "return_local");
        bundle.putString("from_source_s", fromSource);
        bundle.putString("to_position_s", toPosition);
        bundle.putString("to_destination_s", "" + after);
        bundle.putString("from_position_s", "" + before);
        bundle.putString("container_s", "" + container);
        StatsLogger.logEvent(bundle);
    }

    /**
     * 上报广告响应事件
     *
     * @param fromSource 来源标识
     * @param toPosition 目标广告位标识
     * @param resultCode 结果码
     * @param fromIndex  作为 from_position_s 上报的值
     * @param traceId    未使用
     */
    public static void logResponse(String fromSource, String toPosition, int resultCode, int fromIndex, long traceId) {
        long container = System.currentTimeMillis();
        if (!isEnabled()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "response");
        bundle.putString("from_source_s", fromSource);
        bundle.putString("to_position_s", toPosition);
        bundle.putString("result_code_s", "" + resultCode);
        bundle.putString("from_position_s", "" + fromIndex);
        bundle.putString("container_s", "" + container);
        StatsLogger.logEvent(bundle);
    }

}
