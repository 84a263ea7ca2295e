package com.zalrelin.core.dao;

/**
 * One consent status row of table f_d: the feature and data it is about, the status the user
 * chose, when it changed and whether it has been uploaded. -1 marks a field that is not set.
 */
public class FantasyModel {
    public String featureId;
    public String dataId;
    public int status = -1;
    public long updateTime = -1L;
    public long uploadTime = -1L;
    public int hasUpload = -1;

    public FantasyModel(String featureId, String dataId) {
        this.featureId = featureId;
        this.dataId = dataId;
    }

    public FantasyModel(String featureId, String dataId, int status, long updateTime, long uploadTime, int hasUpload) {
        this(featureId, dataId);
        this.status = status;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
        this.hasUpload = hasUpload;
    }
}
