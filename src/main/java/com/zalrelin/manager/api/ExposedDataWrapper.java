package com.zalrelin.manager.api;

import java.util.ArrayList;

/**
 * What a feature shows when it asks for consent: a title, a subtitle and its modules.
 */
public class ExposedDataWrapper {

    private final String title;
    private final String subTitle;
    private final ArrayList<GdprModule> moduleList;

    public ExposedDataWrapper(String title, String subTitle, ArrayList<GdprModule> moduleList) {
        this.title = title;
        this.subTitle = subTitle;
        this.moduleList = moduleList;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public ArrayList<GdprModule> getModuleList() {
        return moduleList;
    }
}
