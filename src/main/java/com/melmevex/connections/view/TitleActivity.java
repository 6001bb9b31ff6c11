package com.melmevex.connections.view;

/**
 * This interface will be implemented by the activities that have a page title.
 */
public interface TitleActivity {
    /**
     * Implementations show the given text as their screen title.
     */
    void setTitleTextView(String text);
}
