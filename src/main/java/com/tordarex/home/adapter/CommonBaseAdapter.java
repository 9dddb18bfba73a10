/*
 * Gives BaseAdapter the count, item and id methods over a swappable list, leaving getView to
 * subclasses.
 */
package com.tordarex.home.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter over items (null = empty); subclasses bind the rows in getView. */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {
    protected List<T> items;
    protected Context mConText;

    public CommonBaseAdapter(List<T> items, Context context) {
        this.items = items;
        this.mConText = context;
    }

    public void setItems(List<T> items) {
        // This only swaps the reference, so the caller must call notifyDataSetChanged for the list
        // to redraw.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids don't follow an item when the list changes.
        return position;
    }
}
