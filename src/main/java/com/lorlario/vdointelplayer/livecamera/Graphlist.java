/*
 * Holds one entry of the dashboard reply, an event type and its count. Parsing fills it through
 * the no-arg constructor and setters, and toString prints it in log lines.
 */
package com.lorlario.vdointelplayer.livecamera;

public class Graphlist {


    int EventsCount;
    String eventtype;

    public Graphlist() {
    }

    public int getEventsCount() {
        return EventsCount;
    }

    public void setEventsCount(int eventsCount) {
        EventsCount = eventsCount;
    }

    public String getEventtype() {
        return eventtype;
    }

    public void setEventtype(String eventtype) {
        this.eventtype = eventtype;
    }

    @Override
    public String toString() {
        return "CamList{" +
                "EventsCount='" + EventsCount + '\'' +
                ", eventtype='" + eventtype + '\'' +
                '}';
    }

    public Graphlist(int eventsCount, String eventtype) {
        EventsCount = eventsCount;
        this.eventtype = eventtype;
    }
}
