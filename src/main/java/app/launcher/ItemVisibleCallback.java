package app.launcher;

import android.view.View;

public interface ItemVisibleCallback {
    void onItemVisible(int position, View view);
}
