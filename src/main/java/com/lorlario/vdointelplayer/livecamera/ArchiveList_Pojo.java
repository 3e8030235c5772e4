/*
 * Holds one row of the getArchiveList reply as plain fields, which ArchiveListActivity sets one by
 * one and the list reads back through getters. Every value except deviceid stays the reply's
 * string, unparsed.
 */
package com.lorlario.vdointelplayer.livecamera;

/**
 * An archived recording of a device: where it is, when it starts and ends, its minutes and its size in Kb.
 */
public class ArchiveList_Pojo {
    int deviceid;
    /**
     * timestamp and endtime hold the start and end as the reply wrote them; diff and filesize are
     * strings too, so any arithmetic on them needs a parse first.
     */
    String devicename,filepath,timestamp,endtime,diff,filesize;

    public ArchiveList_Pojo() {
    }

    public int getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(int deviceid) {
        this.deviceid = deviceid;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getDiff() {
        return diff;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }
}
