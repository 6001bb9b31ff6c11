/*
 * Hosts that can log analytics events under a category, action and label.
 */
package com.melmevex.connections.view.viewinterface;

public interface BaseView {
    void trackEvent(String category, String action, String label);
}
