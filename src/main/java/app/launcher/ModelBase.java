/*
 * Base for models whose listeners receive a general onChanged notification.
 */
package app.launcher;

public interface ModelBase {
	interface BaseListener {
		void onChanged();
	}
}
