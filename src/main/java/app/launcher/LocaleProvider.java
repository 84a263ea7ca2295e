package app.launcher;

import java.util.Locale;

/** Provides the locale. */
public interface LocaleProvider {
  /**
   * Implementations choose where the locale comes from; callers only read it.
   */
  Locale getLocale();
}
