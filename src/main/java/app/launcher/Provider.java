package app.launcher;

/**
 * Supplies a V each time get() is called.
 */
public interface Provider<V> {

  /**
   * Provides an instance of `V`.
   */
  V get();

}
