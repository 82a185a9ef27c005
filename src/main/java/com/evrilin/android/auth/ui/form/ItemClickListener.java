/*
 * Receives clicks on form rows, passing along the clicked row's ItemConfig.
 */
package com.evrilin.android.auth.ui.form;

public interface ItemClickListener {
    void onItemClick(ItemConfig configItem);
}
