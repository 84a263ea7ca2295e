package app.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.zalrelin.core.dao.FantasyModel;
import com.zalrelin.manager.api.ExposedDataWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser's bookmark store as the browser screen uses it.
 */
public interface BookmarkManager {

    void updateBookmarkTitle(String title, String url);

    void updateBookmarkIcon(String url, String touchIconUrl, Bitmap icon);

    void judgeUrlInBookmark(String url, BookmarkJudgeCallback callback);

    void addBookmark(String title, String url);

    /**
     * True when every data item of the module was agreed to; an empty list checks the module's
     * own row. Answers are rows of FantasyCore's consent store (status 1 agreed, 0 rejected).
     */
    static boolean isModuleConsented(Context context, String moduleId, List<String> dataIds) {
        PrivacyManager store = FantasyCore.getInstance().getStore();
        if (dataIds == null || dataIds.isEmpty()) {
            return store.getStatus(moduleId, "") == 1;
        }
        for (String dataId : dataIds) {
            if (store.getStatus(moduleId, dataId) != 1) {
                return false;
            }
        }
        return true;
    }

    /** Records the user's agreement to the data item of the module. */
    static void requestModuleConsent(Context context, String moduleId, String dataId) {
        saveConsent(moduleId, dataId, 1);
    }

    static void saveConsent(String moduleId, String dataId, int status) {
        FantasyModel model = new FantasyModel(moduleId, dataId);
        model.status = status;
        List<FantasyModel> models = new ArrayList<>();
        models.add(model);
        FantasyCore.getInstance().getStore().insertModels(models);
    }

    /**
     * Answers at once from an earlier agreement; else asks the user in a dialog over the activity
     * (flags are the launch flags of the request) and stores the answer.
     */
    static void requestConsent(Context context, final BookmarkRequest request,
                               final BookmarkCallback callback, int flags) {
        final ArrayList<BookmarkItem> items = request.getItems();
        List<String> dataIds = new ArrayList<>();
        dataIds.add(request.dataId);
        if (isModuleConsented(context, request.moduleId, dataIds)) {
            callback.onAgree(false, items);
            return;
        }
        if (!(context instanceof Activity)) {
            callback.onReject(false, items);
            return;
        }
        ExposedDataWrapper data = BookmarkRequest.fetchExposedData(context, request.moduleId, request.dataId);
        String message = data.getSubTitle() + "\n\n" + data.getModuleList().get(0).getDataList().get(0).desc;
        new AlertDialog.Builder(context)
                .setTitle(data.getTitle())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.btn_agree, (dialog, which) -> {
                    requestModuleConsent(null, request.moduleId, request.dataId);
                    callback.onAgree(true, items);
                })
                .setNegativeButton(R.string.btn_dis_agree, (dialog, which) -> {
                    saveConsent(request.moduleId, request.dataId, 0);
                    callback.onReject(true, items);
                })
                .show();
    }
}
