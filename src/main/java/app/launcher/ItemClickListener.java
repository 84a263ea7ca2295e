package app.launcher;

public interface ItemClickListener {

    /**
     * id is the MenuItem2 id, not the row position.
     */
    void onItemSelected(int id);
}
