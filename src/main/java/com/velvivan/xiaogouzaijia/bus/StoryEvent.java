/*
 * Bus event carrying a HomeLog together with an int operation code.
 */
package com.velvivan.xiaogouzaijia.bus;

import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;

public class StoryEvent extends BaseBusEvent {

    private HomeLog log;
    /**
     * The code never interprets this value; callers alone set it and read it.
     */
    private int Operation;

    public StoryEvent(HomeLog log, int operation) {
        this.log = log;
        this.Operation = operation;
    }

    public StoryEvent() {

    }

    public HomeLog getLog() {
        return log;
    }

    public void setLog(HomeLog log) {
        this.log = log;
    }

    public int getOperation() {
        return Operation;
    }

    public void setOperation(int operation) {
        Operation = operation;
    }
}
