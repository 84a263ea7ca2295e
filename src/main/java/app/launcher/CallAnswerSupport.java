/*
 * Reports whether automatic call answering is supported on this device.
 */
package app.launcher;

public interface CallAnswerSupport {
	boolean isSupported();
}
