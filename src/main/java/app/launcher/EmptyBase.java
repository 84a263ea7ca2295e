package app.launcher;

/**
 * 空基类
 */
public abstract class EmptyBase {
}
