/*
 * A BitmapLoadCallback with empty methods, so subclasses override only the events they need.
 */
package app.launcher;

public class SimpleLoadCallback<T> implements BitmapLoadCallback<T> {

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int from, Object data) {

    }

    @Override
    public void onResult(int from, String key, T data) {

    }
}
