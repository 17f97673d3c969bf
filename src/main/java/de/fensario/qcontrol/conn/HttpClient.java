package de.fensario.qcontrol.conn;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.fensario.qcontrol.QControl;
import de.fensario.qcontrol.helper.StringHelper;
import de.fensario.qcontrol.helper.crypto.Crypto;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 
 * This class will be used to establish a connection to the server.
 *
 */
public class HttpClient
{
	private String myErrorText;
	private final HttpContext myContext;
	private final DefaultHttpClient myDHttpC;
	private byte[] myBytes;
	
	private HttpEntity entity;
	
	
	private boolean networkError = false;
	private boolean bentity = false;
	
	/** 
	 * This will create a new client with a connection timeout of 5 seconds.
	 * If bentity is true, the response entity is kept instead of being read into a byte array.
	 */
	
	public HttpClient(boolean bentity)
	{
		BasicHttpParams params = new BasicHttpParams();
		
		params.setParameter("http.connection.timeout", 5000);
		
		this.bentity=bentity;
		
		myDHttpC = new DefaultHttpClient(getConnectionManager(), params);

		myContext = new BasicHttpContext();
	}
	
	
	public ThreadSafeClientConnManager getConnectionManager() {
	    BasicHttpParams params= new BasicHttpParams();
	    SchemeRegistry registry= new SchemeRegistry();
	    registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	    registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

	    ThreadSafeClientConnManager cM=new ThreadSafeClientConnManager(params, registry);
	    return cM;
	}
	

	public String buildUrl(String uri, List<NameValuePair> parameters) {

		String parms  = URLEncodedUtils.format( parameters, "UTF-8");

		return uri+parms;
	}

	/** 
	 * This method will get the requested page with empty params
	 * @param url String content of the url.
	 * @return boolean true if it worked correctly.
	 */	
	public boolean fetchPageContent(String url){
		return fetchPageContent(url, new ArrayList<NameValuePair>());
	}
	
	/** 
	 * This method will get the requested page with the entered params.
	 * 
	 * @param url String content of the url.
	 * @return boolean true if it worked correctly.
	 */	
	public boolean fetchPageContent (String url, List<NameValuePair> parameters)
	{	
		boolean myBase = true;

		myErrorText = null;
		myBytes = new byte[0];
		networkError = false;
		
		url = buildUrl(url, parameters);
		try
		{
			if(QControl.debug){
				Log.i("URL", url);
			}
			HttpGet curGet = new HttpGet(url);

			HttpResponse curResp = myDHttpC.execute(curGet, myContext);
 			
			StatusLine curLine = curResp.getStatusLine();

			if (curLine.getStatusCode() == 200)
			{
				HttpEntity curEntity = curResp.getEntity();
				if (curEntity != null) {
					
					if(bentity){
						entity = curEntity;
					} else{
						myBytes = EntityUtils.toByteArray(curEntity);
					}					
				}
				else
				{
					myErrorText = "HttpEntity is null";
					myBase = false;
				}
			}
			else
			{
				myErrorText = curLine.getStatusCode() + " - " + curLine.getReasonPhrase();	
				myBase = false;
				// Reading the body to its end gives the connection back to the pool
				if (curResp.getEntity() != null) {
					curResp.getEntity().consumeContent();
				}
			}
		} catch(ConnectTimeoutException e){
			Log.e(this.getClass().getSimpleName(), e.toString());
			
			myErrorText = e.getClass().getSimpleName().replace("Exception", "");
			if (e.getMessage() != null) myErrorText += ": " + e.getMessage();
			networkError = true;
			
			myBase = false;
		} catch(UnknownHostException e){
			Log.e(this.getClass().getSimpleName(), e.toString());

			myErrorText = e.getClass().getSimpleName().replace("Exception", "");
			if (e.getMessage() != null) myErrorText += ": " + e.getMessage();
			networkError = true;

			myBase = false;
		} catch(SocketException e){
			Log.e(this.getClass().getSimpleName(), e.toString());

			myErrorText = e.getClass().getSimpleName().replace("Exception", "");
			if (e.getMessage() != null) myErrorText += ": " + e.getMessage();		
			networkError = true;

			myBase = false;
		} catch(Exception e){
			Log.e(this.getClass().getSimpleName(), e.toString());

			myErrorText = e.getClass().getSimpleName().replace("Exception", "");
			if (e.getMessage() != null) myErrorText += ": " + e.getMessage();
			networkError = false;

			myBase = false;
		}
		return myBase;
		
	}

    /////////////////////////////////////////////////////////////////////////////////////////
    // Methods for api reading
    /////////////////////////////////////////////////////////////////////////////////////////
    public String getPageContentString()
    {
        if(QControl.debug){
            Log.i("Request Response", new String(this.myBytes));
        }
	
        return new String(this.myBytes);
    }


    public String getEncPageContentString()
    {

        return Crypto.base64DecodeToString(new String(this.myBytes), true);
    }

    public byte[] getBytes()
    {
	return this.myBytes;
    }

    /**
     * Return the http entity from the response object. If the http client was created with bentity == false the entity is
     * stored in an byte array. So getEntity returns always null in this case
     * @return HttpEntity
     */

    public HttpEntity getEntity(){
	return entity; 
    }
    
    
    public <T> T getEncObject(Class<T> classType)
    {
        T object;
        Gson ngson = new GsonBuilder().disableHtmlEscaping().create();
        try
        {

            // Decode the response
            String helper = Crypto.base64DecodeToString(new String(this.myBytes), true);
            if (QControl.debug) {
                Log.i("con", "Response decoded: " + helper);
            }
            // Expand the Gson Objekt
            object = ngson.fromJson(helper, classType);
            helper = ngson.toJson(object);

            // Unescape HTML in Gson Objekt
            helper = StringHelper.unescapeHTML(helper);
            object = ngson.fromJson(helper, classType);
        } catch (Exception e)
        {
            e.printStackTrace();
            myErrorText = e.toString();
            object = null;
        }
        return object;
    }
    
    

	public Boolean hasNetworkErrors(){
		return networkError;
	}
	
		
	public String getErrorText()
	{
		return myErrorText;
	}
	
	
	static public HttpClient getInstance(boolean bentity){
		return new HttpClient(bentity);
	}
	
}  // end of Class HttpClient
