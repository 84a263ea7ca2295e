/*
 * Serializes a list of AppEvent records into a FlatBuffers buffer, under a name that getText
 * returns. writeTo turns each event into an AppEventEntry table, collects the table offsets into
 * the events vector of an AppEventList, and finishes the buffer with that list as its root.
 */
package app.launcher;

import java.util.List;

import org.alex.analytics.biz.core.domain.AppEvent;
import com.google.flatbuffers.FlatBufferBuilder;

public class AppEventsPayload extends ByteSerializer {
    private String name;
    private List<AppEvent> events;

    public AppEventsPayload(String str, List<AppEvent> list) {
        this.events = list;
        this.name = str;
    }

    @Override
    public final String getText() {
        return this.name;
    }

    /**
     * With a null list nothing is added and finish is never called; an empty list still finishes a
     * buffer that holds an empty vector.
     */
    @Override
    protected void writeTo(FlatBufferBuilder protoOutput) {
        if (this.events != null) {
            int size = this.events.size();
            int[] offsets = new int[size];
            for (int i = 0; i < size; i++) {
                AppEvent event = this.events.get(i);
                String eventName = String.valueOf(event.getEventName());
                // the value string is written before the name string
                int eventValue = protoOutput.createString(event.getEventValue());
                long time = event.getTime();
                // The cast keeps only the low 8 bits, so a network type of 300 is stored as 44.
                byte networkType = (byte) event.getNetworkType();
                int fromId = event.getFromId();
                // Every string is created as an argument before createAppEventEntry opens the
                // table, because FlatBuffers does not allow strings to be built while a table is
                // open.
                offsets[i] = AppEventEntry.createAppEventEntry(protoOutput, protoOutput.createString(eventName), eventValue, time, networkType, fromId, protoOutput.createString(event.getSessionID()), event.getVersionCode(), protoOutput.createString(event.getVersionName()), protoOutput.createString(event.getChannel()), protoOutput.createString(event.getModuleName()), protoOutput.createString(event.getStrategyId()));
            }
            protoOutput.finish(AppEventList.createAppEventList(protoOutput, AppEventList.createEventsVector(protoOutput, offsets)));
        }
    }
}
