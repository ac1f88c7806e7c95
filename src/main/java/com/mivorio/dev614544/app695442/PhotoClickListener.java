/*
 * Callback that takes the adapter position of a tapped photo so its detail can be opened.
 */
package com.mivorio.dev614544.app695442;

public interface PhotoClickListener {
    void openDetail(int position);
}
