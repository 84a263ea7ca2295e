package app.launcher;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Reads the actions out of a RemoteViews: each action of its private action list is written to a
 * parcel and read back by the reader of its tag. Actions no reader knows are left out.
 */
public final class RemoteViewsParser {
    private RemoteViewsParser() {
    }

    public static RemoteViewsHolder parse(Context context, RemoteViews remoteViews) {
        RemoteViewsHolder holder = RemoteViewsHolder.createEmpty();
        if (remoteViews == null) {
            return holder;
        }
        List<?> actions;
        try {
            Field field = RemoteViews.class.getDeclaredField("mActions");
            field.setAccessible(true);
            actions = (List<?>) field.get(remoteViews);
        } catch (Exception e) {
            return holder;
        }
        if (actions == null) {
            return holder;
        }
        for (Object action : actions) {
            Parcel parcel = Parcel.obtain();
            try {
                ((Parcelable) action).writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                // From Android 9 the tag is no longer part of an action's own parcel form.
                int tag;
                Method getTag = findMethod(action.getClass(), "getActionTag");
                if (getTag != null) {
                    getTag.setAccessible(true);
                    tag = (Integer) getTag.invoke(action);
                } else {
                    tag = parcel.readInt();
                }
                RemoteActionType type = RemoteActionType.forCode(tag);
                RemoteViewAction parsed = type == null ? null : type.getReader().parse((Parcelable) action, parcel);
                if (parsed != null) {
                    holder.getElements().add(parsed);
                }
            } catch (Exception e) {
                // an action that can't be read is left out
            } finally {
                parcel.recycle();
            }
        }
        return holder;
    }

    private static Method findMethod(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name);
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        return null;
    }
}
