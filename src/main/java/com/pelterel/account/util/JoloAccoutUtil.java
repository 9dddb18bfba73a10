/*
 * Keeps process-wide account state in static fields: the saved-account list loaded from the
 * account database, the current user and the client info. initJoloAccountUtil must run first,
 * because it sets appContext, opens the database, loads the list and then either backs the data up
 * or restores it from a backup file. updateCurUserInfo and updateDataBaseAccount update or insert
 * the matching database row, move that account to index 0 and start a backup task, so
 * getLastLoginAccount returns the account updated most recently. The current user supplies the
 * result intent extras and the HTTP headers.
 */
package com.pelterel.account.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.pelterel.account.Jolo;
import com.pelterel.account.JoloAccount;
import com.pelterel.account.beans.ClientInfo;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.db.JlADBHelper;
import com.pelterel.account.db.JlAccountDAO;
import com.pelterel.account.ui.datamgr.GetAdInfoMgr;
import com.pelterel.account.ui.datamgr.JLSDKAdvInfoDataMgr;
import com.pelterel.account.ui.datamgr.JLSDKParamsDataMgr;
import com.tordarex.home.utils.FileSizeUtil;
import com.tordarex.home.utils.JoloDateUtils;
import com.tordarex.home.utils.SaveDataBeanMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JoloAccoutUtil {

  /**
   * Kept most recent first, because updates insert at index 0. It is null until
   * initJoloAccountUtil, getAccounts or getLastLoginAccount loads it.
   */
  private static ArrayList<JoloAccount> accounts;
  private static UserBean curUser;
  private static int gbaoPayConfig = -1;
  /**
   * Set only by initJoloAccountUtil. The database, backup and ClientInfo calls that use it get
   * null before then.
   */
  private static Context appContext;
  private static ClientInfo clinetInfo;
  /**
   * Set to true only at the end of initJoloAccountUtil and never reset in this class.
   */
  private static boolean hasInit = false;
	/**
	 * 当前activity的Theme
	 */
	private static int activityTheme;
	private static String gameCode;

  public static UserBean getCurUser() {
    return curUser;
  }

  /**
   * Linear search on userCode that returns the first match or null. Entries without a user are
   * skipped.
   */
  private static JoloAccount getAccountByUserCode(String userCode) {
    if (accounts == null || accounts.isEmpty()) {
      return null;
    }
    Log.e("JALog_JoloAccoutUtil", "accountsSize====" + accounts.size());
    Iterator<JoloAccount> iterator = accounts.iterator();
    while (iterator.hasNext()) {
      JoloAccount account = iterator.next();
      UserBean user = account.getUser();
      if (user != null && user.userCode.equals(userCode))
        return account;
    }
    return null;
  }

  /**
   * Matches the given text against the stored user name or the bound phone, so a phone number also
   * finds the account. An empty name returns null without searching.
   */
  private static JoloAccount getAccountByUserName(String userName) {
    if (accounts == null || accounts.isEmpty()
        || TextUtils.isEmpty(userName)) {
      return null;
    }
    Iterator<JoloAccount> iterator = accounts.iterator();
    while (iterator.hasNext()) {
      JoloAccount account = iterator.next();
      UserBean user = account.getUser();
      if (user != null
          && (userName.equals(user.userName) || userName
              .equals(user.bindphone)))
        return account;
    }
    return null;
  }

  public static ArrayList<JoloAccount> getAccounts() {
    // The list is reloaded from the database only when it is empty. A null result becomes an
    // empty list, as in initJoloAccountUtil.
    if (accounts == null || accounts.size() == 0) {
      accounts = JlAccountDAO.initJoloAccounts();
      if (accounts == null) {
        accounts = new ArrayList<JoloAccount>();
      }
    }
    Log.e("JALog_JoloAccoutUtil", "getAccounts====" + accounts.size());
    return accounts;
  }


  /**
   * Sets curUser before any check, so a null user clears it even though the method then returns
   * early. The method also returns early when the list is not loaded yet.
   */
  public static void updateCurUserInfo(UserBean user, int flag,
      String loginString) {
    curUser = user;
    if (user == null || accounts == null) {
      return;
    }

    // Opens the database helper if none exists. Otherwise it is re-initialised with appContext
    // before any row is written.
    if (JlADBHelper.getDbHelper() == null)
      JlADBHelper.initJlADB(appContext);
    else
      JlADBHelper.resetInitJlADB(appContext);

    // An account with no password only has its stored password and flag 2 cleared by removePwd. It
    // is not reordered, and no backup is started.
    if (TextUtils.isEmpty(user.password)) {
      removePwd(user.userName);
      return;
    }

    DataStoreUtils.saveLocalInfo(appContext, "account_type", String.valueOf(2));

    JoloAccount account = getAccountByUserCode(user.userCode);
    if(account != null)
		Log.e("JALog_JoloAccoutUtil", "updateCurUserInfo====" + account.getUser().userName);
    else
		Log.e("JALog_JoloAccoutUtil", "updateCurUserInfo====" + null);
    // exist in database
    if (account != null) {

      // if password is changed, remove remember_password flag
      if (account.isUnchangePWD()) {
        UserBean preUser = account.getUser();
        if (preUser != null && preUser.password != null) {
          if (!preUser.password.equals(user.password)) {
            account.removeFlag(2);
          }
        }
      }

      // Flag 4 follows the bound phone. It is set when bindphone is non-empty and cleared
      // otherwise, before the caller's flag is applied.
      if (TextUtils.isEmpty(user.bindphone)) {
        account.removeFlag(4);
      } else {
        account.setFlag(4);
      }
      account.setFlag(flag);
      account.setUser(user);
      JlAccountDAO.updateAccout(account, loginString);
      // Removed here and re-added at index 0 further down, so the list stays most-recent-first and
      // holds this account once.
      accounts.remove(account);

    }
    // not exist in database
    else {
      account = new JoloAccount();
      account.setFlag(flag);
      account.setUser(user);
      account.setLoginStr(loginString);
      JlAccountDAO.insertAccout(account, loginString);
      Log.e("JALog_JoloAccoutUtil", "insertAccout====" + account.getUser().userName);
    }
    // Stamped on the in-memory object after the update or insert call.
    account.setLastLoginTime(System.currentTimeMillis());
    accounts.add(0, account);
    Log.e("JALog_JoloAccoutUtil", "accounts====" + accounts.size());

    int gbao = (int) UserBean.getGbaoBalance();
    SaveDataBeanMgr.getInstance().setNewGbao(gbao);

    // backup
    dataBackup(appContext);
  }
  
  /**
   * Repeats the update-or-insert and reorder steps of updateCurUserInfo. It leaves curUser, the
   * database helper, the stored account type and the Gbao value alone, and it has no
   * empty-password branch.
   */
  public static void updateDataBaseAccount(UserBean user, int flag,
	      String loginString) {
    JoloAccount account = getAccountByUserCode(user.userCode);
    if(account != null)
	Log.e("JALog_JoloAccoutUtil", "updateDataBaseAccount====" + account.getUser().userCode);
    else
	Log.e("JALog_JoloAccoutUtil", "updateDataBaseAccount====" + null);
	    // exist in database
	    if (account != null) {
	
	      // if password is changed, remove remember_password flag
	      if (account.isUnchangePWD()) {
	        UserBean preUser = account.getUser();
	        if (preUser != null && preUser.password != null) {
	          if (!preUser.password.equals(user.password)) {
	            account.removeFlag(2);
	          }
	        }
	      }
	
	      if (TextUtils.isEmpty(user.bindphone)) {
	        account.removeFlag(4);
	      } else {
	        account.setFlag(4);
	      }
	      account.setFlag(flag);
	      account.setUser(user);
	      JlAccountDAO.updateAccout(account, loginString);
	      accounts.remove(account);
	
	    }
	    // not exist in database
	    else {
	      account = new JoloAccount();
	      account.setFlag(flag);
	      account.setUser(user);
	      account.setLoginStr(loginString);
	      JlAccountDAO.insertAccout(account, loginString);
	      Log.e("JALog_JoloAccoutUtil", "insertAccout====" + account.getUser().userCode);
	    }
	    account.setLastLoginTime(System.currentTimeMillis());
	    accounts.add(0, account);
	    // backup
    dataBackup(appContext);
  }

  public static void selectCurUser(UserBean user) {
    curUser = user;
  }

  /**
   * Looks the account up by user name or bound phone, drops it from the list and the database,
   * backs up, and returns the account it matched, or null when nothing matched.
   */
  public static JoloAccount deleteUserInfo(String userName) {
    if (TextUtils.isEmpty(userName) || accounts == null) {
      return null;
    }
    JoloAccount account = getAccountByUserName(userName);
    accounts.remove(account);
    JlAccountDAO.deleteAccout(account);
    
    // backup
    dataBackup(appContext);
    return account;
  }

  /**
   * Order matters here: appContext must be set before the database and data managers use it. The
   * list must also be loaded before initAccountBackup, which chooses between backing up and
   * restoring by the list's size.
   */
  public static void initJoloAccountUtil(Context ctx, String inGameCode) {
    appContext = ctx.getApplicationContext();
    clinetInfo = ClientInfo.initClientInfo(appContext);
    JlADBHelper.initJlADB(ctx);
    accounts = JlAccountDAO.initJoloAccounts();
    if(accounts == null){
    	accounts = new ArrayList<JoloAccount>();
    }
    Log.e("JALog_JoloAccoutUtil", "initJoloAccountUtil===="+ accounts.size());
    JLSDKAdvInfoDataMgr.initJLSDKAdv(appContext);
    JLSDKParamsDataMgr.initSDKParams(appContext);
    GetAdInfoMgr.initAdSdkInfo(appContext);
    hasInit = true;
    initAccountBackup(ctx);

  }
  
   private static String backupDir;  
    private static String backupFilePath; 
  /**
   * A non-empty list is backed up. An empty one triggers a restore only when the backup directory
   * exists and the backup file both exists and has a size above 0.
   */
  private static void initAccountBackup(Context context) {
	        if(accounts!=null && accounts.size()>0){
		        	dataBackup(context);
		        }else{
						backupDir = FileUtils.BACKUP_PATH;
					    File root = new File(backupDir);
					    if (root.exists()) {
					        backupFilePath = backupDir+"jladb_backup.db";
					        File file = context.getDatabasePath(backupFilePath);
					           double dbFielSize = FileSizeUtil.getFileOrFilesSize(backupFilePath,
						                1);
					        if (file.exists() && dbFielSize > 0) {
					            Log.e("initAccountBackup","initAccountBackup");
					            dataRecover(context);
					        }
					    }
		        }

	    }

	    /**
	     * Each call hands a command string to a new EBCBackupTask. restroeDatabase restores and
	     * backupDatabase backs up.
	     */
	    private static void dataRecover(Context context){
	    	new EBCBackupTask(context).execute("restroeDatabase");
	    }
	    private static void dataBackup(Context context){
	    	new EBCBackupTask(context).execute("backupDatabase");
	    }


  

  /**
   * Returns true when the package manager knows the package. A null context or a null package name
   * returns false without a lookup.
   */
  public static boolean isAppExist(Context ctx, String appPackage) {
    if (ctx != null && appPackage != null) {
      try {
        ctx.getPackageManager().getApplicationInfo(appPackage, 0);
        return true;
      } catch (PackageManager.NameNotFoundException e) {
        return false;
      }
    }
    return false;
  }

  /**
   * Only the database helper is released. The static list and the current user remain.
   */
  public static void release() {
    JlADBHelper.releaseJlADBHelper();
  }
  
  public static boolean isEmpty(){
    if(accounts == null){
    	return true;
    }
	return accounts.isEmpty();
  }

  /**
   * Fills the result intent from the user's fields and hands the same intent to the global account
   * listener, if one is set, before it becomes the activity's RESULT_OK result.
   */
  public static void setActivityResult(final Activity activity, UserBean userInfo,
      String signature, String signatureInfo) {
    Intent resultIntent = new Intent();
    resultIntent.putExtra("user_name", userInfo.userName);
    resultIntent.putExtra("nick_name", userInfo.nickName);
    resultIntent.putExtra("user_id", userInfo.userCode);
    resultIntent.putExtra("user_session", userInfo.sessionid);
    resultIntent.putExtra("game_signature", signature);
    resultIntent.putExtra("signature_string", signatureInfo);
	//get info of rnameverify
    resultIntent.putExtra("realname_type", userInfo.realnameType);
    resultIntent.putExtra("user_information_birth", userInfo.birthday);
    //get info of regcinfo
    resultIntent.putExtra("certificate_type", userInfo.oversea);
    Log.e("joloLoginResult", "signatureInfo:"+signatureInfo+"---realname_type:"+userInfo.realnameType
    		+"---birth:"+userInfo.birthday+"---timeLimit:"+userInfo.timeLimit);
    Date birthDate = JoloDateUtils.getDate(userInfo.birthday);
   DateUtils.getAgeByBirth(birthDate);
    if (Jolo.accountListener != null) {
      Jolo.accountListener.onAccount(Activity.RESULT_OK,
          resultIntent);
    }
    activity.setResult(Activity.RESULT_OK,
        resultIntent);
	if(userInfo != null){
	      int gbao = (int) UserBean.getGbaoBalance();
	      SaveDataBeanMgr.getInstance().setNewGbao(gbao);
	    }
  }

  public static String getGameCode() {
	return gameCode;
  }

  public static void setGameCode(String gameCode) {
	JoloAccoutUtil.gameCode = gameCode;
  }

	public static int getGbaoPayConfig() {
		return gbaoPayConfig;
	}
	
	public static void setGbaoPayConfig(int gbaoPayConfig) {
		JoloAccoutUtil.gbaoPayConfig = gbaoPayConfig;
	}

  /**
   * This getter and the two after it return null while no user is selected.
   */
  public static String getSessionId(){
    if(curUser == null){
      return null;
    }
    return curUser.sessionid;
  }
  
  public static String getCurUserName(){
    if(curUser == null){
      return null;
    }
    return curUser.userName;
  }
  
  public static String getUserCode(){
    if(curUser == null){
      return null;
    }
    return curUser.userCode;
  }
  
  /**
   * Builds the client info on first use if initJoloAccountUtil has not done so already.
   */
  public static ClientInfo getClentInfo(){
    if(clinetInfo == null){
      clinetInfo = ClientInfo.initClientInfo(appContext);
    }
    return clinetInfo;
  }
  
  /**
   * Returns the entry at index 0, the account updated most recently in this process. An empty list
   * is reloaded from the database first.
   */
  public static JoloAccount getLastLoginAccount(){
    if(accounts != null && accounts.size() != 0){
      return accounts.get(0);
    }
    accounts = JlAccountDAO.initJoloAccounts();
    if(accounts != null  && accounts.size() > 0){
      return accounts.get(0);
    }
    return null;
  }
  
  
  	public static boolean isHasInit() {
		return hasInit;
	}
  
	/**
	 * Tries the user name or bound phone first, then the user code. It clears flag 2 and the
	 * password on the in-memory user, then writes the account with a null login string.
	 */
	public static void removePwd(String userNameOrCode) {
		if (userNameOrCode == null) {
			return;
		}
		JoloAccount account = getAccountByUserName(userNameOrCode);
		if (account == null) {
			account = getAccountByUserCode(userNameOrCode);
		}
		if (account == null) {
			return;
		}

		account.removeFlag(2);
		account.getUser().password = null;
		JlAccountDAO.updateAccout(account, null);
	}
	
	public static void setActivityTheme(int theme){
		activityTheme = theme;
	}

	/** Gives the activity the theme a game set through TordaRex.setActivityTheme; 0 keeps the manifest's theme. */
	public static void applyActivityTheme(Activity activity){
		if (activityTheme != 0) {
			activity.setTheme(activityTheme);
		}
	}
	
	public static boolean isExistHTCGameZone(){
		return isAppExist(appContext, "com.socogame.ppc");
	}
	
	/**
	 * Accepts exactly 11 digits, either a listed 13/14/15/17/18 prefix plus 8 digits, or 170 plus
	 * one digit other than 3, 4 or 6 plus 7 digits. For example, 150 followed by 8 digits matches,
	 * while 154 followed by 8 digits fails.
	 */
	public static boolean isMobileAccount(String data) {
		Pattern p = Pattern
				.compile("(^(13\\d|14[57]|15[^4,\\D]|17[13678]|18\\d)\\d{8}|170[^346,\\D]\\d{7})$");
		Matcher m = p.matcher(data);
		return m.matches();
	}
	
    /**
     * 统一设置http headers
     */
    public static HashMap<String, String> getHttpHeader(){
    	// The session and user code headers are added only while a user is selected. The client
    	// fields are always added, with numeric ones converted through String.valueOf.
    	HashMap<String, String> httpHeaders = new HashMap<String, String>();
    	UserBean user = JoloAccoutUtil.getCurUser();
		if (user != null) {
			httpHeaders.put("jl_sessionid", user.sessionid);
			httpHeaders.put("jl_usercode", user.userCode);
		}
		
		httpHeaders.put("jl_channel_code", String.valueOf(ClientInfo.channelCode));
		httpHeaders.put("jl_apkver", String.valueOf(ClientInfo.apkVerCode));
		httpHeaders.put("jl_mac", ClientInfo.mac);
		httpHeaders.put("jl_imsi", ClientInfo.imsi);
		httpHeaders.put("jl_imei", ClientInfo.imei);
		httpHeaders.put("jl_android_ver", ClientInfo.androidVer);
		httpHeaders.put("jl_pkgname", ClientInfo.packageName);
		
		return httpHeaders;
    	
    }


	
}
