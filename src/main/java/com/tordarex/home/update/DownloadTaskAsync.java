/*
 * Downloads one file over HTTP(S) into the public Downloads directory on an AsyncTask worker,
 * resuming from the bytes a same-named file already holds. doInBackground first asks the server
 * for the length and keeps it in contentLength. download then sends a Range request starting at
 * the local file length and writes chunks through a RandomAccessFile, publishing percent progress
 * as it goes. Results come back as TYPE_ or ERROR_CODE_ values, which onPostExecute turns into
 * DownloadListener calls on the main thread. pauseDownload and cancelDownload set volatile flags
 * that the read loop polls, and updateNetSpeed derives a speed from downloadedLength between
 * calls.
 */
package com.tordarex.home.update;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.pelterel.account.net.JoloX509TrustManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Takes the URL as its single String parameter, publishes Integer pairs of percent and bytes read
 * in this run, and yields an Integer result code.
 */
public class DownloadTaskAsync extends AsyncTask<String,Integer,Integer> {
	
	/**
	 * TYPE_ values 0 to 3 and ERROR_CODE_ values from 0x2000 share one result space in
	 * onPostExecute, so they must stay distinct; ERROR_NONE has the same value as TYPE_SUCCESS.
	 */
	public static final int TYPE_SUCCESS =0;
	public static final int TYPE_FAILED = 1;
	public static final int TYPE_PAUSED = 2;
	public static final int TYPE_CANCELED = 3;

	/**
	 * Milliseconds, used by download only; getFileLength sets its own 3000 ms connect timeout and
	 * no read timeout.
	 */
	public static final int CONNECTION_TIME_OUT=10000;
	public static final int READING_TIME_OUT=50000;
	public static final int ERROR_NONE=0;
	public static final int ERROR_CODE_NO_NET = 0x2000 ;//无网络连接
	public static final int ERROR_CODE_IO = 0x2001 ;//IO错误
	public static final int ERROR_CODE_HTTP = 0x2002 ;//Http错误
	public static final int ERROR_CODE_TIME_OUT = 0x2003 ;
	public static final int ERROR_CODE_URL_ERROR = 0x2004 ;
	public static final int ERROR_CODE_NOT_WIFI=0X2005;
	public static final int ERROR_CODE_UNKOWN=0X2006;

	private DownloadListener listener;

	/**
	 * Written from the caller's thread and read by the worker loop, hence volatile; never cleared,
	 * so after a pause a new task resumes from the file on disk.
	 */
	private volatile boolean isCanceled=false;
	private volatile boolean isPaused=false;
	
	private int netSpeed;
	
	public int getNetSpeed() {
		return netSpeed;
	}

	public void setNetSpeed(int netSpeed) {
		this.netSpeed = netSpeed;
	}

	/**
	 * Last percent forwarded to the listener; it starts at 0, so a 0% update is never forwarded.
	 */
	private int lastProgress;
	
	/**
	 * Set by getFileLength before download runs; it stays 0 when the length request fails, and
	 * download treats 0 as failure.
	 */
	private long  contentLength;
	/**
	 * Bytes already on disk, seeded from the existing file length and advanced per written chunk;
	 * updateNetSpeed also reads it.
	 */
	private long  downloadedLength;
	private Context context;

	public DownloadTaskAsync(DownloadListener listener){
		this.listener=listener;
	}
	/*
	初始化完成之后后台开始下载
	 */
	@Override
	protected Integer doInBackground(String... params) {
		// The returned length is ignored; the call matters because it fills contentLength, which
		// download reads.
		getFileLength(params[0]);
		return download(params[0]);
	}

	@Override
	protected void onPostExecute(Integer result) {

		// Codes with no case here (no net, URL error, not wifi) fall to default and reach no
		// listener method.
		switch (result){
        case TYPE_SUCCESS:
            listener.onSuccess();
            break;

        case TYPE_FAILED:
            listener.onFailed(TYPE_FAILED);
            break;

        case TYPE_PAUSED:
            listener.onPaused();
            break;

        case TYPE_CANCELED:
            listener.onCanceled();
            break;
		case ERROR_CODE_IO:
			listener.onFailed(ERROR_CODE_IO);
			break;
		case ERROR_CODE_HTTP:
			listener.onFailed(ERROR_CODE_HTTP);
			break;
		case ERROR_CODE_TIME_OUT:
			listener.onFailed(ERROR_CODE_TIME_OUT);
			break;
		case ERROR_CODE_UNKOWN:
			listener.onFailed(ERROR_CODE_UNKOWN);
			break;
        default:
        	break;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		int progress =values[0];
		int cur=values[1];
		
		int total=(int)contentLength;
		// Drops repeats, e.g. several 1 KB chunks that all compute 37% produce one callback.
		if(progress>lastProgress){
			listener.onProgress(progress,netSpeed,cur,total);
			lastProgress=progress;
		}
	}

	/*
	暂停下载
	 */
	public void pauseDownload(){
		isPaused=true;
	}
	public void cancelDownload(){
		isCanceled=true;
	}

	//获取下载文件的长度
	private long getFileLength(String downloadUrl){
		HttpsURLConnection connection =null;
		HttpURLConnection httpConn=null;
		try{
			    TrustManager[] x509Managers = new TrustManager[] { new JoloX509TrustManager() };
			    // Get a SSLContext for the protocol SSL
			    SSLContext sc = SSLContext.getInstance("SSL");
			    // Initialize this SSLContext with the Certificates
			    sc.init(null, x509Managers, new SecureRandom());
			    SSLSocketFactory ssf = sc.getSocketFactory();
				
			 if ("https".equals(downloadUrl))
			 {
				 connection =(HttpsURLConnection) new URL(downloadUrl).openConnection();
				 connection.setSSLSocketFactory(ssf);
				 connection.setRequestMethod("GET");
					connection.setConnectTimeout(3000);
					//当前连接无回应的返回0
					if (connection.getResponseCode()!=HttpURLConnection.HTTP_OK){
						return 0;
					}
					contentLength=connection.getContentLength();
			 }
			 else
			 {
				   httpConn =(HttpURLConnection) new URL(downloadUrl).openConnection();
				   httpConn.setRequestMethod("GET");
					httpConn.setConnectTimeout(3000);
					//当前连接无回应的返回0
					if (httpConn.getResponseCode()!=HttpURLConnection.HTTP_OK){
						return 0;
					}
					contentLength=httpConn.getContentLength();
			 }
			  
			
			return contentLength;
			
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			// This finally block also runs after the early returns, so each opened connection is
			// disconnected.
			if(connection!=null){
				connection.disconnect();
			}
			if(httpConn!=null){
				httpConn.disconnect();
			}
		}
		// Reached when an exception was caught, including failures while building the SSL context.
		return 0;
	}


	// A server that ignores Range answers 200 with the whole file: it is written from the start.
	private void restartIfWholeFile(HttpURLConnection conn, RandomAccessFile raf) throws IOException {
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			downloadedLength = 0;
			raf.seek(0);
			raf.setLength(0);
		}
	}

	/**
	 * 下载具体方法
	 */
	private Integer download(String downloadUrl) {
		HttpURLConnection httpConn = null;
		HttpsURLConnection connection=null;
		InputStream in = null;
		RandomAccessFile raf = null;

		try {
			    TrustManager[] x509Managers = new TrustManager[] { new JoloX509TrustManager() };
			    // Get a SSLContext for the protocol SSL
			    SSLContext sc = SSLContext.getInstance("SSL");
			    // Initialize this SSLContext with the Certificates
			    sc.init(null, x509Managers, new SecureRandom());
			    SSLSocketFactory ssf = sc.getSocketFactory();
			
			// Reset so that a missing local file starts the download at byte 0.
			downloadedLength=0;
			
			if ("https".equals(downloadUrl)) {
				 connection = (HttpsURLConnection) new URL(
						downloadUrl).openConnection();
				 connection.setRequestMethod("GET");
				 connection.setSSLSocketFactory(ssf);
				 connection.setConnectTimeout(CONNECTION_TIME_OUT);//连接超时时间
				 connection.setReadTimeout(READING_TIME_OUT);//读操作超时时间
				 
				 // fileName keeps its leading slash, e.g. ".../app.apk" gives "/app.apk"; a URL
				 // with no slash makes substring(-1) throw, which ends as ERROR_CODE_UNKOWN.
				 String fileName =downloadUrl.substring(downloadUrl.lastIndexOf("/"));
			    String filePath=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
			    File file = new File(filePath+fileName);
			    if(file.exists()){
			    downloadedLength = file.length();}
			   
			    Log.e("contentLength: ", contentLength+"");
			    Log.e("downloadedLength: ", downloadedLength+"");
			    
			    if(contentLength==0){
			    	return TYPE_FAILED;
			    }
			    // A local file longer than the server's is recreated empty and fetched from 0; an
			    // equal length counts as finished, and no request is sent.
			    if(contentLength<downloadedLength){
			    	file.delete();
			    	try {
						file.createNewFile();
					} catch (IOException e) {
						
					} finally{
						downloadedLength=0;
					}
			    	
			    }else if(contentLength== downloadedLength){
			    	return TYPE_SUCCESS;
			    }

		         // Must be set before getResponseCode, which sends the request; with 4096 of 10000
		         // bytes on disk the header reads "bytes=4096-10000".
		         connection.setRequestProperty("Range", "bytes=" + downloadedLength + "-" + contentLength);
			     raf = new RandomAccessFile(file, "rw");  
			     Log.e("start:", downloadedLength+"");
			     
			     // seek puts the write position at the resume point, and setLength cuts off any
			     // bytes past it.
			     raf.seek(downloadedLength);  
			     raf.setLength(downloadedLength);
			     
			     
			    // Any code from 200 to 206 passes; a plain 200 is rewound by restartIfWholeFile,
			    // while 206 appends after the existing bytes.
			    if (connection.getResponseCode() >= HttpURLConnection.HTTP_OK && connection.getResponseCode() <= HttpURLConnection.HTTP_PARTIAL) {
					restartIfWholeFile(connection, raf);
					in = connection.getInputStream();
					byte[] buffer = new byte[1024];  
		            int len;  
		            int total = 0;
		            while ((len = in.read(buffer)) != -1) {  
		                // The flags are checked after a read, so the chunk just read is not
		                // written and the file length still matches downloadedLength.
		                if (isPaused) {  
		                    return TYPE_PAUSED;  
		                } else if(isCanceled){
		                	return TYPE_CANCELED;
		                }
		                else {  
		                    total += len;  
		                    raf.write(buffer, 0, len);  
		                   
		                    downloadedLength=downloadedLength+len; 
		                    // Multiplying before dividing keeps the integer result exact, e.g.
		                    // 512000 * 100 / 1024000 = 50; the long product avoids int overflow.
		                    int   progress= (int) ((downloadedLength * 100) / contentLength); 
		                    //进度发生变化，通知,同时将下载好的文件大小传回
		                    this.publishProgress(progress,total);
		                } 
		            }  
				}else{
					return TYPE_FAILED;
				}
				
			}else{
				// Same steps as the branch above, without the custom socket factory.
				httpConn = (HttpURLConnection) new URL(
						downloadUrl).openConnection();
				    httpConn.setRequestMethod("GET");
				 	httpConn.setConnectTimeout(CONNECTION_TIME_OUT);//连接超时时间
				 	httpConn.setReadTimeout(READING_TIME_OUT);//读操作超时时间
				 
				 String fileName =downloadUrl.substring(downloadUrl.lastIndexOf("/"));
			    String filePath=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
			    File file = new File(filePath+fileName);
			    if(file.exists()){
			    downloadedLength = file.length();}
			   
			    Log.e("contentLength: ", contentLength+"");
			    Log.e("downloadedLength: ", downloadedLength+"");
			    
			    if(contentLength==0){
			    	return TYPE_FAILED;
			    }
			    if(contentLength<downloadedLength){
			    	file.delete();
			    	try {
						file.createNewFile();
					} catch (IOException e) {
						
					} finally{
						downloadedLength=0;
					}
			    	
			    }else if(contentLength== downloadedLength){
			    	return TYPE_SUCCESS;
			    }

		         httpConn.setRequestProperty("Range", "bytes=" + downloadedLength + "-" + contentLength);
			     raf = new RandomAccessFile(file, "rw");  
			     Log.e("start:", downloadedLength+"");
			     
			     raf.seek(downloadedLength);  
			     raf.setLength(downloadedLength);
			     
			     
			    if (httpConn.getResponseCode() >= HttpURLConnection.HTTP_OK && httpConn.getResponseCode() <= HttpURLConnection.HTTP_PARTIAL) {
					restartIfWholeFile(httpConn, raf);
					in = httpConn.getInputStream();
					byte[] buffer = new byte[1024];  
		            int len;  
		            int total = 0;
		            while ((len = in.read(buffer)) != -1) {  
		                if (isPaused) {  
		                    return TYPE_PAUSED;  
		                } else if(isCanceled){
		                	return TYPE_CANCELED;
		                }
		                else {  
		                    total += len;  
		                    raf.write(buffer, 0, len);  
		                   
		                    downloadedLength=downloadedLength+len; 
		                    int   progress= (int) ((downloadedLength * 100) / contentLength); 
		                    //进度发生变化，通知,同时将下载好的文件大小传回
		                    this.publishProgress(progress,total);
		                } 
		            }  
				}else{
					return TYPE_FAILED;
				}
			}
			
		}catch (SocketTimeoutException e) {
			e.printStackTrace();
			return ERROR_CODE_TIME_OUT;
		}catch (MalformedURLException e) {
            e.printStackTrace();
            return ERROR_CODE_HTTP;
        }catch (SocketException e) {
			e.printStackTrace();
			return ERROR_CODE_HTTP;
		} catch (IOException e) {
			e.printStackTrace();
			return ERROR_CODE_IO;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("faile", "failed=========="+e.getMessage());
			return ERROR_CODE_UNKOWN;
		} finally {
			 // A return from finally replaces any earlier result, so a failing close turns
			 // success, pause or cancel into TYPE_FAILED.
			 try {    
				 if (null!=raf){
					 raf.close();
				     }
				 if (null!=in){
					 in.close();
					 }
				 if (null!=connection){
					 connection.disconnect();
					 }
				 if (null!=httpConn){
					 httpConn.disconnect();
					 }
				
				} catch (IOException e) {
					e.printStackTrace();
					Log.e("faile", "failed2=========="+e.getMessage());
					return TYPE_FAILED;
				}
		}
		// Reached when the stream hits its end with no pause or cancel.
		return TYPE_SUCCESS;
	}
	/**
	 * downloadedLength as of the previous updateNetSpeed call; it starts at 0, so the first call
	 * measures from zero.
	 */
	private long preLoadSize;
	
	/**
	 * Shifting right by 10 turns the byte delta into KiB, e.g. 307200 new bytes give 300; the
	 * figure covers the time between calls, so it is per second only when calls come once a
	 * second.
	 */
	public void updateNetSpeed(){
		netSpeed=0;
		netSpeed=(int) (downloadedLength-preLoadSize);
		netSpeed >>=10;
		preLoadSize=downloadedLength;
	}
}
