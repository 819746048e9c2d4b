// Stands in for the Hyphenate/EaseUI chat SDK; written from this app's callers.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
