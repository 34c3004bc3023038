/*
 * Runs one JSON POST on an AsyncTask worker thread and hands the response body to an HttpListener
 * on the UI thread. doPost stores the listener and starts the task. doInBackground opens a
 * connection through HttpUtils, writes the payload and makes up to MAX_RETRY_TIME attempts.
 * onPostExecute or onCancelled then delivers the outcome once and drops the listener. An AsyncTask
 * may be executed only once, so each instance serves a single request.
 */
package cn.welleno.sdk.common.http;

import android.content.Context;
import android.os.AsyncTask;

import cn.welleno.sdk.gosdk.util.Utils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

public class HttpTask extends AsyncTask<String, Void, String>{
    private static final String TAG = "GameSDK_Task";

    /**
     * Counts attempts, not retries: with 3 the request is sent at most three times.
     */
    private static final int MAX_RETRY_TIME=3;//重试的最大次数3次

    private HttpListener listener;

    private Context context;
    private int mRetryCount;//重试的次数，
    
    public HttpTask(Context context) {
        this.context = context;
    }
    
    /**
     * Call this once per instance, because a second execute on the same AsyncTask throws
     * IllegalStateException.
     */
    public void doPost(String url,String jsonData,HttpListener l){
        listener = l;
        this.execute(url,jsonData);

    }
	@Override
	protected String doInBackground(String... params) {
	    String result = null;
	    HttpURLConnection urlConn = null;
        DataOutputStream out = null;
        InputStream in = null;
        String url = params[0];
        String jsonData = params[1];
        // Loops while no body has been obtained. Every path that goes around again adds one to
        // mRetryCount, so a connection that keeps failing ends after three attempts with a null
        // result.
        while(result==null&&mRetryCount<MAX_RETRY_TIME){
            if(isCancelled()){
                return result;
            }
            Utils.showLog(Utils.DEBUG, TAG, "HttpTask||mRetryCount="+mRetryCount);
            try {
                urlConn = HttpUtils.getHttpConn(url);
                if(urlConn==null||isCancelled()){
                    // 连接失败时计入重试次数，再次尝试
                    mRetryCount++;
                    continue;
                }
                out = new DataOutputStream(urlConn.getOutputStream());
                out.write(jsonData.getBytes());
                out.flush();
                Utils.showLog(Utils.DEBUG, TAG, "HttpTask||msg has send");
                int code = urlConn.getResponseCode();
                switch (code) {
                case 200:
                    in = urlConn.getInputStream();
                    result = HttpUtils.readString(in);
                    Utils.showPriLog(Utils.DEBUG, TAG, "HttpTask||code=200,respone="+result);
                    return result;
                // A 500 stops retrying and returns the literal string "500" instead of null, so
                // the listener gets a non-null response that is not JSON.
                case 500://服务器错误
                    result = "500";
                    Utils.showLog(Utils.ERROE, TAG, "HttpTask||code=" + code);
                    return result;
                default:
                    Utils.showLog(Utils.ERROE, TAG, "HttpTask||code=" + code);
                    result = null;
                    break;
                }
            }catch (SocketTimeoutException e) {
                result = null;
                Utils.showLog(Utils.ERROE, TAG, "HttpTask||SocketTimeoutException,读取超时异常：");
            }catch (ConnectException e) {
                result = null;
                Utils.showLog(Utils.ERROE, TAG, "HttpTask||SocketTimeoutException,连接超时异常：");
                return result;
            }catch (IOException e) {
                result = null;
                e.printStackTrace();
            }finally{
                // Runs on every attempt, including the returns above, so each connection and its
                // output stream are released before the next try.
                HttpUtils.close(urlConn, out);
            }
            mRetryCount++;
        }

        return result;
	}

	@Override
	protected void onPostExecute(String result) {
	    super.onPostExecute(result);
	    // When the task was cancelled, AsyncTask calls onCancelled instead of delivering here.
	    // Clearing the listener afterwards keeps a response from being delivered twice.
	    if(listener!=null&&!isCancelled()){
	        Utils.showLog(Utils.DEBUG, TAG, "HttpTask||onResponse");
	        listener.onResponse(result);
	        listener = null;
	    }
	}
	
	@Override
	protected void onCancelled() {
	    super.onCancelled();
	    if(listener!=null){
	        Utils.showLog(Utils.DEBUG, TAG, "HttpTask||onCancelled");
	        listener.onCancelled();
	        listener = null;
	    }
	}

}
