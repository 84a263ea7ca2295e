package app.launcher;

/**
 * The kinds of action a RemoteViews carries, by the platform's action tag, each with the reader
 * of its parcel form (the part after the tag).
 */
public enum RemoteActionType {
    SET_PENDING_INTENT(1, new SetPendingIntentActionParser()),
    REFLECTION(2, new ReflectionValueActionParser()),
    SET_DRAWABLE_PARAMS(3, new TintDrawableActionParser()),
    VIEW_GROUP(4, new NestedViewsReader()),
    REFLECTION_WITHOUT_PARAMS(5, new StringActionParser()),
    SET_EMPTY_VIEW(6, new IntActionParser()),
    SET_PENDING_INTENT_TEMPLATE(8, new PendingIntentTemplateActionParser()),
    SET_FILL_IN_INTENT(9, new FillInIntentActionParser()),
    SET_REMOTE_VIEWS_ADAPTER_INTENT(10, new IntentParcelReader()),
    TEXT_VIEW_DRAWABLE(11, new ParamsReader()),
    BITMAP_REFLECTION(12, new BitmapActionParser()),
    TEXT_VIEW_SIZE(13, new SizeFloatReader()),
    VIEW_PADDING(14, new FiveIntReader()),
    SET_REMOTE_VIEWS_ADAPTER_LIST(15, new RemoteViewsListReader()),
    TEXT_VIEW_DRAWABLE_COLOR_FILTER_ACTION(17, new PorterModeReader());

    private final int code;
    private final ParcelReader reader;

    RemoteActionType(int code, ParcelReader reader) {
        this.code = code;
        this.reader = reader;
    }

    public int getCode() {
        return code;
    }

    public int getId() {
        return code;
    }

    public ParcelReader getReader() {
        return reader;
    }

    /** The type of a tag; null for tags no reader knows. */
    public static RemoteActionType forCode(int code) {
        for (RemoteActionType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
