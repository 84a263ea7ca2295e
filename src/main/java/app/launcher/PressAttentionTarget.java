package app.launcher;

/**
 * A view that shrinks a little while pressed: the press effect drives its attention (0 to 1)
 * around its pivot.
 */
public interface PressAttentionTarget {
    float getPressAttention();

    void setPressAttention(float pressAttention);

    float getPressPivotX();

    float getPressPivotY();
}
