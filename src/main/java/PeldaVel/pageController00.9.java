package PeldaVel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Spinner;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.AnchorPane;

/**
 * Controller for the page settings screen; the image table and the copy index are static, so every
 * instance shares them.
 */
public class pageController00 extends AnchorPane implements Initializable, ILoadFxml {
    /* 画面左上部 */
    @FXML Button BUTTON_IMAGE_START;			/* 読込画像リスト先頭ボタン */
    @FXML Button BUTTON_IMAGE_PREV;				/* 読込画像リスト前画像ボタン */
    @FXML Button BUTTON_IMAGE_NEXT;				/* 読込画像リスト次画像ボタン */
    @FXML Button BUTTON_IMAGE_END;				/* 読込画像リスト最後ボタン */
    @FXML Button BUTTON_IMAGE_SETEND;			/* 読込画像リスト末尾設定ボタン */

		/* スキャン画像を分割する */
			@FXML ToggleButton SPLIT_DO_TYPE0;
			@FXML ToggleButton SPLIT_DO_TYPE1;
		/* 右始まり/左始まり/上始まり/下始まり */
			@FXML RadioButton SPLIT_DIREC_TYPE0;
			@FXML RadioButton SPLIT_DIREC_TYPE1;
			@FXML RadioButton SPLIT_DIREC_TYPE2;
			@FXML RadioButton SPLIT_DIREC_TYPE3;

    /* 画面右上部 */
		/* 画像前回転の向き */
			@FXML RadioButton IMAGE_PREROTATE_DIR_TYPE0;
			@FXML RadioButton IMAGE_PREROTATE_DIR_TYPE1;
			@FXML RadioButton IMAGE_PREROTATE_DIR_TYPE2;
			@FXML RadioButton IMAGE_PREROTATE_DIR_TYPE3;
		/* 画像余白設定 */
			@FXML Spinner<Double> IMAGE_MARGIN_LEFT;
			@FXML Spinner<Double> IMAGE_MARGIN_RIGHT;
			@FXML Spinner<Double> IMAGE_MARGIN_TOP;
			@FXML Spinner<Double> IMAGE_MARGIN_BOTTOM;
			@FXML Spinner<Double> IMAGE_MARGIN_CENTER;
			@FXML Spinner<Double> IMAGE_MARGIN_COFFSET;
			@FXML RadioButton IMAGE_MARGIN_FORMAT_TYPE0;
			@FXML RadioButton IMAGE_MARGIN_FORMAT_TYPE1;
		/* 画像傾き自動補正・背景白塗り */
			@FXML Spinner<Double> IMAGE_SLANT_CORRECT;
			@FXML CheckBox IMAGE_SLANT_BGWHITE;
		/* 画像グレースケール化 */
			@FXML CheckBox IMAGE_TO_GRAYSCALE;
		/* 画像コントラスト */
			@FXML Spinner<Double> IMAGE_CONTRAST;
			@FXML Spinner<Double> IMAGE_BRIGHTNESS;
		/* ページ結合方向 */
			@FXML RadioButton IMAGE_JOIN_DIR_TYPE0;
			@FXML RadioButton IMAGE_JOIN_DIR_TYPE1;
			@FXML RadioButton IMAGE_JOIN_DIR_TYPE2;
			@FXML RadioButton IMAGE_JOIN_DIR_TYPE3;
			@FXML RadioButton IMAGE_JOIN_DIR_TYPE4;
			@FXML Spinner<Integer> IMAGE_JOIN_OFFSET;
			@FXML Spinner<Integer> IMAGE_JOIN_ADJUST;
			@FXML CheckBox IMAGE_JOIN_OVERRIDE;
		/* 画像パラメータコピー /貼り付け */
			@FXML Button BUTTON_PARAM_COPY_NOW;
			@FXML Button BUTTON_PARAM_PASTE;

    /* 処理変数 */
	private static parameter g_param;
	/**
	 * -1 means no page has been marked for copying; the paste button is enabled only while this is
	 * 0 or more.
	 */
	private static int g_copy_index = (-1);

	/************************************************************************************/
	/*   画像パラメータ取得							*/
	/************************************************************************************/
	private void getMarginSettingsIndividual(int i) {
		ImagePageStructure pstruct;

		/**********/
		/* 初期化 */
		/**********/
		if (0 == g_param.imageTable().size()) return;
		// An index past the end of the table leaves every page unchanged.
		if (i >= g_param.imageTable().size()) return;

		/**********/
		/* 個別設定 */
		/**********/
		pstruct = g_param.imageTable().get(i);

		/* スキャン画像を分割する */
		if (SPLIT_DO_TYPE0.isSelected()) pstruct.SetIMAGE_SPLIT_DO(true);
		if (SPLIT_DO_TYPE1.isSelected()) pstruct.SetIMAGE_SPLIT_DO(false);
		/* 右始まり/左始まり/上始まり/下始まり */
		if (SPLIT_DIREC_TYPE0.isSelected()) pstruct.SetIMAGE_SPLIT_DIR(0);
		// Each radio group is read with separate ifs; if no button in a group is selected, the
		// stored value for that group is kept.
		if (SPLIT_DIREC_TYPE1.isSelected()) pstruct.SetIMAGE_SPLIT_DIR(1);
		if (SPLIT_DIREC_TYPE2.isSelected()) pstruct.SetIMAGE_SPLIT_DIR(2);
		if (SPLIT_DIREC_TYPE3.isSelected()) pstruct.SetIMAGE_SPLIT_DIR(3);

		/* 画像前回転の向き */
		if (IMAGE_PREROTATE_DIR_TYPE0.isSelected()) pstruct.SetIMAGE_PREROTATE_DIR(0);
		if (IMAGE_PREROTATE_DIR_TYPE1.isSelected()) pstruct.SetIMAGE_PREROTATE_DIR(1);
		if (IMAGE_PREROTATE_DIR_TYPE2.isSelected()) pstruct.SetIMAGE_PREROTATE_DIR(2);
		if (IMAGE_PREROTATE_DIR_TYPE3.isSelected()) pstruct.SetIMAGE_PREROTATE_DIR(3);

		/* 画像余白設定 */
		pstruct.SetIMAGE_MARGIN_LEFT((double)IMAGE_MARGIN_LEFT.getValueFactory().getValue());
		// The cast unboxes the spinner value, so a null value here throws NullPointerException
		// before the remaining fields are set.
		pstruct.SetIMAGE_MARGIN_RIGHT((double)IMAGE_MARGIN_RIGHT.getValueFactory().getValue());
		pstruct.SetIMAGE_MARGIN_TOP((double)IMAGE_MARGIN_TOP.getValueFactory().getValue());
		pstruct.SetIMAGE_MARGIN_BOTTOM((double)IMAGE_MARGIN_BOTTOM.getValueFactory().getValue());
		pstruct.SetIMAGE_MARGIN_CENTER((double)IMAGE_MARGIN_CENTER.getValueFactory().getValue());
		pstruct.SetIMAGE_MARGIN_COFFSET((double)IMAGE_MARGIN_COFFSET.getValueFactory().getValue());
		if (IMAGE_MARGIN_FORMAT_TYPE0.isSelected()) pstruct.SetIMAGE_MARGIN_FORMAT(0);
		if (IMAGE_MARGIN_FORMAT_TYPE1.isSelected()) pstruct.SetIMAGE_MARGIN_FORMAT(1);

		/* 画像傾き自動補正 */
		pstruct.SetIMAGE_SLANT_CORRECT((double)IMAGE_SLANT_CORRECT.getValueFactory().getValue());
		/* 背景白塗り */
		pstruct.SetIMAGE_SLANT_BGWHITE(IMAGE_SLANT_BGWHITE.isSelected());
		/* 画像グレースケール化 */
		pstruct.SetIMAGE_TO_GRAYSCALE(IMAGE_TO_GRAYSCALE.isSelected());
		/* 画像コントラスト */
		pstruct.SetIMAGE_CONTRAST((double)IMAGE_CONTRAST.getValueFactory().getValue());
		pstruct.SetIMAGE_BRIGHTNESS((double)IMAGE_BRIGHTNESS.getValueFactory().getValue());

		/* ページ結合方向 */
		if (IMAGE_JOIN_DIR_TYPE0.isSelected()) pstruct.SetIMAGE_JOIN_DIR(0);
		if (IMAGE_JOIN_DIR_TYPE1.isSelected()) pstruct.SetIMAGE_JOIN_DIR(1);
		if (IMAGE_JOIN_DIR_TYPE2.isSelected()) pstruct.SetIMAGE_JOIN_DIR(2);
		if (IMAGE_JOIN_DIR_TYPE3.isSelected()) pstruct.SetIMAGE_JOIN_DIR(3);
		if (IMAGE_JOIN_DIR_TYPE4.isSelected()) pstruct.SetIMAGE_JOIN_DIR(4);
		// Integer spinners unbox the same way as the Double ones above.
		pstruct.SetIMAGE_JOIN_OFFSET((int)IMAGE_JOIN_OFFSET.getValueFactory().getValue());
		pstruct.SetIMAGE_JOIN_ADJUST((int)IMAGE_JOIN_ADJUST.getValueFactory().getValue());
		pstruct.SetIMAGE_JOIN_OVERRIDE(IMAGE_JOIN_OVERRIDE.isSelected());

		/* 現在時を設定 */
		pstruct.SetADDTIME(new Date().getTime());

		return;
	}
	/* リスト保存 */
	static private int SaveImageList(String csv_filename) {
		FileOutputStream fileOutputStream = null;
		OutputStreamWriter outputStreamWriter = null;
		BufferedWriter bufferedWriter = null;
		PrintWriter printWriter;
		ImagePageStructure pstruct;
		int selectedcount;

		selectedcount = 0;

		/**********/
		/* 初期化 */
		/**********/
		/* ファイル名チェック */
		if (null == csv_filename) return(0);
		if (csv_filename.length() < 1) return(0);

		/* リスト数チェック */
		if (g_param.imageTable().size() < 1) return(0);

		/**************/
		/* 出力オープン */
		/**************/
		try {
			fileOutputStream = new FileOutputStream(csv_filename);
			// The list is written in Shift-JIS, and ReadImageList decodes with the same charset;
			// change both together.
			outputStreamWriter = new OutputStreamWriter(fileOutputStream, "Shift-JIS");
			bufferedWriter = new BufferedWriter(outputStreamWriter);
		} catch (Exception exception) {
			System.out.printf("ERROR:SaveImageList:Open files:Output[%s]:%s\n",csv_filename,exception.toString());
			return(0);
		}
		printWriter = new PrintWriter(bufferedWriter);

		/************/
		/* リスト出力 */
		/************/
		for (int doc_cnt = 0;doc_cnt < g_param.imageTable().size(); doc_cnt++) {
			pstruct = g_param.imageTable().get(doc_cnt);

			/* 書き込み */
			pstruct.WriteItemEntry(printWriter);

			/* パラメータカウント */
			if (pstruct.selected()) selectedcount++;
		}

		/********/
		/* 終了 */
		/********/
		/* 出力クローズ */
		try{
			// Close the outermost writer first so buffered text is flushed before the file stream
			// is closed. Later closes of already closed streams do nothing.
			bufferedWriter.close();
			outputStreamWriter.close();
			fileOutputStream.close();
		} catch (Exception exception) {
			System.out.printf("ERROR:SaveImageList:Close files:Output[%s]:%s\n",csv_filename,exception.toString());
		}

		// Returns the number of selected entries, not the number of lines written. It is 0 for a
		// null or empty name, an empty table or a failed open.
		return(selectedcount);
    }
	/* リスト読込 */
	static private void ReadImageList(ObservableList<ImagePageStructure> image_table_list,String csv_filename) {
		FileInputStream fileInputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		ImagePageStructure pstruct;
		int page_index;

		/**********/
		/* 初期化 */
		/**********/
		/* ファイル名チェック */
		if (null == csv_filename) return;
		if (csv_filename.length() < 1) return;

		/* ファイル存在チェック */
		File check_file;
		check_file = new File(csv_filename);
		// A missing file is not an error: the list is left as it is.
		if (!check_file.exists()) return;

		try {
			/* オープン */
			fileInputStream = new FileInputStream(csv_filename);
			inputStreamReader = new InputStreamReader(fileInputStream, "Shift-JIS");
			bufferedReader = new BufferedReader(inputStreamReader);

			/************/
			/* リスト読込 */
			/************/
			page_index = 1;
			String br = bufferedReader.readLine();
			while (br != null) {
				// At most 999 lines are read, so page numbers run from 1 to 999 and later lines
				// are ignored.
				if (page_index > 999) break;

				/* 解析して追加 */
				pstruct = new ImagePageStructure();
				pstruct.ReadItemEntry(br);
				// Post-increment gives the first line page number 1. An exception part way through
				// keeps the entries added so far.
				AddImageFilename(page_index++,image_table_list,pstruct,false,false,false);

				br = bufferedReader.readLine();
			}

			/********/
			/* 終了 */
			/********/
			bufferedReader.close();
			inputStreamReader.close();
			fileInputStream.close();
		} catch (Exception exception) {
			System.out.printf("ERROR:ReadImageList:%s\n", exception.toString());
		}

		return;
    }

	/* ボタンの表示状態を修正する */
	private void refreshButtonsStatus() {
		// With zero or one image, all navigation, copy and paste buttons are disabled. Otherwise
		// the start and prev buttons are disabled on the first page, and next, end and set-end on
		// the last. When IMAGE_SPLIT_COMMON is true, copy, paste and set-end stay disabled on
		// every page.
		if (g_param.imageTable().size() <= 1) {
			BUTTON_IMAGE_PREV.setDisable(true);
			BUTTON_IMAGE_START.setDisable(true);
			BUTTON_IMAGE_NEXT.setDisable(true);
			BUTTON_IMAGE_END.setDisable(true);
			BUTTON_IMAGE_SETEND.setDisable(true);
			/* コピー指示ボタン */
			BUTTON_PARAM_COPY_NOW.setDisable(true);
			BUTTON_PARAM_PASTE.setDisable(true);
		} else if (g_param.IMAGE_TABLE_INDEX() == 0) {
			BUTTON_IMAGE_PREV.setDisable(true);
			BUTTON_IMAGE_START.setDisable(true);
			BUTTON_IMAGE_NEXT.setDisable(false);
			BUTTON_IMAGE_END.setDisable(false);
			if (!g_param.IMAGE_SPLIT_COMMON()) {
				BUTTON_IMAGE_SETEND.setDisable(false);
				BUTTON_PARAM_COPY_NOW.setDisable(false);
				if (0 <= g_copy_index) {
					BUTTON_PARAM_PASTE.setDisable(false);
				} else {
					BUTTON_PARAM_PASTE.setDisable(true);
				}
			} else {
				/* コピー指示ボタン */
				BUTTON_PARAM_COPY_NOW.setDisable(true);
				BUTTON_PARAM_PASTE.setDisable(true);
				BUTTON_IMAGE_SETEND.setDisable(true);
			}
		} else if (g_param.IMAGE_TABLE_INDEX() == g_param.imageTable().size() - 1) {
			BUTTON_IMAGE_PREV.setDisable(false);
			BUTTON_IMAGE_START.setDisable(false);
			BUTTON_IMAGE_NEXT.setDisable(true);
			BUTTON_IMAGE_END.setDisable(true);
			BUTTON_IMAGE_SETEND.setDisable(true);
			if (!g_param.IMAGE_SPLIT_COMMON()) {
				/* コピー指示ボタン */
				BUTTON_PARAM_COPY_NOW.setDisable(false);
				if (0 <= g_copy_index) {
					BUTTON_PARAM_PASTE.setDisable(false);
				} else {
					BUTTON_PARAM_PASTE.setDisable(true);
				}
			} else {
				/* コピー指示ボタン */
				BUTTON_PARAM_COPY_NOW.setDisable(true);
				BUTTON_PARAM_PASTE.setDisable(true);
				BUTTON_IMAGE_SETEND.setDisable(true);
			}
		} else {
			BUTTON_IMAGE_PREV.setDisable(false);
			BUTTON_IMAGE_START.setDisable(false);
			BUTTON_IMAGE_NEXT.setDisable(false);
			BUTTON_IMAGE_END.setDisable(false);
			if (!g_param.IMAGE_SPLIT_COMMON()) {
				/* コピー指示ボタン */
				BUTTON_PARAM_COPY_NOW.setDisable(false);
				if (0 <= g_copy_index) {
					BUTTON_PARAM_PASTE.setDisable(false);
				} else {
					BUTTON_PARAM_PASTE.setDisable(true);
				}
				BUTTON_IMAGE_SETEND.setDisable(false);
			} else {
				/* コピー指示ボタン */
				BUTTON_PARAM_COPY_NOW.setDisable(true);
				BUTTON_PARAM_PASTE.setDisable(true);
				BUTTON_IMAGE_SETEND.setDisable(true);
			}
		}
		return;
	}

	/* 読み取ったテーブルをソートする */
	private void sortImageTable(ObservableList<ImagePageStructure> image_table_list) {
		int w_width,max_width,i;

		/* 最大幅をチェック */
		max_width = 0;
		for(i = 0;i < image_table_list.size();i++) {
			// The width is taken over all keys, including keys that are not all digits.
			w_width = image_table_list.get(i).SORTKEY().length();
			if (w_width > max_width) max_width = w_width;
		}

		/* 数字だけのキーの先頭を0で埋める */
		for(i = 0;i < image_table_list.size();i++) {
			// Only all-digit keys are padded, so that as strings they order by number. For
			// example, with keys "2", "10" and "a1" the width is 2, so "2" becomes "02" and sorts
			// before "10". The padded key replaces the stored key.
			if (image_table_list.get(i).SORTKEY().matches("[0-9]+")) {
				w_width = max_width - image_table_list.get(i).SORTKEY().length();
				if (0 < w_width) {
					// A new char array is filled with '\0', so the replace gives exactly w_width
					// zeros.
					String zeros = new String(new char[w_width]).replace("\0","0");
					StringBuilder sb = new StringBuilder();
					sb.append(zeros);
					sb.append(image_table_list.get(i).SORTKEY());
					image_table_list.get(i).SetSORTKEY(sb.toString());
				}
			}
		}

		/* ソート */
		FXCollections.sort(image_table_list);

		/* ナンバリング */
		for (i = 0; i < image_table_list.size(); i++) {
			// Page numbers are reassigned from 1 in sorted order, so any earlier numbering is
			// overwritten.
			image_table_list.get(i).SetimageNum(i + 1);
		}

		return;
	}

	/************************************************************************************/
	/*  画像サイズ取得		*/
	/************************************************************************************/
	/* プレビュー画面の画像の幅を返す */
	private double getImagePreviewWidth() {

		/**********/
		/* 初期化 */
		/**********/
		if (g_param.imageTable().size() < 1) {
			// With no images, or no current image, IMAGE_MARGIN_MAX is returned in place of a page
			// width.
			return(g_param.IMAGE_MARGIN_MAX());
		}
		if (g_param.IMAGE_TABLE_NOW() == null) {
			return(g_param.IMAGE_MARGIN_MAX());
		}

		/********/
		/* 終了 */
		/********/
		return(g_param.IMAGE_TABLE_NOW().pageImageWidth());
	}
	/* プレビュー画面の画像の高さを返す */
	private double getImagePreviewHeight() {

		/**********/
		/* 初期化 */
		/**********/
		if (g_param.imageTable().size() < 1) {
			// Uses the same IMAGE_MARGIN_MAX fallback as the width.
			return(g_param.IMAGE_MARGIN_MAX());
		}
		if (g_param.IMAGE_TABLE_NOW() == null) {
			return(g_param.IMAGE_MARGIN_MAX());
		}

		/********/
		/* 終了 */
		/********/
		return(g_param.IMAGE_TABLE_NOW().pageImageHeight());
	}

}
