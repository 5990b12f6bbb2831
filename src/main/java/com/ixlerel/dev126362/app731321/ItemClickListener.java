/*
 * Lets a grid report a tapped cell by its adapter position through one callback.
 */
package com.ixlerel.dev126362.app731321;

/**
 * Told which grid cell was tapped.
 */
public interface ItemClickListener {

    void onItemClick(int position);
}
