package app.launcher;

import android.content.Context;

import com.zalrelin.manager.api.ExposedDataWrapper;
import com.zalrelin.manager.api.GdprModule;

import java.util.ArrayList;

/**
 * A consent request of a feature: its module (the feature id) and the data item it asks about.
 * Answers are kept in FantasyCore's store, one row per (module, data).
 */
public class BookmarkRequest {

    public final String moduleId;
    public final String dataId;

    private BookmarkRequest(String moduleId, String dataId) {
        this.moduleId = moduleId;
        this.dataId = dataId;
    }

    public static BookmarkRequest create(Context context, String moduleId, String dataId) {
        return new BookmarkRequest(moduleId, dataId);
    }

    public ArrayList<BookmarkItem> getItems() {
        ArrayList<BookmarkItem> items = new ArrayList<>();
        items.add(new BookmarkItem(moduleId, dataId));
        return items;
    }

    /**
     * What the request shows: a title, a subtitle and one module with the data it uses.
     */
    public static ExposedDataWrapper fetchExposedData(Context context, String moduleId, String dataId) {
        ArrayList<String> moduleDesc = new ArrayList<>();
        moduleDesc.add(context.getString(R.string.consent_module_desc));
        ArrayList<GdprModule.ModuleData> data = new ArrayList<>();
        data.add(new GdprModule.ModuleData(dataId, context.getString("search_bookmark".equals(dataId)
                ? R.string.consent_data_bookmark : R.string.consent_data_search)));
        ArrayList<GdprModule> modules = new ArrayList<>();
        modules.add(new GdprModule(moduleId, moduleDesc, data));
        return new ExposedDataWrapper(context.getString(R.string.consent_request_title),
                context.getString(R.string.consent_request_subtitle), modules);
    }
}
