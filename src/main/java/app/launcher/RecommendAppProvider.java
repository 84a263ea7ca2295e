package app.launcher;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/**
 * What the launcher gives search about its apps: recommended and extra apps, their icons, and the
 * launch of a tapped one.
 */
public interface RecommendAppProvider {
    List<AppEntry> getRecommendAppList(int limitCount);

    void onClickApp(View v, ComponentName compName, boolean fromSearch, boolean tryStartActivity);

    Bitmap getIcon(ComponentName compName);

    List<AppEntry> getExtraApps();
}
