package app.launcher;

import android.os.Bundle;

public class ReportCallbackImpl implements ModuleStatusReporter.ReportListener {
	
	/**
	 * 将事件转交给 {@link TradeReporter}。
	 *
	 * @param eventCode 事件编码。
	 * @param data      事件携带的数据内容。
	 */
	@Override
	public void onReport(int eventCode, Bundle data) {
		// Code and bundle pass straight through, with no filtering here.
		TradeReporter.reportTradeEvent(eventCode, data);
	}
}
