/*
 * Plain data holder for one camera: id, name, stream address, group, region, location, display
 * name, image reference and an int enabled flag. Instances are filled through the full constructor
 * or through the no-arg constructor plus setters. CamListAdapter reads them to draw rows and flips
 * the enabled flag when a row's switch changes. It also passes the stream address to the live
 * view.
 */
package com.lorlario.vdointelplayer.livecamera;

public class CamList {
    int deviceid;
    String devicename,vlcstream,group_id,region,Location,GroupValue,image,displayname;
    /**
     * CamListAdapter treats 1 as enabled and any other value as disabled, and stores 1 or 0 when
     * its switch is toggled.
     */
    int Enabled;

    public CamList(){
    }

    public int getEnabled() {
        return Enabled;
    }

    public void setEnabled(int enabled) {
        Enabled = enabled;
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

    public String getVlcstream() {
        return vlcstream;
    }

    public void setVlcstream(String vlcstream) {
        this.vlcstream = vlcstream;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getGroupValue() {
        return GroupValue;
    }

    public void setGroupValue(String groupValue) {
        GroupValue = groupValue;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Arguments do not follow the field declarations: Enabled comes after GroupValue, then
     * displayname, then image last, so callers must match this order rather than the field list.
     */
    public CamList(int deviceid, String devicename,String vlcstream,
        String group_id,String region,String Location, String GroupValue,int Enabled,String displayname,String image)
        {
            this.deviceid=deviceid;
            this.devicename=devicename;
            this.vlcstream=vlcstream;
            this.group_id=group_id;
            this.region=region;
            this.Location=Location;
            this.GroupValue=GroupValue;
            this.Enabled=Enabled;
            this.displayname=displayname;
            this.image=image;
        }

    /**
     * Every value, including the two int fields, is wrapped in single quotes, e.g. deviceid='7'.
     */
    @Override
    public String toString() {
        return "CamList{" +
                "deviceid='" + deviceid + '\'' +
                ", devicename='" + devicename + '\'' +
                ", vlcstream='" + vlcstream + '\'' +
                ", group_id='" + group_id + '\'' +
                ", region='" + region + '\'' +
                ", Location='" + Location + '\'' +
                ", GroupValue='" + GroupValue + '\'' +
                ", displayname='" + displayname + '\'' +
                ", Enabled='" + Enabled + '\'' +
                ", image='" + image + '\'' +
                '}';
    }
}
