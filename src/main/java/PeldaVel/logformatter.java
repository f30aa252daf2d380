package PeldaVel;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public final class logformatter extends Formatter {

	//	  ログ1件分の書式
	@Override
	public synchronized String format(LogRecord record) {
		// The capacity is only a starting size; the buffer grows for long messages and stack
		// traces.
		StringBuffer buε=new StringBuffer(65+64+2);

		//---時刻をログに挟む
    	buε.append( String.format( "%tD %<tT.%<tL", record.getMillis() ) );
    	buε.append( ' ' );
    	//---ログレベルを挟む
	  	buε.append( record.getLevel().toString() );
    	buε.append( " [" );
	  	//---メソッドの名前を挟む
    	String buffer= record.getSourceMethodName();
        // The source method can be null when it is not known.
        buε.append( buffer != null ? buffer : "N/A" );
    	buε.append( "] " );
	  	//---メッセージ文字列を挟む(パラメーターの埋め込みを取り扱う)
	    buε.append(formatMessage(record));
	  	//---ログに例外情報が含まれている場合
	    Throwable th= record.getThrown();
	    if( th != null ) {
	    	buε.append( '\n' );
	    	buε.append( th.toString() );
	    	buε.append( '\n' );
			for( StackTraceElement e: th.getStackTrace() ) {
				buε.append( '\t' );
				buε.append( e.toString() );
				buε.append( '\n' );
			}
	    }
	    return buε.toString();

	}

}
