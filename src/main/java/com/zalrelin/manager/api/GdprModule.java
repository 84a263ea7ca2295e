package com.zalrelin.manager.api;

import java.util.ArrayList;

/**
 * One consent module of a feature: its id, the lines that describe it and the data items it
 * uses.
 */
public class GdprModule {

    /**
     * One data item a module uses: its id and what it is.
     */
    public static class ModuleData {
        public String id;
        public String desc;

        public ModuleData(String id, String desc) {
            this.id = id;
            this.desc = desc;
        }
    }

    private final String moduleId;
    private final ArrayList<String> moduleDesc;
    private final ArrayList<ModuleData> dataList;

    public GdprModule(String moduleId, ArrayList<String> moduleDesc, ArrayList<ModuleData> dataList) {
        this.moduleId = moduleId;
        this.moduleDesc = moduleDesc;
        this.dataList = dataList;
    }

    public String getModuleId() {
        return moduleId;
    }

    public ArrayList<String> getModuleDesc() {
        return moduleDesc;
    }

    public ArrayList<ModuleData> getDataList() {
        return dataList;
    }
}
