/*
 * Fetches ad settings for one numbered slot with an HTTP POST on a background thread, parses the
 * reply with an XML handler, then asks the shared LogoAdUtils to load the image. Before the
 * request it can show the image and link already stored in default SharedPreferences under keys
 * ending in the slot id. After a successful parse it reads those keys again and loads the current
 * values. An empty string from doInBackground marks failure and stops onPostExecute.
 */
package com.calmedex.imagebuttonadd;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.calmedex.imagebuttonadd.parser.SAXHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class RequestTask extends AsyncTask<String, Integer, String>{

	int initialNumber;
	SharedPreferences prefs = null;
	public String URL = " ";
	List<NameValuePair> postParameters = null;
	JSONObject jsonData;
	String initialImageLink = "";
	public void setJSONObject(JSONObject json){
		this.jsonData = json;
	}
	private Context mContext;
	int id = 0;
	
	/**
	 * Sends the POST with a 3 s connect timeout and a 10 s read timeout, and returns the body with
	 * line breaks dropped, or an empty string if every attempt throws IOException. The counter
	 * runs from 5 down to 0, so there are up to six attempts.
	 */
	public String httpPostRequest(Context mContext,String URL){
		int maxRetries = 5;
		int retries = maxRetries;
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 3000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = 10000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient client = new DefaultHttpClient(httpParameters);
		HttpPost request = new HttpPost(URL);
		try{
			// An empty parameter list gives an empty form body.
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(postParameters);
			request.setEntity(formEntity);
		}catch(UnsupportedEncodingException e){}
		String answer = "";
		while(retries>=0){
			try {
				HttpResponse response = client.execute(request);
				
				
				// Reading the whole body inside the try means a failure partway through also
				// counts as a retry.
				BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while((line=in.readLine())!=null){
					sb.append(line);
				}
				in.close();
				answer = sb.toString();
				break;
			} catch (IOException e) {
				// retry
			}
			retries--;
		}
		return answer;
	}
	private RequestTask(Context mContext){
		this.mContext = mContext;
		jsonData = new JSONObject();
		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		postParameters = new ArrayList<NameValuePair>();
	}
	
	public RequestTask(Context context,String URL,int id,boolean preShow){
		this(context);
		this.URL = URL;
		this.id = id;
		this.preShow = preShow;
	}
	
	
	

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Shows the stored ad only when both image and link are non-empty and preShow is set; show
		// defaults to 1, which LevelActivity's listener treats as visible.
		if(!prefs.getString("buttonlogo_img"+id, "").equals("") && !prefs.getString("buttonlogo_link"+id, "").equals("") && preShow){
			// Remembered so onPostExecute can tell whether the parse changed the stored image.
			initialImageLink = prefs.getString("buttonlogo_img"+id, "");
			LogoAdUtils.getInstance().loadImage(prefs.getString("buttonlogo_img"+id, ""), prefs.getString("buttonlogo_link"+id, ""), prefs.getInt("buttonlogo_show"+id, 1));
		}
	}


	@Override
	protected String doInBackground(String... params) {
		String result = httpPostRequest(mContext, URL);
		
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true);
        SAXParser saxParser;
        try {
			saxParser = spf.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			try {
				// Turning off external entities keeps the parser from loading outside files or
				// URLs named in the reply.
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// keep going if the reader does not support these features
			}
            /** create handler instance */
            SAXHandler handler = new SAXHandler(mContext,id);
            /** assign handler */
            xmlReader.setContentHandler(handler);
	            /** try to parse the result */
                xmlReader.parse(new InputSource(new StringReader(result)));
		
		// Reached only when parsing finishes; any of the caught exceptions falls through to the
		// empty return, which onPostExecute treats as failure.
		return result;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	@Override
	protected void onPostExecute(String result){
		if(!"".equals(result)){

			// When the stored image differs from the one shown earlier, its cached file is removed
			// first so it is fetched again. Example: with preShow false, initialImageLink stays
			// empty, so a stored "a.png" differs and its cache entry is cleared.
			if(!initialImageLink.equals(prefs.getString("buttonlogo_img"+id, "")))
				LogoAdUtils.getInstance().clearDiscCache(prefs.getString("buttonlogo_img"+id, ""));
			LogoAdUtils.getInstance().loadImage(prefs.getString("buttonlogo_img"+id, ""), prefs.getString("buttonlogo_link"+id, ""), prefs.getInt("buttonlogo_show"+id, 1));
		}
	}
	
	@Override
	protected void onProgressUpdate(Integer...values){
		super.onProgressUpdate(values);
	}

	boolean preShow;
	public void setContext(Context context) {
		this.mContext = context;
		
	}
	private int mRecurrenace;


	public int getmRecurrenace() {
		return mRecurrenace;
	}
	public void setmRecurrenace(int recurenace) {
		mRecurrenace = recurenace;
	}

}
