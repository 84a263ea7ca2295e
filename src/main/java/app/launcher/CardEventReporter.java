/*
 * Reports a shown event or an action event for a launcher card. The event id is chosen from the
 * node's type, its container (desktop or hotseat, for badge items) and its allocation id. Both
 * methods start from -1 and report only when a case matched, so any combination not listed is
 * skipped without notice.
 */
package app.launcher;

import android.content.Context;

public class CardEventReporter {
	
	public static void reportCardShown(Context context, BadgeNode node) {
		int eventId = -1;
		if (node instanceof BadgeComponentItem) {
			int badgeId = ((BadgeComponentItem) node).allocationId;
			// Containers other than desktop and hotseat leave eventId at -1.
			if (node.container == BadgeNode.CONTAINER_DESKTOP) {
				switch (badgeId) {
					case -11:
						eventId = 16915573;
						break;
					case -17:
						eventId = 16915829;
						break;
					case -20:
						eventId = 16915061;
						break;
				}
			} else if (node.container == BadgeNode.CONTAINER_HOTSEAT) {
				switch (badgeId) {
					case -15:
						eventId = 16912501;
						break;
					case -16:
						eventId = 16912757;
						break;
					case -14:
						eventId = 16913269;
						break;
					case -13:
						eventId = 16913013;
						break;
					case -12:
						eventId = 16969333;
						break;
				}
			}
		} else if (node instanceof FolderInfo) {
			switch (((FolderInfo) node).allocationId) {
				case -24:
					eventId = 16913525;
					break;
				case -23:
					eventId = 16914293;
					break;
				case -22:
					eventId = 16914805;
					break;
				case -21:
					eventId = 16914037;
					break;
			}
		}
		if (eventId != -1) {
			// Only the hotseat -12 shown event is sent through reportSimpleEvent. Every other id
			// goes through reportEvent.
			if (16969333 == eventId) {
				LauncherStatsReporter.reportSimpleEvent(eventId);
			} else {
				LauncherStatsReporter.reportEvent(eventId);
			}
		}
	}
	
	public static void reportCardAction(Context context, BadgeNode node) {
		int eventId = -1;
		// This check comes first, so a node that is a WidgetItemInfo is never reported by this
		// method, whatever other type it also is.
		if (node instanceof WidgetItemInfo) {
			// 此类型不上报
		} else if (node instanceof BadgeComponentItem) {
			int badgeId = ((BadgeComponentItem) node).allocationId;
			if (node.container == BadgeNode.CONTAINER_DESKTOP) {
				switch (badgeId) {
					case -11:
						eventId = 16968565;
						break;
					case -20:
						eventId = 16968053;
						break;
					case -17:
						eventId = 16967797;
						break;
				}
			} else if (node.container == BadgeNode.CONTAINER_HOTSEAT) {
				switch (badgeId) {
					case -15:
						eventId = 16973429;
						break;
					case -16:
						eventId = 16973685;
						break;
					case -14:
						eventId = 16966005;
						break;
					case -13:
						eventId = 16965749;
						break;
					case -12:
						eventId = 16972917;
						break;
				}
			}
		} else if (node instanceof FolderInfo) {
			switch (((FolderInfo) node).allocationId) {
				case -24:
					eventId = 16966517;
					break;
				case -23:
					eventId = 16966261;
					break;
				case -22:
					eventId = 16966773;
					break;
				case -21:
					eventId = 16967029;
					break;
			}
		}
		if (eventId != -1) {
			LauncherStatsReporter.reportEvent(eventId);
		}
	}
}
