package app.launcher;

public interface Cacheable extends AdListener2 {
    void prepare();
}
