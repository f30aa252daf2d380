/*
 * Derives crop rectangles from a source image size and from left, right, top, bottom and centre
 * margins. It yields either one trimmed rectangle or, when splitting, two parts divided by a
 * centre gap, left/right for splitDir 0 or 1 and upper/lower for 2 or 3. After the constructor or
 * SetParam, DoCalc or Adjust runs initcheck, which clears the results. Next comes perToPix, which
 * rewrites percent margins as pixels in place, and then calcClipCoordinate, which fills the
 * rectangles and CoordinateMsg. Because the margins are overwritten, later calls and the margin
 * getters see pixel values, and the p-prefixed getters convert back to percent when the caller's
 * format was percent.
 */
package PeldaVel;

import java.util.logging.Logger;

/**
 * このクラスの目的
 * ソース解像度とマージンから切り抜く矩形情報を算出する
 */

public class CalcImageSize {
	/**
	 * ロガー
	 */
	private Logger LOGGER=null;
	private double baseWidth;
	private double baseHeight;
	/**
	 * True selects two rectangles through splitDir. False gives one trimmed rectangle, and
	 * splitDir then only matters for its range check and for the percent conversion of the centre
	 * values.
	 */
	private boolean splitDo;
	/**
	 * Values 2 and 3 split into upper and lower parts. Values 0 and 1 split into right and left
	 * parts, and the centre values then convert against the width.
	 */
	private int splitDir;
	/**
	 * マージン値
	 */
	private double marginLeft,marginRight,marginTop,marginBottom,marginCenter,marginCenterOffset;
	/**
	 * マージンフォーマット
	 * PERCENT = 1;	//マージン値のフォーマットはパーセント指定=1, 絶対値(PIX)指定=0
	 */
	private int marginFormat,OrgmarginFormat;
	/**
	 * 結果格納へ
	 */
	private double newX0,newWidth0,newY0,newHeight0,
	            newX1,newWidth1,newY1,newHeight1;
	/**
	 * 座標ほかメッセージ
	 */
	private String CoordinateMsg;
	/**
	 * エラーメッセージ
	 */
	private String errormessage= "??Undefined error.";


	/////////////////////////////////////////////////////////////////
	//	Constructor
	/////////////////////////////////////////////////////////////////
	/**
	 * コンストラクタ
	 */
	public CalcImageSize() 	{
		super();
	}
	public CalcImageSize(Logger logger,
			int    width,
			int     height,
			boolean splitDo,
			int     splitDir,
			double  marginLeft,
			double  marginRight,
			double  marginTop,
			double  marginBottom,
			double  marginCenter,
			double  marginCenterOffset,
			int     marginFormat) 	{
		super();
		this.LOGGER = logger;				/**						ロガー	*/
		this.baseWidth = width;				/**						ソース横幅	*/
		this.baseHeight = height;			/**						ソース縦幅	*/
		this.splitDo = splitDo;				/**						分割=true、トリミング=false	*/
		this.splitDir = splitDir;			/**						左右分割=0,1、上下分割=2,3	*/
		this.marginLeft = marginLeft;		/**						左マージン		*/
		this.marginRight = marginRight;		/**						右マージン		*/
		this.marginTop = marginTop;			/**						上マージン		*/
		this.marginBottom = marginBottom;	/**						下マージン		*/
		this.marginCenter = marginCenter;	/**						中マージン		*/
		this.marginCenterOffset = marginCenterOffset;	/**			中マージンオフセット		*/
		this.marginFormat = marginFormat;	/**	マージンフォーマット		PERCENT = 1;	//マージン値のフォーマットはパーセント指定=1, 絶対値(PIX)指定=0*/
		// Keeps the caller's format after perToPix resets marginFormat to 0, so the percent
		// getters know whether to convert pixels back.
		this.OrgmarginFormat = marginFormat;
		this.CoordinateMsg=null;
	}
	/////////////////////////////////////////////////////////////////
	//	Method (to return result)
	/////////////////////////////////////////////////////////////////
	/**
	 * 結果の外部参照用
	 */
	public int marginLeft() { return (int)this.marginLeft; } //左マージン		*/
	/**
	 * The int getters truncate toward zero, e.g. 49.9 becomes 49. Read before any calculation with
	 * percent input, they return the percent values.
	 */
	public int marginRight() { return (int)this.marginRight; }//右マージン		*/
	public int marginTop() { return (int)this.marginTop; }//上マージン		*/
	public int marginBottom() { return (int)this.marginBottom; }//下マージン		*/
	public int marginCenter() { return (int)this.marginCenter; }//中マージン		*/
	public int marginCenterOffset() { return (int)this.marginCenterOffset; }	/**			中マージンオフセット		*/
	public double dmarginLeft() { return this.marginLeft; } //左マージン		*/
	public double dmarginRight() { return this.marginRight; }//右マージン		*/
	public double dmarginTop() { return this.marginTop; }//上マージン		*/
	public double dmarginBottom() { return this.marginBottom; }//下マージン		*/
	public double dmarginCenter() { return this.marginCenter; }//中マージン		*/
	public double dmarginCenterOffset() { return this.marginCenterOffset; }	/**			中マージンオフセット		*/
	/**
	 * With marginFormat still 1 (no calculation yet), the stored percent is returned. Pixel input
	 * is returned unchanged. Percent input returns the current pixels over the width times 100;
	 * e.g. 5% of 1000 became 50, Adjust shrank it to 40, and this yields 4.0.
	 */
	public double pmarginLeft() {
		if (marginFormat==1) return this.marginLeft;
		if (OrgmarginFormat==0) {
			return marginLeft;
		} else {
			return (marginLeft/baseWidth)*100.0;
		}
	} //左マージン
	public double pmarginRight() {
		if (marginFormat==1) return this.marginRight;
		if (OrgmarginFormat==0) {
			return marginRight;
		} else {
			return (marginRight/baseWidth)*100.0;
		}
	}//右マージン
	/**
	 * Same three cases as pmarginLeft, but relative to the height.
	 */
	public double pmarginTop() {
		if (marginFormat==1) return this.marginTop;
		if (OrgmarginFormat ==0) {
			return marginTop;
		} else {
			return (marginTop/baseHeight)*100.0;
		}
	}
	public double pmarginBottom() {
		if (marginFormat==1) return this.marginBottom;
		if (OrgmarginFormat ==0) {
			return marginBottom;
		} else {
			return (marginBottom/baseHeight)*100.0;
		}
	}
	/**
	 * The centre gap converts along the split axis, width for splitDir 0 or 1 and height for 2 or
	 * 3, matching perToPix.
	 */
	public double pmarginCenter() {
		if (marginFormat==1) return this.marginCenter;
		if (OrgmarginFormat ==0) {
			return marginCenter;
		} else {
			if (splitDir < 2) {
				return (marginCenter/baseWidth)*100.0;
			} else {
				return (marginCenter/baseHeight)*100.0;
			}
		}
	}
	public double pmarginCenterOffset() {
		if ((marginFormat==1) || (OrgmarginFormat ==0)) return this.marginCenterOffset;
		// Converted along the split axis, as perToPix did.
		return (marginCenterOffset/((splitDir < 2) ? baseWidth : baseHeight))*100.0;
	}	/**			中マージンオフセット		*/

	/**
	 * 新しい座標、幅つけ
	 */
	public int newX0() { return (int)this.newX0; }	/**						新座標X0	*/
	/**
	 * Truncated like the margin getters, e.g. a width of 479.6 reports 479.
	 */
	public int newWidth0() {return(int)  this.newWidth0;	}/**				新幅0	*/
	public int newY0() {return(int)  this.newY0;	}/**						新座標Y0	*/
	public int newHeight0() {return(int)  this.newHeight0;	}/**				新高さ0	*/
	public int newX1() {return(int)  this.newX1;	}/**						新座標X1	*/
	public int newWidth1() {return(int)  this.newWidth1;	}/**				新幅1	*/
	public int newY1() {return(int)  this.newY1;	}/**						新座標Y1	*/
	public int newHeight1() {return(int)  this.newHeight1;	}/**			新高さ1	*/
	/**
	 * 設定論理文字列
	 */
	public String CoordinateMsg() { return this.CoordinateMsg; }
	/**
	 * エラーメッセージ
	 */
	public String getErrorMesssage() {return errormessage;}
	/////////////////////////////////////////////////////////////////
	//	ParamSetting Method
	///////////////////////////////////////////////////////////////
	/**
	 * パラメータ設定
	 */
	public void SetParam(Logger logger,
			int    width,
			int     height,
			boolean splitDo,
			int     splitDir,
			double  marginLeft,
			double  marginRight,
			double  marginTop,
			double  marginBottom,
			double  marginCenter,
			double  marginCenterOffset,
			int     marginFormat) 	{
		// Reassigning every input also restores OrgmarginFormat and clears CoordinateMsg, so an
		// instance can be reused for another image.
		this.LOGGER = logger;				/**						ロガー	*/
		this.baseWidth = width;				/**						ソース横幅	*/
		this.baseHeight = height;			/**						ソース縦幅	*/
		this.splitDo = splitDo;				/**						分割=true、トリミング=false	*/
		this.splitDir = splitDir;			/**						左右分割=0,1、上下分割=2,3	*/
		this.marginLeft = marginLeft;		/**						左マージン		*/
		this.marginRight = marginRight;		/**						右マージン		*/
		this.marginTop = marginTop;			/**						上マージン		*/
		this.marginBottom = marginBottom;	/**						下マージン		*/
		this.marginCenter = marginCenter;	/**						中マージン		*/
		this.marginCenterOffset = marginCenterOffset;	/**			中マージンオフセット		*/
		this.marginFormat = marginFormat;	/**	マージンフォーマット		PERCENT = 1;	//マージン値のフォーマットはパーセント指定=1, 絶対値(PIX)指定=0*/
		this.OrgmarginFormat = marginFormat;
		this.CoordinateMsg=null;
	}
	/////////////////////////////////////////////////////////////////
	//	マージン設定の再確認を行う。
	//	切り抜き範囲がOKであればtrue、ダメであればfalseを返す。
	/////////////////////////////////////////////////////////////////
	/**
	 * マージン再チェック
	 * 切り抜き幅、高さのいずれかが1未満のときエラーとする
	 * @return 切り抜き範囲が有効ならtrue
	 */
	public boolean DoCalc() {
		/**
		 * 初期値チェックと領域確保
		 */
		if (!initcheck()) return false;
		/**
		 * PERCENTフォーマットで入っているときはトリミング値(PIX)に変換
		 */
		perToPix();
		/**
		 * 計算座標
		 */
		calcClipCoordinate();
		/**
		 * 切り抜き幅、高さチェック
		 */
		if (splitDo) {
			// DoCalc requires at least 1 pixel in each dimension it checks, so a width of 0.5 is
			// rejected here, while Adjust tests only for > 0.
			if (!( (newWidth0 < 1)	||
				 (newHeight0 < 1) 	||
				 (newWidth1 < 1)	||
				 (newHeight1 < 1) )) {
				// On success the last logoutput call was a coordinate message, so getErrorMesssage
				// then returns that coordinate text.
				return true;
			}
			logoutput( String.format("ERROR:Illegal margin size: width0[%.1f], height0[%.1f], width1[%.1f], height1[%.1f]\n",
					            newWidth0,newHeight0,newWidth1,newHeight1));
			return false;
		} else {
			// In trimming mode only rectangle 0 is filled; rectangle 1 holds the zeros set by
			// initcheck, so it is not tested.
			if (!( (newWidth0 < 1)	||  (newHeight0 < 1) )) {
				return true;
			}
			logoutput( String.format("ERROR:Illegal margin size: width[%.1f], height[%.1f]\n",
		            newWidth0,newHeight0));
			return false;
		}
	}
	/**
	 * 切り抜き幅、高さが0以下になるときの補正を行う。
	 * 補正不要のとき、または初期値エラーのときはfalseを返す。
	 * 1を超えるマージンを1ピクセルずつ詰め、収まるまで繰り返し補正する。
	 * @return 補正を行ったときtrue
	 */
	public boolean Adjust() {
		/**
		 * 初期値チェックと領域確保
		 */
		if (!initcheck()) return false;
		/**
		 * PERCENTフォーマットで入っているときはトリミング値(PIX)に変換
		 */
		perToPix();
		/**
		 * 切り抜き座標計算
		 */
		calcClipCoordinate();
		/**
		 * 切り抜き幅、高さチェック
		 */
		if (splitDo) {
			if ( (newWidth0 > 0)	&&
				 (newHeight0 > 0) 	&&
				 (newWidth1 > 0)	&&
				 (newHeight1 > 0) ) {
				// No correction is needed, so false is returned; margins given in percent have
				// already been rewritten as pixels by perToPix.
				return false;
			}
		} else {
			if ( (newWidth0 > 0)	&&  (newHeight0 > 0) ) {
				return false;
			}
		}
		/**
		 * 1ピクセルずつ詰める
		 */
		boolean next = true;
		// Bounds the loop, because margins at or below 1 stop shrinking and the centre offset is
		// never reduced, so some inputs can never produce positive sizes.
		int     limitcounter = 10000;
		while ( next ){
			// Each pass lowers every margin above 1 by one pixel; e.g. a margin of 1.5 becomes 0.5
			// and then stays there.
			if (marginLeft>1) {marginLeft   -= 1;}
			if (marginRight>1) {marginRight  -= 1;}
			if (marginTop>1) {marginTop    -= 1;}
			if (marginBottom>1) {marginBottom -= 1;}
			if (marginCenter>1) {marginCenter -= 1;}
			// Recomputes and logs the rectangles on every pass, so CoordinateMsg matches the
			// latest margins.
			calcClipCoordinate();
			if (splitDo) {
				if ( (newWidth0 > 0)	&&
						(newHeight0 > 0) 	&&
						(newWidth1 > 0)	&&
						(newHeight1 > 0) ) {
					return true;
				}
			} else {
				if ( (newWidth0 > 0)	&&  (newHeight0 > 0) ) {
					return true;
				}
			}
			// Post-decrement makes the condition first hold when the old value is -1, after 10002
			// passes; the loop then ends and the method still returns true.
			if ((limitcounter--) < 0) {
				logoutput( String.format("limit counter runout at Margin Adjust.\n"));
				next=false;
			}

		}
		return true;
	}

	/////////////////////////////////////////////////////////////////
	//	Private Methods
	/////////////////////////////////////////////////////////////////
	private boolean initcheck() {
		/**
		 * 初期値チェックと領域確保
		 */
		if (!(baseWidth > 0)) {
			logoutput( String.format("ERROR:baseWidth = %.1f.\n",baseWidth ));
			return false;
		}
		if (!(baseHeight > 0)) {
			logoutput( String.format("ERROR:baseHeight = %.1f.\n",baseHeight ));
			return false;
		}
		if (!((splitDir >=0) && (splitDir <=3 ))) {
			logoutput( String.format("ERROR:splitDir = %d.\n",splitDir ));
			return false;
		}
		if (!((marginFormat >=0) && (marginFormat <=1 ))) {
			logoutput( String.format("ERROR:marginFormat = %d.\n",marginFormat ));
			return false;
		}
		// These checks run before perToPix, so they apply to the raw values in either format.
		// Margins may be zero but not negative, and marginCenterOffset is not checked at all, so
		// it can move the split line either way.
		if (marginLeft < 0) {
			logoutput( String.format("ERROR:marginLeft = %.1f.\n",marginLeft ));
			return false;
		}
		if (marginRight < 0) {
			logoutput( String.format("ERROR:marginRight = %.1f.\n",marginRight ));
			return false;
		}
		if (marginTop < 0) {
			logoutput( String.format("ERROR:marginTop = %.1f.\n",marginTop ));
			return false;
		}
		if (marginBottom < 0) {
			logoutput( String.format("ERROR:marginBottom = %.1f.\n",marginBottom ));
			return false;
		}
		if (marginCenter < 0) {
			logoutput( String.format("ERROR:marginCenter = %.1f.\n",marginCenter));
			return false;
		}
		/**
		 * 切り抜き座標等のクリア
		 */
		newX0=0; 		newWidth0=0; newY0=0;  	newHeight0=0;
		// Results are cleared only after every check passes; a failed check returns earlier and
		// leaves previous results in place.
		newX1=0;		newWidth1=0; newY1=0;  	newHeight1=0;
		CoordinateMsg=null;
		return true;
	}
	/**
	 * Converts at most once per parameter set: marginFormat is switched to 0 afterwards, so a
	 * second DoCalc or Adjust does not scale the pixels again.
	 */
	private void perToPix() {
		/**
		 * PERCENTフォーマットで入っているときはトリミング値(PIX)に変換
		 */
		if (marginFormat==1) {
			// Converted in place, e.g. a width of 1000 and a left margin of 5 give 50 pixels; left
			// and right use the width, top and bottom the height.
			marginLeft   = baseWidth * (marginLeft/100.0);
			marginRight  = baseWidth * (marginRight/100.0);
			marginTop    = baseHeight * (marginTop/100.0);
			marginBottom = baseHeight * (marginBottom/100.0);
			// splitDir below 2 scales both centre values by the width, otherwise by the height.
			if (splitDir < 2) { //無分割または左右分離
				marginCenter = baseWidth * (marginCenter/100.0);
				marginCenterOffset = baseWidth * (marginCenterOffset/100.0);
			} else { 		//上下分離
				marginCenter = baseHeight * (marginCenter/100.0);
				marginCenterOffset = baseHeight * (marginCenterOffset/100.0);
			}
			logoutput( String.format("Margin size from percent: L:%.1f, R:%.1f, T:%.1f, B:%.1f, C:%.1f, Coff:%.1f\n",
				marginLeft,
				marginRight,
				marginTop,
				marginBottom,
				marginCenter,
				marginCenterOffset));
			/**
			 * もうパーセントを使わないのでフォーマットを絶対値に変更する。
			 */
			marginFormat = 0;
		}
	}
	/////////////////////////////////////////////////////////////////
	//	切り抜き幅と座標を計算
	/////////////////////////////////////////////////////////////////
	private void calcClipCoordinate() {
		/**
		 * 切り抜き座標計算
		 */
		if (splitDo) {
			// Split rectangles meet at the midpoint shifted by marginCenterOffset, with half the
			// centre gap taken from each side.
			switch(this.splitDir) {
			case 2:
			// Worked example: height 800, top and bottom 10, centre 20 and offset 0 give an upper
			// part at y=10 with height (400-10)-10 = 380. The lower part starts at y=410 with
			// height 800-410-10 = 380, and both widths are the source width minus the left and
			// right margins.
			case 3:	{ /**上下分割*/
				newX0  	= marginLeft;
				newWidth0 	= baseWidth - marginLeft - marginRight;
				newY0	 	= marginTop;
				newHeight0	= ((baseHeight/2.0)+marginCenterOffset-(marginCenter/2.0)) - marginTop;
				// The logged end corners are inclusive, hence the -1 on the far edges.
				String upperMsg = String.format("Upper Image: ( %.0f, %.0f )-( %.0f, %.0f ) (Width: %.0f, Height: %.0f )\n",
								newX0,newY0,newX0+newWidth0-1,  newY0+newHeight0-1,   newWidth0,newHeight0);
				this.logoutput(upperMsg);
				newX1 	= marginLeft;
				newWidth1 	= baseWidth - marginLeft - marginRight;
				newY1   	= (baseHeight/2.0)+marginCenterOffset+(marginCenter/2.0);
				newHeight1 = baseHeight - newY1 - marginBottom;
				String lowerMsg =  String.format("Lower Image: ( %.0f, %.0f )-( %.0f, %.0f ) (Width: %.0f, Height: %.0f )\n",
						newX1,newY1,newX1+newWidth1-1,  newY1+newHeight1-1,   newWidth1,newHeight1);
				this.logoutput(lowerMsg);
				CoordinateMsg=String.format("%s%s",upperMsg,lowerMsg);
				break;
			}
			// splitDir 0 or 1 is a left/right split in which rectangle 0 is the right part and
			// rectangle 1 the left part. E.g. width 1000, left and right 10, centre 20 and offset
			// 0 give the right part at x=510 with width 480 and the left part at x=10 with width
			// 480.
			default: {	/**左右分割*/
				newX0  	= (baseWidth/2.0) + marginCenterOffset + (marginCenter/2.0);
				newWidth0  = baseWidth - newX0 - marginRight;
				newY0  	= marginTop;
				newHeight0 = baseHeight - marginTop - marginBottom;
				String rightMsg =  String.format("Right Image: ( %.0f, %.0f )-( %.0f, %.0f ) (Width: %.0f, Height: %.0f )\n",
						   newX0,newY0,newX0+newWidth0-1,  newY0+newHeight0-1,   newWidth0,newHeight0);
				this.logoutput(rightMsg);
				newX1  	= marginLeft;
				newWidth1  = ((baseWidth/2.0)+marginCenterOffset-(marginCenter/2.0)) - marginLeft;
				newY1  	= marginTop;
				newHeight1 = baseHeight - marginTop - marginBottom;
				String leftMsg =  String.format("Left  Image: ( %.0f, %.0f )-( %.0f, %.0f ) (Width: %.0f, Height: %.0f )\n",
						   newX1,newY1,newX1+newWidth1-1,  newY1+newHeight1-1,   newWidth1,newHeight1);
				this.logoutput(leftMsg);
				CoordinateMsg=String.format("%s%s",rightMsg,leftMsg);
				break;
			}
			}
		} else {
			// Trimming uses one rectangle inside all four margins; the centre values are not used
			// here.
			newX0  	= marginLeft;
			newWidth0  = baseWidth - marginLeft - marginRight;
			newY0  	= marginTop;
			newHeight0 = baseHeight - marginTop - marginBottom;
			this.CoordinateMsg = String.format("Trimmed Image: ( %.0f, %.0f )-( %.0f, %.0f ) (Width: %.0f, Height: %.0f )\n",
				   newX0,newY0,newX0+newWidth0-1,  newY0+newHeight0-1,   newWidth0,newHeight0);
			this.logoutput(CoordinateMsg);
		}
	}
	/**
	 * Every message, coordinate reports included, replaces errormessage and goes to the logger at
	 * FINEST when one is set.
	 */
	private void logoutput(String message) {
		errormessage = message;
		if (LOGGER != null) LOGGER.finest(message);
	}
}
