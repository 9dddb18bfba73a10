/*
 * Backs a drop-down of saved accounts with a filtered copy of JoloAccoutUtil's list. filterAccout
 * rebuilds that copy on every call and notifies the view. getView builds its rows in code and
 * reuses recycled ones. The delete control removes the account from the store by user name, drops
 * it from the shown copy and passes the removed account to the listener so the owner can react.
 */
package com.pelterel.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelterel.account.JoloAccount;
import com.pelterel.account.util.JoloAccoutUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved accounts (newest login first) for the login screen's drop-down: each row shows the
 * login string and a delete control that removes the account from the store.
 */
public class AccoutsListAdapter extends BaseAdapter {

    public interface AccountUpdateListener {
        void onAccountListener(JoloAccount account);
    }

    private final Context context;
    private final AccountUpdateListener listener;
    /**
     * A separate list, so filtering never alters the store's list. It only reflects the store
     * again when filterAccout next runs, apart from deletions made through this adapter.
     */
    private final List<JoloAccount> shown = new ArrayList<JoloAccount>();

    public AccoutsListAdapter(Context context, AccountUpdateListener listener) {
        this.context = context;
        this.listener = listener;
        setAllAcounts();
    }

    public void setAllAcounts() {
        filterAccout("");
    }

    /** Keeps the accounts whose login string starts with the text; returns how many. */
    public int filterAccout(String text) {
        shown.clear();
        for (JoloAccount a : JoloAccoutUtil.getAccounts()) {
            // Accounts without a login string never appear. Matching is a case-sensitive prefix
            // test, so "ab" keeps "abc" but not "Abc".
            if (a.getLoginStr() != null && a.getLoginStr().startsWith(text)) {
                shown.add(a);
            }
        }
        notifyDataSetChanged();
        return shown.size();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public JoloAccount getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            // 10 dp converted to pixels, e.g. 30 px at density 3.0. It is computed only when a new
            // row is built.
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView name = new TextView(context);
            name.setTextColor(Color.DKGRAY);
            name.setPadding(pad, pad, pad, pad);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            ImageView delete = new ImageView(context);
            delete.setImageResource(android.R.drawable.ic_delete);
            delete.setPadding(pad, pad, pad, pad);
            // Set once per new row and reads the account from the tag at click time. A recycled
            // row therefore deletes whichever account getView last bound to it.
            delete.setOnClickListener(v -> {
                JoloAccount account = (JoloAccount) v.getTag();
                JoloAccount removed = JoloAccoutUtil.deleteUserInfo(account.getUser().userName);
                // The account is dropped from the shown copy directly instead of re-filtering, so
                // the current filter's results stay on screen.
                shown.remove(account);
                notifyDataSetChanged();
                listener.onAccountListener(removed);
            });
            row.addView(delete);
        }
        JoloAccount account = getItem(position);
        ((TextView) row.getChildAt(0)).setText(account.getLoginStr());
        // The account is bound on every call, not only at creation, which keeps recycled rows
        // pointing at their current item.
        row.getChildAt(1).setTag(account);
        return row;
    }
}
