/*
 * One callback shape for all managers. BindPhoneDataMgr and FetchAuthCodeDataMgr always pass 0 for
 * arg1 and arg2.
 */
package com.pelterel.account.ui.datamgr;

/** Receives a data manager's result on the main thread; the codes are each manager's. */
public interface DataManagerCallBack {
    void onBack(int what, int arg1, int arg2, Object obj);
}
