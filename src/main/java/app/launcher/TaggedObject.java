/*
 * Immutable carrier of an int type tag with an optional value and extra. The shorter constructors
 * set the missing ones to null, so a null may mean either unset or passed as null.
 */
package app.launcher;

/**
 * Holds a type tag together with up to two values.
 */
public class TaggedObject {
    public final int type;
    public final Object value;
    public final Object extra;

    public TaggedObject(int type) {
        this.type = type;
        value = null;
        extra = null;
    }

    public TaggedObject(int type, Object value) {
        this.type = type;
        this.value = value;
        this.extra = null;
    }

    public TaggedObject(int type, Object value, Object extra) {
        this.type = type;
        this.value = value;
        this.extra = extra;
    }
}
