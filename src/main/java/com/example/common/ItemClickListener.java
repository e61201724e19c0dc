/*
 * Callback reporting a tapped view together with its list position.
 */
package com.example.common;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
