/*
 * Static helpers for HttpTask that open a configured POST connection, release it, and read a
 * response stream fully into bytes or a String. Failures are logged and turned into null returns
 * instead of thrown exceptions.
 */
package cn.welleno.sdk.common.http;

import cn.welleno.sdk.gosdk.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpUtils {
    private static final String TAG = "GameSDK_Http";

	/**
	 * Returns an already connected POST connection with a JSON content type and 10-second (10000
	 * ms) connect and read timeouts. It returns null when the URL is malformed or when opening or
	 * connecting throws, and HttpTask counts that null as a failed attempt.
	 */
	public static HttpURLConnection getHttpConn(String urlStr) {
	    HttpURLConnection urlConn = null;
		URL url = null;
		try {
			url = new URL(urlStr);
		} catch (MalformedURLException e1) {
            Utils.showLog(Utils.ERROE, TAG, "HttpUtil||构建URL对象出现异常-MalformedURLException：无效的URL地址("+urlStr+")");
			e1.printStackTrace();
		}
		if(url==null){
		    return urlConn;
		}
		try {
			urlConn = (HttpURLConnection) url.openConnection();
			// 设置http参数
            urlConn.setConnectTimeout(1000*10);// 设置连接超时为10秒
            urlConn.setReadTimeout(1000*10);// 设置读取超时为10秒
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
			// 设置请求方式
            urlConn.setRequestMethod("POST");
            urlConn.setUseCaches(false);
			// 设置此 HttpURLConnection 实例是否应该自动执行 HTTP 重定向(s)
	        urlConn.setInstanceFollowRedirects(true);
            // 设置请求头部
			urlConn.setRequestProperty("User-Agent", "Fiddler");
			urlConn.setRequestProperty("Content-Type", "application/json");
			// Connect to the server
			urlConn.connect();
		} catch (ProtocolException e) {
			e.printStackTrace();
			urlConn = null;
		} catch (IOException e) {
			e.printStackTrace(); 
			urlConn = null;
		}
		return urlConn;
	}

	/**
	 * Closes the output stream first, then disconnects; either argument may be null.
	 */
	public static void close(HttpURLConnection urlConn, DataOutputStream out) {
		try {
			if (out != null) {
				out.close();
			}
			if (urlConn!=null) {
				urlConn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    public static byte[] readBytes(InputStream is) 
    { 
        try {
            // Copies in chunks of up to 1024 bytes until read returns -1, so a 2500-byte body
            // needs at least three reads. Any exception yields null.
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            int len = -1;
            while ((len = is.read(buffer)) != -1 ) { 
                baos.write(buffer, 0, len); 
            } 
            baos.close(); 
            return baos.toByteArray(); 
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } 
    } 
	public static String readString(InputStream is) {
        byte[] bytes = readBytes(is);
        // Decodes with the platform default charset and passes a null from readBytes straight
        // through.
        return bytes == null ? null : new String(bytes);
    }
}
