/*
 * Offers four small builders for launcher analytics events. Each builder starts with name_s and
 * sends with its own fixed event id through LauncherStatsReporter.reportBundleEvent. A caller gets
 * one from a static factory, chains setters that each write one key into the builder's Bundle, and
 * then calls send. The package and state-change setters write their argument even when it is empty
 * or null. The action and display setters skip empty or null strings and leave the key absent.
 */
package app.launcher;

import android.os.Bundle;
import android.text.TextUtils;

public class EventBuilders {
	
	public static DisplayBuilder display(String name) {
		return new DisplayBuilder(name);
	}
	
	public static ActionBuilder action(String name) {
		return new ActionBuilder(name);
	}
	
	public static StateChangeBuilder stateChange(String name) {
		return new StateChangeBuilder(name);
	}
	
	public static PackageEventBuilder packageEvent(String name) {
		return new PackageEventBuilder(name);
	}
	
	public static class PackageEventBuilder {
		private Bundle params = new Bundle();
		
		private PackageEventBuilder(String name) {
			params.putString("name_s", name);
		}
		
		/**
		 * The value is written without a check, so a null package name is stored as a null value
		 * and not left out.
		 */
		public PackageEventBuilder setPackage(String pkgName) {
			params.putString("package_s", pkgName);
			return this;
		}
		
		public void send() {
			LauncherStatsReporter.reportBundleEvent(67244405, params);
		}
	}
	
	public static class StateChangeBuilder {
		private Bundle params = new Bundle();
		
		private StateChangeBuilder(String name) {
			params.putString("name_s", name);
		}
		
		public StateChangeBuilder setFromState(String fromState) {
			params.putString("from_state_s", fromState);
			return this;
		}
		
		public StateChangeBuilder setToState(String toState) {
			params.putString("to_state_s", toState);
			return this;
		}
		
		public void send() {
			LauncherStatsReporter.reportBundleEvent(67248245, params);
		}
	}
	
	public static class ActionBuilder {
		private Bundle params = new Bundle();
		
		private ActionBuilder(String name) {
			params.putString("name_s", name);
		}
		
		/**
		 * An empty value is skipped, so a value set by an earlier call for the same key stays. The
		 * same pattern holds for every string setter in the action and display builders.
		 */
		public ActionBuilder setFromSource(String from) {
			if (TextUtils.isEmpty(from)) {
				return this;
			}
			params.putString("from_source_s", from);
			return this;
		}
		
		public ActionBuilder setType(String value) {
			if (TextUtils.isEmpty(value)) {
				return this;
			}
			params.putString("type_s", value);
			return this;
		}
		
		public ActionBuilder setAnimation(String anim) {
			if (TextUtils.isEmpty(anim)) {
				return this;
			}
			params.putString("animation_s", anim);
			return this;
		}
		
		public ActionBuilder setContainer(String container) {
			if (TextUtils.isEmpty(container)) {
				return this;
			}
			params.putString("container_s", container);
			return this;
		}
		
		public ActionBuilder setCategory(String category) {
			if (TextUtils.isEmpty(category)) {
				return this;
			}
			params.putString("category_s", category);
			return this;
		}
		
		/**
		 * This writes text_s, not name_s, so the event name from the factory is kept.
		 */
		public ActionBuilder setName(String text) {
			if (TextUtils.isEmpty(text)) {
				return this;
			}
			params.putString("text_s", text);
			return this;
		}
		
		public ActionBuilder setStyle(String style) {
			if (TextUtils.isEmpty(style)) {
				return this;
			}
			params.putString("style_s", style);
			return this;
		}
		
		public void send() {
			LauncherStatsReporter.reportBundleEvent(67262581, params);
		}
	}
	
	public static class DisplayBuilder {
		private Bundle params = new Bundle();
		
		private DisplayBuilder(String name) {
			params.putString("name_s", name);
		}
		
		public DisplayBuilder setFromSource(String from) {
			if (TextUtils.isEmpty(from)) {
				return this;
			}
			params.putString("from_source_s", from);
			return this;
		}
		
		public DisplayBuilder setContainer(String container) {
			if (TextUtils.isEmpty(container)) {
				return this;
			}
			params.putString("container_s", container);
			return this;
		}
		
		public DisplayBuilder setStyle(String style) {
			if (TextUtils.isEmpty(style)) {
				return this;
			}
			params.putString("style_s", style);
			return this;
		}
		
		public DisplayBuilder setFlag(String flag) {
			if (TextUtils.isEmpty(flag)) {
				return this;
			}
			params.putString("flag_s", flag);
			return this;
		}
		
		public DisplayBuilder setDuration(long duration) {
			// The long is narrowed to int and stored with putInt, so readers must fetch duration_l
			// and interval_l from this builder as ints.
			params.putInt("duration_l", (int) duration);
			return this;
		}
		
		public DisplayBuilder setInterval(long interval) {
			params.putInt("interval_l", (int) interval);
			return this;
		}
		
		public void send() {
			LauncherStatsReporter.reportBundleEvent(67240565, params);
		}
	}
}
