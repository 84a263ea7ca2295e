/*
 * Supplies the device identifier that PhoneStateHelper.getId returns.
 */
package app.launcher;

public interface DeviceIdProvider {
	String getId();
}
