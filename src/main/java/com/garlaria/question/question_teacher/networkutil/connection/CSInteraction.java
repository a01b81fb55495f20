/*
 * Performs HTTP GET and POST requests and returns each outcome as a ResponseInfo, optionally
 * answering from QCache by URL first. Both request methods follow the same path. When cache is on
 * and force is off, a cached string ends the call as OK. Otherwise createHttpClient builds a fresh
 * client, per-request timeouts from a CSParams are applied, the request runs, and a 200 response
 * body becomes the response string; the client's connection manager is then shut down. The shorter
 * overloads pass null for CSParams, which means the 30000 ms default.
 */
package com.garlaria.question.question_teacher.networkutil.connection;

import android.content.Context;
import android.util.Log;

import com.garlaria.question.question_teacher.networkutil.cache.QCache;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 公用类。提供http Get & Post方法。支持缓存。
 * 
 */
public class CSInteraction {
	
	private CSInteraction() {}
	
	/**
	 * Created lazily on the first getInstance call; the instance holds no state, because each
	 * request method builds its own client.
	 */
	private static CSInteraction instance = null;
	public static CSInteraction getInstance() {
		if (instance == null) {
			instance = new CSInteraction();
		}
		return instance;
	}
	
    /**
     * Each call builds a new client with its own pooled ThreadSafeClientConnManager, HTTP/1.1,
     * ISO-8859-1 as the default content charset, expect-continue handshakes, and connect and read
     * timeouts from a default CSParams (30000 ms); ports 80 and 443 are registered for http and
     * https.
     */
    public HttpClient createHttpClient()
    {
        HttpParams params = new BasicHttpParams();
        
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
        
        CSParams param = new CSParams();
        params.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, param.getTimeout());
        params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, param.getTimeout());
        
        HttpProtocolParams.setUseExpectContinue(params, true);
        
        
        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
        
        return new DefaultHttpClient(conMgr, params);
    }
    
    
    /**
     * 
     * post询问。
     *
     * @param context
     * @param url
     * @param nameValuePairs
     * @param cache 是否以url为标识缓存。
     * @param force 是否无视缓存强制从网络获取。
     * @return ResponseInfo http操作和缓存完成后返回。
     */
    public ResponseInfo requestServerWithPost(Context context, String url, List<NameValuePair> nameValuePairs, boolean cache, boolean force) {
    	return requestServerWithPost(context, url, nameValuePairs, cache, force, null);
    }
    
    /**
     * 
     * post询问。
     *
     * @param context
     * @param url
     * @param nameValuePairs
     * @param cache 是否以url为标识缓存。
     * @param force 是否无视缓存强制从网络获取。
     * @param cp 比如可以setTimeout(1000)等其他参数。
     * @return ResponseInfo http操作和缓存完成后返回。
     */
    public ResponseInfo requestServerWithPost(Context context, String url, List<NameValuePair> nameValuePairs, boolean cache, boolean force, CSParams cp) {
    	Log.e("requestServerWithPost", ""+ url);
    	 System.out.println(">>>>>result:"+url);
    	 // nameValuePairs must not be null, because its size is read here, before the cache check.
    	 System.out.println(">>>>>result:"+nameValuePairs.size());
    	ResponseInfo resResult = new ResponseInfo(context, url, cache);
    	// With cache true and force false, a cached string for this exact URL returns OK without
    	// any network call; a cache miss falls through to the request.
    	if (cache && !force) {
    		String res = QCache.get(context, url);
    		if (res != null) {
    			resResult.setResponseString(res);
	    		resResult.setResponseState(ResponseInfo.State.OK);
	    		return resResult;
    		}
    	}
		HttpClient httpclient = null;
		try {
	        httpclient = createHttpClient();
	        BasicHttpParams httpParams = new BasicHttpParams();
	        if (cp == null) {
	        	cp = new CSParams();
	        }
	        // These per-request values override the client-level timeouts:
	        // ConnManagerParams.setTimeout bounds the wait for a pooled connection, and the other
	        // two bound connecting and reading. With setTimeout(1000), all three become one
	        // second.
	        ConnManagerParams.setTimeout(httpParams, cp.getTimeout());
	        HttpConnectionParams.setConnectionTimeout(httpParams, cp.getTimeout());
	        HttpConnectionParams.setSoTimeout(httpParams, cp.getTimeout());
	        
        	HttpPost httppost = new HttpPost(url);
        	httppost.setParams(httpParams);
        	// An empty list sends the POST with no body; otherwise the pairs are form-encoded in
        	// UTF-8, so a pair name="a b" is sent as name=a+b.
        	if (nameValuePairs.size()>0) {
        		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
        	}
            HttpResponse response = httpclient.execute(httppost);
            String responseString = null;
	            Log.e("responseString", ""+ response.getStatusLine().getStatusCode());
	            if ( response.getStatusLine().getStatusCode() == HttpStatus.SC_OK ) {
	            		// EntityUtils.toString decodes with the charset the response declares,
	            		// falling back to ISO-8859-1 when none is given.
	            		responseString = EntityUtils.toString(response.getEntity());
	            		resResult.setResponseString(responseString);
	            		resResult.setResponseState(ResponseInfo.State.OK);
	            } else {
	            		Log.e("responseString", response.getStatusLine().getStatusCode() +"------3"+ resResult);
			            // Any status other than 200 stores a fixed maintenance message as error
			            // info without setting the state to OK.
			            resResult.setResponseErrorInfo("服务器正在维护，请稍候尝试");
	            	}
	        } catch (Exception e) {
	        	// Network, timeout and encoding exceptions are only printed; the ResponseInfo is
	        	// returned with neither a response string nor error info set by this method.
	        	e.printStackTrace();
	        } finally {
	        	if (httpclient != null) {
	        		// Shutting down the per-call connection manager closes this client's sockets,
	        		// and the client is not used again after this.
	        		httpclient.getConnectionManager().shutdown();
	        	}
	        }
        return resResult;
    }
    

   
    /**
     * 
     * get询问。
     *
     * @param context
     * @param url
     * @param cache 是否以url为标识缓存。
     * @param force 是否无视缓存强制从网络获取。
     * @return ResponseInfo http操作和缓存完成后返回。
     */
    public ResponseInfo requestServerWithGet(Context context,String url, boolean cache, boolean force) {
    	return requestServerWithGet(context, url, cache, force, null);
    }
    
    /**
     * 
     * get询问。
     *
     * @param context
     * @param url
     * @param cache 是否以url为标识缓存。
     * @param force 是否无视缓存强制从网络获取。
     * @param cp 比如可以setTimeout(1000)等其他参数。
     * @return ResponseInfo http操作和缓存完成后返回。
     */
    public ResponseInfo requestServerWithGet(Context context, String url, boolean cache, Boolean force, CSParams cp) {
    	Log.e("requestServerWithGet", "========"+ url);
    	ResponseInfo resResult = new ResponseInfo(context, url, cache);
    	// force is a boxed Boolean here and is unboxed only when cache is true, so a null force
    	// then throws before any request is made.
    	if (cache && !force) {
    		String res = QCache.get(context, url);
    		if (res != null) {
    			resResult.setResponseString(res);
	    		resResult.setResponseState(ResponseInfo.State.OK);
	    		return resResult;
    		}
    	} 
		HttpClient httpclient = null;
		try
	        {
	        	httpclient = createHttpClient();
	        	BasicHttpParams httpParams = new BasicHttpParams();
	        	
	        	if (cp == null) {
	        		cp = new CSParams();
	        	}
	        	ConnManagerParams.setTimeout(httpParams, cp.getTimeout());
	        	HttpConnectionParams.setConnectionTimeout(httpParams, cp.getTimeout());
	        	HttpConnectionParams.setSoTimeout(httpParams, cp.getTimeout());
	        	
	        	HttpGet httpget = new HttpGet(url);
	        	httpget.setParams(httpParams);
	        	// Unlike the POST path, no body is attached; any parameters must already be in the
	        	// URL's query string.
	        	HttpResponse httpResponse = httpclient.execute(httpget);
	        	if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	        		resResult.setResponseString(EntityUtils.toString(httpResponse.getEntity()));
	        		resResult.setResponseState(ResponseInfo.State.OK);
	        	}
	        	else {
	        		resResult.setResponseErrorInfo("服务器正在维护，请稍候尝试");
	        	}
	        }
	        catch (Exception e) {
	        	e.printStackTrace();
	        }
	        finally {
	        	if (httpclient != null) {
	        		httpclient.getConnectionManager().shutdown();
	        	}
	        }
        return resResult;
    }
}
