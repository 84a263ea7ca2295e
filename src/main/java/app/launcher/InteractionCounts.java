package app.launcher;

/**
 * The counts an article detail carries (its behavior block): views, likes and dislikes.
 */
public class InteractionCounts extends ItemStatistics {
}
