/*
 * Opens a stored URL in the system browser, through java.awt.Desktop when it is supported and
 * otherwise by running a platform command picked from the os.name property. The logger, URL and
 * last error message are static, so all instances share them and the latest constructor or
 * SetParam call wins. Do returns false on failure and leaves the reason in getErrorMesssage.
 */
package PeldaVel;

import java.awt.Desktop;
import java.net.URI;
import java.util.logging.Logger;

public class OpenURL {
	private static final boolean DEBUG=false;

    //----- クラス内部フィールド変数
	private static final int OSTYPE_WINDOWS=1;
	private static final int OSTYPE_MAC=2;
	private static final int OSTYPE_LINUX=3;

	
	//使用中Loggerのインスタンス
	private static Logger LOGGER=null;
	//開くURL
	private static String URL=null;
	//最後のエラーメッセージ
	private static String errormessage = "??Undefined error.";

	
	/**
	 * Sets nothing, so the logger and URL stored by any earlier instance stay in effect.
	 */
	public OpenURL (){	
	}	
	public OpenURL(Logger log, String url){
		LOGGER=log;
		URL=url;
	}
	
	//----- セッター/ゲッター
	//-オープンするURL
	public String url() {return URL;}
	//-最後のエラーメッセージ
	public String getErrorMesssage() {return errormessage;}

	//----------------------------------
	//引数更新用
	public void SetParam (Logger log, String url) {
		LOGGER=log;
		URL=url;
	}

    //----------------------------------------
	//-設定済みのURLをブラウザで開く
	public boolean Do() {
		return DoOpenBrowser(url());
	}

	//--- 既定のブラウザでURLを読み込みする 
	private boolean DoOpenBrowser(String address) {
		//----- 動作実行
		if(Desktop.isDesktopSupported()){
			Desktop desktop = Desktop.getDesktop();
			
			try {
				// A malformed or null address or a platform without the browse action makes this
				// throw; the catch logs it and reports false.
				desktop.browse(new URI(address));
			} catch (Exception e) {
				logoutput(String.format("ERROR:DoOpenBrowser URL[%s]. %s\n"
						, address
						, e.toString()));
	    		e.printStackTrace();
				return false;
			}
		} else {
			// exec only starts the command, so true here means the process launched, not that a
			// page opened.
			Runtime runtime = Runtime.getRuntime();
			switch (determineOS()) {
			case OSTYPE_WINDOWS:
				try {
				runtime.exec("rundll32 url.dll,FileProtocolHandler " + address);
				} catch (Exception e) {
					logoutput(String.format("ERROR:DoOpenBrowser(WIN) URL[%s]. %s\n"
							, address
							, e.toString()));
		    		e.printStackTrace();
					return false;
				}
				break;
			case OSTYPE_MAC:
				try {
				runtime.exec("open " + address);
				} catch (Exception e) {
					logoutput(String.format("ERROR:DoOpenBrowser(Mac) URL[%s]. %s\n"
							, address
							, e.toString()));
		    		e.printStackTrace();
					return false;
				}
				break;
			case OSTYPE_LINUX:
				try {
				runtime.exec("xdg-open " + address);
				} catch (Exception e) {
					logoutput(String.format("ERROR:DoOpenBrowser(Linux) URL[%s]. %s\n"
							, address
							, e.toString()));
		    		e.printStackTrace();
					return false;
				}
				break;
			default:
				logoutput(String.format("ERROR:DoOpenBrowser can't determine OS.\n"));
				return false;
			}
		}
		return true;
    }
	
	private int determineOS() {
		// Substrings are tested in this order and the first match wins; an unrecognised name
		// yields 0, which falls to the default branch.
		String os = System.getProperty("os.name").toLowerCase();
		if (os.indexOf("win") >= 0)
			return OSTYPE_WINDOWS;
		if (os.indexOf("mac") >= 0)
			return OSTYPE_MAC;
		if ((os.indexOf("nix") >= 0) || (os.indexOf("nux") >= 0))
			return OSTYPE_LINUX;
		return 0;
	}

	private void logoutput(String errorstring) {
		// Kept until the next failure, since a successful open does not reset it.
		errormessage=errorstring;
		if (LOGGER!=null) {LOGGER.finest("OpenURL:"+errormessage);}
	}
}
