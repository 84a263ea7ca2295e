package app.launcher;

/**
 * Has no methods, so implementing it adds no behaviour.
 */
public interface Callback2 {
}
