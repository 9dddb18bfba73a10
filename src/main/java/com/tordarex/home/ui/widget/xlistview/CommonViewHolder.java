/*
 * Caches a list row's child views. getCommonViewHolder either inflates a new row, whose holder is
 * stored as the row's tag, or returns the holder already on a recycled row. getView then looks
 * each id up only once per row.
 */
package com.tordarex.home.ui.widget.xlistview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

/** A list row's views, found once and kept on the recycled row (its tag). */
public class CommonViewHolder {
    public View convertView;
    private final SparseArray<View> views = new SparseArray<View>();

    private CommonViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    /** The holder of a recycled row, or a new row inflated from layoutId. */
    public static CommonViewHolder getCommonViewHolder(View convertView, Context ctx, int layoutId) {
        if (convertView == null) {
            // Inflated without a parent, so the layout params on the root of the XML are not
            // applied.
            return new CommonViewHolder(LayoutInflater.from(ctx).inflate(layoutId, null));
        }
        // A recycled row must have been made through this method, or the cast fails.
        return (CommonViewHolder) convertView.getTag();
    }

    public <T extends View> T getView(int id, Class<T> cls) {
        View v = views.get(id);
        // A null lookup is cached as null, so that id is looked up again on the next call.
        if (v == null) {
            v = convertView.findViewById(id);
            views.put(id, v);
        }
        return cls.cast(v);
    }
}
