/*
 * Formats each java.util.logging record as one text entry of time, level, source method and
 * message, followed by the exception and its stack frames when one is attached.
 */
package PeldaVel;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public final class logformatter extends Formatter {

	//	  ログ1件分の書式
	@Override
	public synchronized String format(LogRecord record) {
		StringBuffer buf=new StringBuffer(65+64+2);

		//---時刻をログに挟む
    	buf.append( String.format( "%tD %<tT.%<tL", record.getMillis() ) );
    	buf.append( ' ' );
    	//---ログレベルを挟む
	  	buf.append( record.getLevel().toString() );
    	buf.append( " [" );
	  	//---メソッドの名前を挟む
    	String methodname= record.getSourceMethodName();
        buf.append( methodname != null ? methodname : "N/A" );
    	buf.append( "] " );
	  	//---メッセージ文字列を挟む(パラメーターの埋め込みを取り扱う)
	    buf.append(formatMessage(record));
	  	//---ログに例外情報が含まれている場合
	    Throwable th= record.getThrown();
	    if( th != null ) {
	    	buf.append( '\n' );
	    	buf.append( th.toString() );
	    	buf.append( '\n' );
			for( StackTraceElement e: th.getStackTrace() ) {
				buf.append( '\t' );
				buf.append( e.toString() );
				buf.append( '\n' );
			}
	    }
	    return buf.toString();

	}

}
