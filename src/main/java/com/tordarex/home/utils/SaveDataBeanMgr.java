/*
 * One process-wide instance, created eagerly, whose fields other code reads and writes directly.
 */
package com.tordarex.home.utils;

/**
 * The current user's G-bao balance and usable ticket count, kept in memory for the user centre.
 */
public class SaveDataBeanMgr {
    private static final SaveDataBeanMgr INSTANCE = new SaveDataBeanMgr();

    /**
     * Public and written by callers; the login test sets it to -1 and then waits for the real
     * count.
     */
    public int mAbleTicketTotal;
    private int newGbao;

    public static SaveDataBeanMgr getInstance() {
        return INSTANCE;
    }

    public void setNewGbao(int gbao) {
        newGbao = gbao;
    }
}
