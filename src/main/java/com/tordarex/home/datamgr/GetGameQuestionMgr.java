/*
 * Pages through the user's questions via GetGameQuestionNetSrc, using the loading flag to keep one
 * page request in flight at a time. Answers are handled on the main thread. There, loading is
 * cleared, the list of a pending reload is emptied on success, and any code other than success
 * becomes WHAT_NETERR before cb runs.
 */
package com.tordarex.home.datamgr;

import android.os.Handler;
import android.os.Looper;

import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.bean.GameQuestion;
import com.tordarex.home.net.GetGameQuestionNetSrc;

import java.util.List;

/**
 * The user's questions, a page at a time.
 * cb (main thread): 100 + GameQuestionData (one page), 110 network error or no session.
 */
public class GetGameQuestionMgr {
    private final GetGameQuestionNetSrc src = new GetGameQuestionNetSrc();
    /**
     * Cleared by every answer, success or not, so a page that failed can be asked for again.
     */
    private boolean loading;
    private List<GameQuestion> reloading;

    public GetGameQuestionMgr(DataManagerCallBack cb) {
        Handler handler = new Handler(Looper.getMainLooper());
        src.setListener((what, obj) -> handler.post(() -> {
            loading = false;
            boolean ok = what == NetSourceListener.WHAT_SUCCESS;
            // A reloaded first page replaces what the list held.
            if (ok && reloading != null) {
                reloading.clear();
            }
            // Cleared even on failure, so a later plain page answer won't empty the list; the list
            // keeps its items when a reload fails.
            reloading = null;
            cb.onBack(ok ? what : NetSourceListener.WHAT_NETERR, 0, 0, obj);
        }));
    }

    /** Asks for the next page; false while one is on its way or after the last page. */
    public boolean getGameQuestion() {
        if (loading || !src.hasMoreData()) {
            return false;
        }
        loading = true;
        src.doRequest();
        return true;
    }

    /** Asks for the first page again; list is emptied when it arrives, before the callback. */
    public void reloadGameQuestion(List<GameQuestion> list) {
        reloading = list;
        // Unlike getGameQuestion(), this checks neither loading nor hasMoreData(), so a reload
        // always goes out.
        loading = true;
        src.reload();
    }

    public boolean hasMoreData() {
        return src.hasMoreData();
    }
}
