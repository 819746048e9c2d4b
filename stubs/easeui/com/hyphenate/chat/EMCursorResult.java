// Stands in for the Hyphenate/EaseUI chat SDK; written from this app's callers.
package com.hyphenate.chat;

import java.util.List;

public class EMCursorResult<T> {
    private String cursor;
    private List<T> data;

    public String getCursor() {
        return cursor;
    }

    public List<T> getData() {
        return data;
    }
}
