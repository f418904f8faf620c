/*
 * Callback contract with a single no-argument hook, named for loading more items.
 */
package com.selnero.doctor.twohundredseventy.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
