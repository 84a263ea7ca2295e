package app.launcher;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A batch read from the offer table: the ids in row order and the entries by id.
 */
public class OfferQueryResult {

    public ArrayList<String> ids;
    public HashMap<String, OfferEntry> entries;
}
