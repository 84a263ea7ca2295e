package app.launcher;

import java.io.Serializable;

/**
 * The detail reply's config object; the app reads none of its fields.
 */
public class EmptyModel implements Serializable {
}
