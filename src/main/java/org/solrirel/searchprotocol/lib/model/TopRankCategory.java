package org.solrirel.searchprotocol.lib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One category of the hot-word rank (for example news or films) with its ranked entries.
 */
public class TopRankCategory {
    private int id;
    private String name;
    private List<TopRankDetail> detailList = new ArrayList<TopRankDetail>();

    public TopRankCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<TopRankDetail> getDetailList() {
        return detailList;
    }
}
