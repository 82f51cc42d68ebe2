/*
 * Holds one click record as two strings, the click time and the tag of the clicked event, set by
 * the constructor and replaceable through the setters.
 */
package com.evdelix.union.dl_base.channelapi.bean;

public class ClickInfo {

    //点击时间
    private String clickTime;
    //点击的活动ID
    private String eventTag;

    public ClickInfo(String tClickTime,String tEventTag) {
        clickTime = tClickTime;
        eventTag = tEventTag;
    }

    public String getClickTime() {
        return clickTime;
    }

    public void setClickTime(String clickTime) {
        this.clickTime = clickTime;
    }

    public String getEventTag() {
        return eventTag;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }
}
