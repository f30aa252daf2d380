/*
 * Computes the canvas size and the integer top-left positions of two images placed next to each
 * other. Directions 1 and 2 place them in a row, and directions 3 and 4 place them in a column.
 * Inputs come through the eight-argument constructor or SetParam. DoCalc then validates them and
 * fills the results, which the newWidth, newHeight and newX0 to newY1 getters read afterwards.
 * Image 0 is the base image and image 1 the next image; the offset is a gap along the join axis,
 * and the adjust value shifts image 1 across it. When DoCalc returns false, getErrorMesssage holds
 * the text of the failed check.
 */
package PeldaVel;

import java.util.logging.Logger;

/**
 * このクラスの目的
 * 2画像を結合した場合のサイズ、相対座標を計算する。
 *
 */
public class CalcImageJoin {
	private final static boolean DEBUG = false;
	/**
	 * ロガー
	 */
	private Logger LOGGER = null;
	/**
	 * 画像連結方向 (1～4)
	 */
	private int IMAGE_JOIN_DIR;
	/**
	 * 画像連結オフセット
	 * 単位はPix
	 */
	private int IMAGE_JOIN_OFFSET;
	/**
	 * 2画像を結合したあとの調整。
	 *	横に並べる場合		+:下にずらす/-:上にずらす
	 *	縦に並べる場合		+:右にずらす/-:左にずらす
	 */
	private int IMAGE_JOIN_ADJUST;
	/**
	 * ベース画像の横幅
	 */
	private int baseimageWidth;
	/**
	 * ベース画像の縦幅
	 */
	private int baseimageHeight;
	/**
	 * 次画像の横幅
	 */
	private int nextimageWidth;
	/**
	 * 次画像の縦幅
	 */
	private int nextimageHeight;
	/**
	 * 2イメージを合成した後の合成済みイメージの幅
	 */
	private int newWidth;
	/**
	 * 2イメージを合成した後の合成済みイメージの高さ
	 */
	private int newHeight;
	/**
	 * 合成イメージ座標(整数):イメージ0のX座標
	 */
	private int newX0;
	/**
	 * 合成イメージ座標(整数):イメージ0のY座標
	 */
	private int newY0;
	/**
	 * 合成イメージ座標(整数):イメージ1のX座標
	 */
	private int newX1;
	/**
	 * 合成イメージ座標(整数):イメージ1のY座標
	 */
	private int newY1;
	/**
	 * エラーメッセージ
	 */
	private String errormessage="??Undefined error.";
	/////////////////////////////////////////////////////////////////
	//	Constructor
	/////////////////////////////////////////////////////////////////
	/**
	 * コンストラクタ
	 */
	public CalcImageJoin() 	{
		super();
	}
	/**
	 * Takes the same arguments in the same order as SetParam; every result stays at its default of
	 * 0 until DoCalc runs.
	 */
	public CalcImageJoin(Logger logger,
			int dir,
			int offset,
			int adjust,
			int baseimageWidth,
			int baseimageHeight,
			int nextimageWidth,
			int nextimageHeight) {
		super();
		this.LOGGER = logger;
		this.IMAGE_JOIN_DIR = dir;
		this.IMAGE_JOIN_OFFSET = offset;
		this.IMAGE_JOIN_ADJUST = adjust;
		this.baseimageWidth = baseimageWidth;
		this.baseimageHeight = baseimageHeight;
		this.nextimageWidth = nextimageWidth;
		this.nextimageHeight = nextimageHeight;
	}
	/////////////////////////////////////////////////////////////////
	//	Method
	/////////////////////////////////////////////////////////////////
	/**
	 * 外部アクセス:イメージを合成した後の合成済みイメージの幅
	 */
	public int newWidth() {		return newWidth;	}
	/**
	 * 外部アクセス:イメージを合成した後の合成済みイメージの高さ
	 */
	public int newHeight() {	return newHeight;	}
	/**
	 * 合成イメージ座標(整数):イメージ0のX座標
	 */
	public int newX0() {	return newX0;	}
	/**
	 * 合成イメージ座標(整数):イメージ0のY座標
	 */
	public int newY0() {	return newY0;	}
	/**
	 * 合成イメージ座標(整数):イメージ1のX座標
	 */
	public int newX1() {	return newX1;	}
	/**
	 * 合成イメージ座標(整数):イメージ1のY座標
	 */
	public int newY1() {	return newY1;	}
	/**
	 * エラーメッセージ
	 */
	public String getErrorMesssage() {	return errormessage;	}
	/////////////////////////////////////////////////////////////////
	//	Setthing Parameter
	/////////////////////////////////////////////////////////////////
	/**
	 * パラメータ設定
	 */
	public void SetParam(Logger logger,
			int dir,
			int offset,
			int adjust,
			int baseimageWidth,
			int baseimageHeight,
			int nextimageWidth,
			int nextimageHeight) {
		this.LOGGER = logger;
		this.IMAGE_JOIN_DIR = dir;
		this.IMAGE_JOIN_OFFSET = offset;
		this.IMAGE_JOIN_ADJUST = adjust;
		this.baseimageWidth = baseimageWidth;
		this.baseimageHeight = baseimageHeight;
		this.nextimageWidth = nextimageWidth;
		this.nextimageHeight = nextimageHeight;
	}
	/**
	 * 連結サイズの計算実行
	 * @return 計算できたときtrue
	 */
	public boolean DoCalc() {
		// Validation must run first: besides rejecting bad sizes or directions, it zeroes every
		// result, so the equal-size branches below, which never assign newY1 or newX1, start from
		// 0.
		if (!initcheck()) {	return false; 	}
		calcJoinCoordinate();
		return true;
	}
	private boolean initcheck() {
		if (baseimageWidth <= 0) {
			logoutput( String.format("ERROR:baseimageWidth = %d.\n",baseimageWidth ));
			return false;
		}
		if (baseimageHeight <= 0) {
			logoutput( String.format("ERROR:baseimageHeight = %d.\n",baseimageHeight ));
			return false;
		}
		if (nextimageWidth <= 0) {
			logoutput( String.format("ERROR:nextimageWidth = %d.\n",nextimageWidth ));
			return false;
		}
		if (nextimageHeight <= 0) {
			logoutput( String.format("ERROR:nextimageHeight = %d.\n",nextimageHeight ));
			return false;
		}
		// Directions outside 1 to 4 stop here, so the default branch of calcJoinCoordinate only
		// ever sees direction 1.
		if (!((1<=IMAGE_JOIN_DIR)&&(IMAGE_JOIN_DIR<=4))) {
			logoutput( String.format("ERROR:IMAGE_JOIN_DIR = %d.\n",IMAGE_JOIN_DIR ));
			return false;
		}
		newWidth = 0;
		newHeight = 0;
		newX0 = 0;
		newY0 = 0;
		newX1 = 0;
		newY1 = 0;
		return true;
	}

	/**
	 * Along the join axis the canvas is both sizes plus the offset. Across it the canvas takes the
	 * larger size, and the smaller image is centred with truncating integer division. The adjust
	 * value is then added to image 1 only, leaving the canvas size unchanged.
	 */
	private void calcJoinCoordinate() {
		switch(IMAGE_JOIN_DIR) {
		case 2:	//横に並べ、縦幅の大きい方に合わせて縦幅中心をあわせる。オフセットは横方向
			newWidth = baseimageWidth + nextimageWidth + IMAGE_JOIN_OFFSET;
			// Direction 2 puts the next image first at x=0 and the base image after it and the
			// gap; e.g. next width 60 and offset 10 give newX0 = 70.
			newX0 = nextimageWidth + IMAGE_JOIN_OFFSET;
			newX1 = 0;
			newHeight = baseimageHeight;
			newY0 = 0;
			//縦幅中心をあわせる
			if (newHeight < nextimageHeight) {
				newHeight = nextimageHeight;
				newY1 = 0;
				// The base is the shorter image, so it is centred; e.g. heights 80 and 45 give
				// newY0 = 35/2 = 17, and the odd pixel goes below.
				newY0 = (nextimageHeight - baseimageHeight)/2;
			} else if (newHeight > nextimageHeight) {
				newY1 = (baseimageHeight - nextimageHeight)/2;
			}
			// Added after centring, so adjust is relative to the centred position; with equal
			// heights and adjust -5, newY1 becomes -5.
			newY1 += IMAGE_JOIN_ADJUST;
			break;
		case 3:	//縦に並べ、横幅の大きい方にあわせて横幅中心をあわせる。オフセットは縦方向
			newHeight = baseimageHeight + nextimageHeight+ IMAGE_JOIN_OFFSET;
			// Direction 3 stacks the next image on top at y=0 and puts the base below it after the
			// gap.
			newY0 = nextimageHeight + IMAGE_JOIN_OFFSET;
			newY1 = 0;
			newWidth = baseimageWidth;
			newX0 = 0;
			//横幅中心をあわせる
			if (newWidth < nextimageWidth) {
				newWidth = nextimageWidth;
				newX1 = 0;
				newX0 = (nextimageWidth - baseimageWidth)/2;
			} else if (newWidth > nextimageWidth) {
				newX1 = (baseimageWidth - nextimageWidth)/2;
			}
			newX1 += IMAGE_JOIN_ADJUST;
			break;
		case 4:	//縦に並べ、横幅の大きい方にあわせて横幅中心をあわせる。オフセットは縦方向
			newHeight = baseimageHeight + nextimageHeight+ IMAGE_JOIN_OFFSET;
			newY0 = 0;
			// Direction 4 keeps the base at the top and puts the next image below it; e.g. base
			// height 80 and offset 10 give newY1 = 90.
			newY1 = baseimageHeight + IMAGE_JOIN_OFFSET;
			newWidth = baseimageWidth;
			newX0 = 0;
			//横幅中心をあわせる
			if (newWidth < nextimageWidth) {
				newWidth = nextimageWidth;
				newX1 = 0;
				newX0 = (nextimageWidth - baseimageWidth)/2;
			} else if (newWidth > nextimageWidth) {
				newX1 = (baseimageWidth - nextimageWidth)/2;
			}
			newX1 += IMAGE_JOIN_ADJUST;
			break;
		default: //1はここに来る。横に並べ、縦幅の大きい方に合わせて縦幅中心をあわせる。オフセットは横方向
			newWidth = baseimageWidth + nextimageWidth + IMAGE_JOIN_OFFSET;
			newX0 = 0;
			// Worked example: base 100x80, next 60x40, offset 10 and adjust 0 give a 170x80
			// canvas, with the base at (0,0) and the next image at (110,20), since (80-40)/2 = 20.
			newX1 = baseimageWidth + IMAGE_JOIN_OFFSET;
			newHeight = baseimageHeight;
			newY0 = 0;
			//縦幅中心をあわせる
			if (newHeight < nextimageHeight) {
				newHeight = nextimageHeight;
				newY1 = 0;
				newY0 = (nextimageHeight - baseimageHeight)/2;
			} else if (newHeight > nextimageHeight) {
				newY1 = (baseimageHeight - nextimageHeight)/2;
			}
			newY1 += IMAGE_JOIN_ADJUST;
			break;
		}
	}
	/**
	 * Each message replaces the previous error text and is logged at FINEST level only when a
	 * logger was supplied.
	 */
	private void logoutput(String message) {
		errormessage = message;
		if (LOGGER != null) LOGGER.finest(message);
	}
}
