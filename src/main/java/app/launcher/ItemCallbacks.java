package app.launcher;

/** Fills in the title and icon of a package's entry (a section of the widget list). */
public interface ItemCallbacks {
    void populate(String packageName, ChangeSource user, boolean lowResIcon, PackageItemInfo info);
}
