// Stands in for the Hyphenate/EaseUI chat SDK; written from this app's callers.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
