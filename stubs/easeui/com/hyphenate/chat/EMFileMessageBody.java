// Stands in for the Hyphenate/EaseUI chat SDK; written from this app's callers.
package com.hyphenate.chat;

/** Body of image, voice, video and file messages: the local file, a video's thumbnail, a length in seconds. */
public class EMFileMessageBody extends EMMessageBody {
    private final String localUrl;
    private final String thumbnail;
    private final int length;

    public EMFileMessageBody(String localUrl, String thumbnail, int length) {
        this.localUrl = localUrl;
        this.thumbnail = thumbnail;
        this.length = length;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getLength() {
        return length;
    }
}
