/*
 * Callback receiving the clicked item's view and its position.
 */
package com.melmevex.connections.utils;

import android.view.View;

public interface OnItemClickListener {
    void onClick(View view, int position);
}
