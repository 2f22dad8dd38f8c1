/*
 * Callback receiving the position of a clicked item.
 */
package com.vn.veldeto.interfaces;

public interface AdapterListener {

    void onItemClick(int position);
}
