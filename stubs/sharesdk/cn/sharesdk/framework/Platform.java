// Stands in for ShareSDK's Platform; written from this app's callers. Sharing is not rebuilt: a
// platform here is only the name a share report carries, and share params keep nothing.
package cn.sharesdk.framework;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static class ShareParams {
        public void setTitle(String title) {
        }

        public void setText(String text) {
        }
    }
}
