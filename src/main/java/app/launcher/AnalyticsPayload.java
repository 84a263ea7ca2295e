/*
 * Bundles a list of analytics events and a Bundle of extra values into one upload unit for the
 * ConfigListener interface. The constructor sets kind to 1 when there are events, to 2 when there
 * are only extras, and leaves it 0 when both are null or empty. getBatches builds its batch list
 * on the first call and caches it. It makes one AppEventsPayload per module name, plus one
 * BundleStatesRequest for the extras. shouldUpload works over that same cached list, so calling it
 * also builds the batches.
 */
package app.launcher;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.alex.analytics.biz.core.domain.AppEvent;

public class AnalyticsPayload implements ConfigListener {
    private final List<AppEvent> events;
    private Bundle extras;
    private String name;
    private int type;
    private byte kind = 0;
    private ArrayList<EncodedItem> batches;

    AnalyticsPayload(List<AppEvent> events, Bundle extras, String name, int type) {
        this.events = events;
        this.extras = extras;
        this.name = name;
        this.type = type;
        boolean hasEvents = this.events != null && !this.events.isEmpty();
        boolean hasExtras = this.extras != null && !this.extras.isEmpty();
        // Events take precedence: with 3 events and a non-empty bundle, kind is 1, not 2.
        if(hasEvents || hasExtras) {
            this.kind = (byte)(hasEvents?1:2);
        }

    }

    @Override
    public boolean shouldUpload() {
        List<EncodedItem> batches = this.getBatches();
        int size = batches.size();
        boolean shouldUpload = false;
        // When this option is off the result is false without validating anything. When it is on,
        // the result is true if any batch's text passes PayloadValidator.
        if(TrackerOption.ENABLE_UPLOAD_EXTENDED_BASIC_PARAMETERS.isEnabled()) {
            for(int i = 0; i < size; ++i) {
                EncodedItem item = batches.get(i);
                // The |= keeps true once it is set, and the loop does not stop early, so validate
                // runs on every batch.
                shouldUpload |= PayloadValidator.validate(item.getText());
            }
        }

        return shouldUpload;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public byte getKind() {
        return this.kind;
    }

    @Override
    public List<EncodedItem> getBatches() {
        // The list is built only once. Later changes to the events list or the bundle are not
        // reflected, because every later call returns the same cached list.
        if(this.batches == null) {
            this.batches = new ArrayList();
            if(this.events != null && !this.events.isEmpty()) {
                // group the events by module name
                HashMap eventMap = new HashMap();
                Iterator iterator = this.events.iterator();

                while(iterator.hasNext()) {
                    AppEvent event = (AppEvent)iterator.next();
                    // HashMap accepts a null key, so events with a null module name are grouped
                    // into one batch of their own.
                    String key = event.getModuleName();
                    List events = (List)eventMap.get(key);
                    if(events == null) {
                        events = new ArrayList();
                        eventMap.put(key, events);
                    }

                    ((List)events).add(event);
                }

                // HashMap iteration order is not fixed, so module batches come out in no set
                // order. The extras batch, when present, is always added last.
                iterator = eventMap.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    this.batches.add(new AppEventsPayload((String)entry.getKey(), (List)entry.getValue()));
                }
            }

            if(this.extras != null && !this.extras.isEmpty()) {
                this.batches.add(new BundleStatesRequest(this.extras));
            }
        }

        return this.batches;
    }

    @Override
    public void clear() {
    }
}
