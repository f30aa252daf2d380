/*
 * Reads a small key/value text resource from a URL once, at construction, and exposes the values
 * read plus two status flags. Each line is split at its first run of tabs or spaces into a key and
 * the rest. Five keys are recognised, and a later line with the same key overwrites an earlier
 * one. EFFECTIVE becomes true only when all five values are present and non-empty and PROGRAM_NAME
 * equals ORIGINAL_NAME. ERROR is set only when opening or reading the URL fails, and the logged
 * text is then available from getErrorMesssage.
 */
package PeldaVel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Logger;

public class parameter_i {

	// 共有変数（パラメータ）
	private static final boolean DEBUG = false;
	private static final String ORIGINAL_NAME = "PeldaVel";
	/**
	 * Stays false unless every check at the end of the constructor passes.
	 */
	private boolean EFFECTIVE = false;
	private boolean ERROR = false;	// Be effective if error occurred
	private String PROGRAM_NAME = null;
	private String RELEASE_DATE = null;
	private String VERSION_STRING = null;
	private String DOWNLOAD_URL = null;
	private String DOWNLOAD_URL_EN = null;
    
    // Logging
	private String URL = null;
	private java.util.logging.Logger LOGGER = null;
	/**
	 * Returned by getErrorMesssage when no failure was logged.
	 */
	private String errormessage = "??Undefined error.";

	//
	// constructor
	// 引数は URL
	//
	public  parameter_i(java.util.logging.Logger logger, String sURL){

		//
		// initialize object
		//
		LOGGER = logger;
		URL = sURL;
		// Counts lines read, starting at 1, for the read-failure message.
		int line = 1;

		//
		// open URL
		//
		InputStream in = null;
		try {
			URLConnection connection = new URL(URL).openConnection();
			connection.setDoInput(true);
			connection.setRequestProperty("User-Agent","Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11");
			in = connection.getInputStream();
		} catch (Exception e) {

			// After an open failure nothing is read, so every value getter returns null.
			logoutput(String.format("Can't open URL[%s]:%s\n", URL, e.toString()),e);
			EFFECTIVE = false;
			ERROR = true;
			return;
		}

		//
		// reading parameters
		//
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String str = br.readLine();
			while(str != null){
	    		// The limit of 2 keeps inner spaces in the value: "DOWNLOAD_URL\tabc def" gives
	    		// key "DOWNLOAD_URL" and value "abc def".
	    		String[] tmp = str.split("[\t ]+", 2);
				// A recognised key with nothing after it yields a one-element array, so tmp[1]
				// throws and the catch below treats it as a read failure.
				if ( (tmp[0].equals("PROGRAM_NAME")) ){
					PROGRAM_NAME = tmp[1];
				}
				if ( (tmp[0].equals("RELEASE_DATE")) ){
					RELEASE_DATE = tmp[1];
				}
				if ( (tmp[0].equals("VERSION_STRING")) ){
					VERSION_STRING = tmp[1];
				}
				if ( (tmp[0].equals("DOWNLOAD_URL")) ){
					DOWNLOAD_URL = tmp[1];
				}
				if ( (tmp[0].equals("DOWNLOAD_URL_EN")) ){
					DOWNLOAD_URL_EN = tmp[1];
				}
				str = br.readLine();
				line++;
			}
			br.close();
		} catch (Exception e) {

			logoutput(String.format("Can't access URL[%s] Linecount[%d]:%s\n", URL, line, e.toString()),e);
			// Closes the underlying stream directly, since br.close() may not have been reached.
			try { in.close(); } catch (Exception e2) { }
			EFFECTIVE = false;
			ERROR = true;
			return;
		}

		//
		// Check setting paramters
		//
		if ( PROGRAM_NAME == null ) {
			EFFECTIVE = false;
			return;
		}
		if ( ! PROGRAM_NAME.equals(ORIGINAL_NAME) ) {
			EFFECTIVE = false;
			return;
		}
		if ( RELEASE_DATE == null ) {
			EFFECTIVE = false;
			return;
		}
		if ( RELEASE_DATE.length() < 1 ) {
			EFFECTIVE = false;
			return;
		}
		if ( VERSION_STRING == null ) {
			EFFECTIVE = false;
			return;
		}
		if ( VERSION_STRING.length() < 1 ) {
			EFFECTIVE = false;
			return;
		}
		if ( DOWNLOAD_URL == null ) {
			EFFECTIVE = false;
			return;
		}
		if ( DOWNLOAD_URL.length() < 1 ) {
			EFFECTIVE = false;
			return;
		}
		if ( DOWNLOAD_URL_EN == null ) {
			EFFECTIVE = false;
			return;
		}
		if ( DOWNLOAD_URL_EN.length() < 1 ) {
			EFFECTIVE = false;
			return;
		}

		//
		// Definition is effective
		//
		EFFECTIVE = true;
	}

	//
	// public method
	//
	public boolean EFFECTIVE(){
		return EFFECTIVE;
	}

	public boolean ERROR(){
		return ERROR;
	}

	public String PROGRAM_NAME(){
		return PROGRAM_NAME;
	}
	public String RELEASE_DATE(){
		return RELEASE_DATE;
	}
	public String VERSION_STRING(){
		return VERSION_STRING;
	}
	public String DOWNLOAD_URL(){
		return DOWNLOAD_URL;
	}
	public String DOWNLOAD_URL_EN(){
		return DOWNLOAD_URL_EN;
	}

	public String url(){
		return URL;
	}
	public String getErrorMesssage() {
		return errormessage;
	}
	
	//
	// log output
	//
    private void logoutput(String message, Exception e) {

		// Stored even without a logger, so callers can still show the message.
		errormessage = message;
		if ( LOGGER != null ) {
			LOGGER.warning("parameter_i:" + message);
		}
    }
}
