/*
 * Holds one row of the getEscalatedEvents reply. EscalatedEventsActivity fills it through the
 * setters and the list reads it back through the getters. slno is the only int; every other field
 * keeps the reply's string as is.
 */
package com.lorlario.vdointelplayer.livecamera;

/**
 * An escalated event. isViewed is "1" once the event was reviewed; snapshot is "null" when there is none.
 */
public class EscalatedList {
    /**
     * Filled with getInt, so a non-numeric value in the reply fails the parse of the whole list.
     */
    int slno;
    /**
     * When an event video is downloaded, Audit_Review_Time is stored with its colons turned into
     * hyphens as the downloads table's name column.
     */
    String dev,videoname,comments,eventtype,event_notes,group_name,Audit_Review_Time,isViewed,snapshot;

    public EscalatedList() {
    }

    public int getSlno() {
        return slno;
    }

    public void setSlno(int slno) {
        this.slno = slno;
    }

    public String getDev() {
        return dev;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getEventtype() {
        return eventtype;
    }

    public void setEventtype(String eventtype) {
        this.eventtype = eventtype;
    }

    public String getEvent_notes() {
        return event_notes;
    }

    public void setEvent_notes(String event_notes) {
        this.event_notes = event_notes;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getAudit_Review_Time() {
        return Audit_Review_Time;
    }

    public void setAudit_Review_Time(String audit_Review_Time) {
        Audit_Review_Time = audit_Review_Time;
    }

    public String getIsViewed() {
        return isViewed;
    }

    public void setIsViewed(String isViewed) {
        this.isViewed = isViewed;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }
}
