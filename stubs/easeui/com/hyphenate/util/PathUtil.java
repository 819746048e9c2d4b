// Stands in for the Hyphenate/EaseUI chat SDK; written from this app's callers.
package com.hyphenate.util;

import com.hyphenate.chat.EMClient;

import java.io.File;

/** Folders of the chat files, under the app's files folder. */
public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVoicePath() {
        return dir("voice");
    }

    private File dir(String name) {
        File dir = new File(EMClient.getInstance().getContext().getFilesDir(), "chat/" + name);
        dir.mkdirs();
        return dir;
    }
}
