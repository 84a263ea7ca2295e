package org.solrirel.searchprotocol;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

import app.launcher.SearchHelper;
import app.launcher.SearchService;

import org.solrirel.searchprotocol.lib.SEInfo;

/**
 * Serves the search protocol data to the search browser: bound with the action
 * "bind_search_service", it answers the engines of a position.
 */
public class SearchProtocolService extends Service {
    private final SearchService.Stub binder = new SearchService.Stub() {
        @Override
        public List<SEInfo> getEngineInfos(String pos) {
            return SearchHelper.getInstance(SearchProtocolService.this).getSearchEngines(pos);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
