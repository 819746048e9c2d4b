/*
 * Serializable record of one trace entry: its text and its time, both kept as strings.
 */
package model;

import java.io.Serializable;

/**
 * One step of a shipment trace.
 */
public class ExpressContext implements Serializable {

    private String context = "";
    private String time = "";

    public String getContext() {
        return context;
    }

    public String getTime() {
        return time;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
