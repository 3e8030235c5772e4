/*
 * One getNotifications row as filled by NotificationListActivity; eventNo stays a string and is
 * passed on unchanged as the event to open, while slno is parsed with getInt.
 */
package com.lorlario.vdointelplayer.livecamera;

/**
 * A notification about an event.
 */
public class NotificationlistPojo {
    int slno;
    String eventNo,message;

    public NotificationlistPojo() {
    }

    public int getSlno() {
        return slno;
    }

    public void setSlno(int slno) {
        this.slno = slno;
    }

    public String getEventNo() {
        return eventNo;
    }

    public void setEventNo(String eventNo) {
        this.eventNo = eventNo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
