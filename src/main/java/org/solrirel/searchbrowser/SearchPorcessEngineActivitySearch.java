/*
 * Activity that lists search engines from a bound search service and lets the user pick one.
 * onCreate binds the service. Once the service connects, the engine list is fetched and handed to
 * an EngineAdapter, and the list view is resized so every row fits. Binding a row marks the
 * current engine and records its name in currentEngine, which onItemClick compares with the pick
 * to send a change event before it saves the engine and finishes. The engineChanged flag set by a
 * pick is consumed in onStop, which sends one tracking event for the saved engine key.
 */
package org.solrirel.searchbrowser;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.launcher.ChannelResources;
import app.launcher.ChannelResources.ChannelLayoutIds;
import app.launcher.ChannelResources.ChannelViewIds;
import app.launcher.EventDispatcher2;
import app.launcher.EventTracker2;
import app.launcher.ImageCacheProvider;
import app.launcher.SearchService;
import app.launcher.SearchServiceBinder;
import app.launcher.SearchUtils;

import org.solrirel.searchcommonui.activity.SearchBaseActivity;
import org.solrirel.searchcommonui.widget.SearchEngineView;
import org.solrirel.searchprotocol.lib.SEInfo;
import org.uma.graphics.view.RemoteImageView;

public class SearchPorcessEngineActivitySearch extends SearchBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	/**
	 * Holds the activity itself, so the adapter and the tracking calls can use it as a Context.
	 */
	private Context engineContext = null;

	private ListView engineList;
	private EngineAdapter engineAdapter;
	private List<SEInfo> engineInfos = new ArrayList<>();
	private SearchService engineService = null;
    /**
     * Set by a pick and cleared in onStop after reporting, so the usage event is sent once per
     * change.
     */
    private boolean engineChanged;

	private String currentEngine; // 当前使用的搜索引擎

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.engineContext = this;
        setContentView(ChannelResources.ChannelLayoutIds.tersearch_process_gridview);
        engineList = (ListView) findViewById(ChannelViewIds.listview);
		engineList.setOnItemClickListener(this);
		findViewById(ChannelViewIds.back).setOnClickListener(this);
		// The list stays empty until onServiceConnected runs. onDestroy unbinds with the same
		// connection object.
		SearchServiceBinder.bindSearchService(this, serviceConnection);
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SearchServiceBinder.unbindSearchService(this, serviceConnection);
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			engineService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// An exception from fetching or showing the engines is only logged, and the list stays
			// empty.
			engineService = SearchService.Proxy.fromBinder(service);
			try {
				// onItemClick indexes this list by row position. The adapter copies it in the same
				// order and does not reorder it, so positions match.
				engineInfos = engineService.getEngineInfos("");
				showEngines(engineInfos);
			} catch (Exception e) {
				Log.i("PorcessEngineActivity", "onServiceConnected: "+e.getMessage());
			}
		}
	};


	/**
	 * measure(0, 0) passes unspecified measure specs, so each row reports its natural height. The
	 * list is then sized to show every row without scrolling.
	 */
	private void showEngines(List<SEInfo> engineInfos){
		engineAdapter = new EngineAdapter(engineInfos);
		engineList.setAdapter(engineAdapter);
		// Adjust listview heights
		int totalHeight = 0;
		for (int i = 0; i < engineAdapter.getCount(); i++) {
			View listItem = engineAdapter.getView(i, null, engineList);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = engineList.getLayoutParams();
		// The divider appears between rows, so it is counted one time fewer than the rows. For
		// example, 3 rows of 120 px with a 2 px divider give 360 + 2 * 2 = 364 px.
		params.height = totalHeight + engineList.getDividerHeight() * (engineAdapter.getCount() - 1);
		engineList.setLayoutParams(params);
	}

	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}

		if (view.getId() == ChannelViewIds.back) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SEInfo seInfo = engineInfos.get(position);
		// currentEngine is the name of the row marked selected during binding. The event is sent
		// only when a row was marked and the pick differs from it.
		if (currentEngine != null && !currentEngine.equals(seInfo.name)) {
			EventDispatcher2.sendNamedEvent("ter_search_engine", currentEngine, seInfo.name);
		}
		// The choice is saved before the adapter refresh, so rows rebound afterwards read the new
		// key.
		SearchUtils.setEngine(this, seInfo);
		engineAdapter.notifyDataSetChanged();
        engineChanged = true;
		EventTracker2.trackEventWithDefault(engineContext, 1168);
		finish();
	}

	/**
	 * Skipping the base method means saved view state is not restored into this screen's views.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// super is deliberately not called
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Orientation is forced to portrait each time the activity starts.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

    /**
     * Reports the chosen engine when the screen stops after the engine was changed.
     * */
    @Override
    public void onStop() {
        super.onStop();
        // The key is read after the pick has been saved. The flag is cleared after the report so
        // that a later stop without a new pick sends nothing.
        String engineKey = SearchUtils.getEngineKey(this);
        if(engineChanged) {
            reportEngineUsage(engineKey);
            engineChanged = false;
        }
    }

    // one tracking event per engine key, unknown keys count as default
    private void reportEngineUsage(String engineKey){
        // A null key sends no event at all. Matching is exact and case-sensitive, so "Google"
        // falls through to the last branch.
        if (engineKey != null){
            if ("default".equals(engineKey)) {
                EventTracker2.trackEventWithDefault(engineContext, 2902);
            } else if ("google".equals(engineKey)) {
                EventTracker2.trackEventWithDefault(engineContext, 2903);
            } else if ("bing".equals(engineKey)) {
                EventTracker2.trackEventWithDefault(engineContext, 2904);
            } else if ("yahoo".equals(engineKey)) {
                EventTracker2.trackEventWithDefault(engineContext, 2905);
            } else if ("ask".equals(engineKey)) {
                EventTracker2.trackEventWithDefault(engineContext, 2906);
            } else if ("aol".equals(engineKey)) {
                EventTracker2.trackEventWithDefault(engineContext, 2907);
            } else if ("duckduckgo".equals(engineKey)) {
                EventTracker2.trackEventWithDefault(engineContext, 2908);
            } else if ("baidu".equals(engineKey)) {
                EventTracker2.trackEventWithDefault(engineContext, 2909);
            } else {
                EventTracker2.trackEventWithDefault(engineContext, 2902);
			}
        }
	}

	/**
	 * Adapter over its own list of the engines. The list holds the same SEInfo objects as the
	 * caller's list, so preferIndex changes made here are visible through engineInfos as well.
	 */
	class EngineAdapter extends BaseAdapter {
		private List<SEInfo> items = new ArrayList<>();

		public EngineAdapter(List<SEInfo> items) {
			if (this.items != null) {
				this.items.clear();
			}
			this.items.addAll(items);
			sortByPreference();
		}

		@Override
		public Object getItem(int position) {
			return getInfo(position);
		}

		// if none or more than one engine is preferred, the first one becomes the only preferred engine
		private void sortByPreference() {
			Iterator<SEInfo> iterator = items.iterator();
			int i = 0;
			int j = 0;
			while(iterator.hasNext()){
				SEInfo seInfo = iterator.next();
				if(seInfo.preferIndex == 1){
					i++;
				}else{
					j++;
				}
			}
			if( i > 1 || j == items.size()){
				for (int index = 0; index < items.size(); index++ ) {
					if (index == 0) {
						items.get(index).preferIndex = 1;
					}else{
						items.get(index).preferIndex = 0;
					}
				}
			}
		}
		
		@Override
		public int getCount() {
			synchronized (items) {
				return items == null ? 0 : items.size();
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}        
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows go through setupItem, which loads the icon, name and color and sets the
			// selection mark. Recycled rows go through bindItem, which only refreshes the
			// selection mark.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				convertView = inflater.inflate(ChannelLayoutIds.tersearch_grid_item, null);

				ViewHolder holder = new ViewHolder();
				holder.engineBg = (SearchEngineView)convertView.findViewById(ChannelViewIds.item_bg);
				holder.engineImage = (RemoteImageView)convertView.findViewById(ChannelViewIds.item_imageView);
				holder.engineName = (TextView)convertView.findViewById(ChannelViewIds.item_textView);
				holder.selectMark = (View)convertView.findViewById(ChannelViewIds.select);
				convertView.setTag(holder);
				setupItem(holder, position, true);
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				convertView.setTag(holder);
				bindItem(holder, position);
			}
			return convertView;
		}

		public SEInfo getInfo(int position) {
			return items.get(position);
		}

        private final void bindItem(ViewHolder holder, int position) {
            SEInfo seInfo = items.get(position);

            refreshSelected(holder, seInfo);
        }

        /**
         * When the saved engine key is empty, the row whose preferIndex is 1 is marked. Otherwise
         * the row whose key matches under SearchUtils.isSameEngineKey is marked. Each marked row
         * overwrites currentEngine, so it ends as the name of the last marked row bound.
         */
        private final void refreshSelected(ViewHolder holder, SEInfo seInfo) {
            String key = SearchUtils.getEngineKey(engineContext);
            if ("".equals(key)) {
                if (seInfo.preferIndex == 1) {
					currentEngine = seInfo.name;
                    holder.selectMark.setVisibility(View.VISIBLE);
                } else {
                    holder.selectMark.setVisibility(View.INVISIBLE);
                }
            } else {
                if (SearchUtils.isSameEngineKey(key, seInfo.key)) {
					currentEngine = seInfo.name;
                    holder.selectMark.setVisibility(View.VISIBLE);
                } else {
                    holder.selectMark.setVisibility(View.INVISIBLE);
                }
            }
        }

		private final void setupItem(ViewHolder holder, int position, boolean firstVisit) {
			final SEInfo seInfo = items.get(position);
			// The image cache manager is attached only on a row view's first setup.
			if (firstVisit) {
				holder.engineImage.setImageCacheManager(ImageCacheProvider
						.getInstance());
			}
			holder.engineImage.loadImage(seInfo.iconDownloadUrl, ChannelResources.ChannelDrawableIds.tersearch_intenet);
			holder.engineName.setText(seInfo.name);
			int color =  SearchUtils.parseColor(seInfo.color);
			holder.engineBg.setCircleColor(color,color);
			refreshSelected(holder, seInfo);
		}
		
		class ViewHolder {
			SearchEngineView engineBg;
			RemoteImageView engineImage;
			TextView engineName;
			View selectMark;

			private ViewHolder() {}
		}
	}
}
