package PeldaVel;
import java.net.URL;
import java.util.Base64;
import java.util.Optional;

import javafx.application.Platform;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Slider;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Modality;
import javafx.stage.Stage;

/**
 * Controller for the main settings form. Shared state lives in the static g_param, which the
 * static helpers also use.
 */
public class pageController00 extends AnchorPane implements Initializable, ILoadFxml  {

    
    //========================================================================
    // フィールド
    //========================================================================
    
    CalcImageSize calculator = new CalcImageSize();
    
    @FXML  Canvas			                       canvas;
    @FXML  Spinner<Double>                         IMAGE_MARGIN_LEFT;
    @FXML  Slider                                  IMAGE_MARGIN_LEFT_SLIDER;
    @FXML  Spinner<Double>                         IMAGE_MARGIN_RIGHT;
    @FXML  Slider                                  IMAGE_MARGIN_RIGHT_SLIDER;
    @FXML  Spinner<Double>                         IMAGE_MARGIN_TOP;
    @FXML  Slider                                  IMAGE_MARGIN_TOP_SLIDER;
    @FXML  Spinner<Double>                         IMAGE_MARGIN_BOTTOM;
    @FXML  Slider                                  IMAGE_MARGIN_BOTTOM_SLIDER;
    @FXML  Spinner<Double>                         IMAGE_MARGIN_CENTER;
    @FXML  Slider                                  IMAGE_MARGIN_CENTER_SLIDER;
    @FXML  Spinner<Double>                         IMAGE_CONTRAST;
    @FXML  Slider                                  IMAGE_CONTRAST_SLIDER;
    @FXML  Spinner<Double>                         IMAGE_BRIGHTNESS;
    @FXML  Slider                                  IMAGE_BRIGHTNESS_SLIDER;
    @FXML  RadioButton                             IMAGE_JOIN_DIR_TYPE1;
    @FXML  RadioButton                             IMAGE_JOIN_DIR_TYPE2;
    @FXML  RadioButton                             IMAGE_JOIN_DIR_TYPE3;
    @FXML  RadioButton                             IMAGE_JOIN_DIR_TYPE4;
    @FXML  Spinner<Integer>                        IMAGE_JOIN_OFFSET;
    @FXML  Slider                                  IMAGE_JOIN_OFFSET_SLIDER;
    @FXML  Spinner<Integer>                        IMAGE_JOIN_ADJUST;
    @FXML  Slider                                  IMAGE_JOIN_ADJUST_SLIDER;
    @FXML  CheckBox                                IMAGE_JOIN_OVERRIDE;
    @FXML  CheckBox                                IPARAM_CHECK;
    @FXML  ComboBox<String>                        IMAGE_SCALE_ALGORITHM;
    @FXML  ComboBox<String>                        IMAGE_SCALE_DIREC;
    @FXML  Spinner<Integer>                        IMAGE_SCALE_SIZE;
    @FXML  ComboBox<String>                        IMAGE_SCALE_FORMAT;
    @FXML  TextField                               IMAGE_OUTFILE_TEXT;
    @FXML  Spinner<Integer>                        IMAGE_OUTFILE_NUMBER;
    @FXML  Spinner<Integer>                        IMAGE_OUTFILE_INC;
    @FXML  CheckBox                                GRID_DISPLAY;
    @FXML  Spinner<Integer>                        GRID_PITCH;
    @FXML  CheckBox                                LOGGER_FILEOUTPUT;
    @FXML  ComboBox<String>                        LOGGER_LEVEL;
    @FXML  TextField                               LOGGER_OUTPUTPATH;
    @FXML  Button                                  LOGGER_OUTPUTPATH_open;
    @FXML  Button                                  LOGGER_OUTPUTPATH_clea;
    private static parameter                       g_param;
    /**
     * Static re-entrancy flag shared by every spinner/slider pair. A handler sets it before
     * pushing a value into its partner control, so the partner's listener sees it set and returns
     * instead of echoing the value back and redrawing twice.
     */
    private static boolean                         g_ModifyingParams = false;
    /**
     * Replaced on every open. closeProgressWindow closes only the most recently opened stage.
     */
    private static Stage                           progressStage;

    
    //========================================================================
    // パラメーター調整
    //========================================================================
    
    // 計算された画像処理範囲をパラメーターにセットし、調整して画面に反映する
    private void AdjustForCalcTrimCoordinate() {
    	// Set the flag while writing computed margins into both spinners and sliders, so their
    	// listeners neither write back to each other nor redraw once per control. It must be
    	// cleared again at the end, or every later user edit is ignored.
    	g_ModifyingParams = true;
		IMAGE_MARGIN_LEFT         .getValueFactory().setValue(calculator.pmarginLeft());
		IMAGE_MARGIN_LEFT_SLIDER  .setValue(calculator.pmarginLeft());
		IMAGE_MARGIN_RIGHT        .getValueFactory().setValue(calculator.pmarginRight());
		IMAGE_MARGIN_RIGHT_SLIDER .setValue(calculator.pmarginRight());
		IMAGE_MARGIN_TOP          .getValueFactory().setValue(calculator.pmarginTop());
		IMAGE_MARGIN_TOP_SLIDER   .setValue(calculator.pmarginTop());
		IMAGE_MARGIN_BOTTOM       .getValueFactory().setValue(calculator.pmarginBottom());
		IMAGE_MARGIN_BOTTOM_SLIDER.setValue(calculator.pmarginBottom());
		IMAGE_MARGIN_CENTER         .getValueFactory().setValue(calculator.pmarginCenter());
		IMAGE_MARGIN_CENTER_SLIDER  .setValue(calculator.pmarginCenter());
    	g_ModifyingParams = false;
	}
	
	
    //========================================================================
    // 汎用関数
    //========================================================================
	
	// ファイルのフルパスからファイル名を取り出す
	private static String GetFileName(String fullPath) {
		// Both separator styles are normalised to '\\', so "C:/a/b.png" yields "b.png". A string
		// with no separator is returned whole.
		fullPath = fullPath.replace('/', '\\') ;
		String filepath = fullPath; 
		int p = fullPath.lastIndexOf("\\") + 1 ;
		if (p > 0) {
			filepath = fullPath.substring(p);
		}
		return filepath;
	}
	
	// ファイルのフルパスからフォルダー名を取り出す
	private static String GetFilePath(String fullPath) {
		fullPath = fullPath.replace('/', '\\') ;
		// "C:/a/b.png" yields "C:\\a", always with backslashes. Returns null when there is no
		// separator, and also when the only one is at index 0, as in "\\b.png".
		int p = fullPath.lastIndexOf("\\");
		if (p > 0) {
			return fullPath.substring(0, p);
		}
		return null;
	}
    
    // カレントディレクトリ配下のパスを相対パスにする
    private static String getLocalPath(String path) {
    	String userdir = System.getProperty("user.dir");
    	String server = null;
    	if (path.equals(userdir)) {
    		return(path);
    	}
    	if (path.startsWith(userdir)) {
    		// The +1 skips the separator after the working directory. With user.dir "C:\\work",
    		// "C:\\work\\img" becomes "img".
    		server = path.substring(userdir.length()+1);
    		return(server);
    	}
    	return(path);
    }
    
    // フォルダーパスの末尾の"\\"を取り除く
  	private static String DeleteLastFileSepalaeter(String OriginalPath) {
  		// Null and empty input are returned unchanged. Only one trailing separator is removed, so
  		// "C:\\a\\\\" becomes "C:\\a\\" and "C:\\" becomes "C:".
  		if (OriginalPath == null) return null;
  		if (OriginalPath.length() < 1) return OriginalPath;
  		if (OriginalPath.endsWith("\\") || OriginalPath.endsWith("/")) {
  			OriginalPath = OriginalPath.substring(0, OriginalPath.length()-1) ;
  		}
  		return OriginalPath;
  	}

  	
  	// データファイルパスを生成
  	private static String generateDataFileName(String InputPath) {
		// URL-safe Base64 maps '+' and '/' to '-' and '_', so the encoded path can be part of a
		// file name. '=' padding is kept, so "ab" encodes to "YWI=" and gives "<head>YWI=.txt".
		// getBytes() uses the platform default charset, so the same path can encode differently on
		// other platforms.
		byte[] encodedBytes = java.util.Base64.getUrlEncoder().encode(InputPath.getBytes());	
		String encodedStr = new String(encodedBytes);			
		// Requires g_param to be set before this static helper runs.
		String intext = String.format("%s%s.txt", g_param.INPUTPATH_FILEHEAD(), encodedStr);
		return(intext);
	}
    

	//========================================================================
    // イベント（プレビュー画面）
    //========================================================================

	
    // プレビュー拡大表示イベント
	private void imgprevwindow() {
		// Owned by this pane's window, so the pane must already be attached to a scene.
		PeldaVel_2.getInstance().openImgPreview(this.getScene().getWindow());
	}
	// メッセージボックスを開く
    private void messagebox(String message) {
		PeldaVel_2.getInstance().openMessageBox00(this.getScene().getWindow(), message);
    }
    
    
    
    //========================================================================
    // プログレスウィンドウ
    //========================================================================
    
    // プログレスウィンドウを開く
    private void openProgressWindow(Task task, String foldername) {
    	// The Stage must be created on the JavaFX Application Thread, so this can be called from a
    	// worker thread. It posts the open through runLater.
    	Platform.runLater(new Runnable() {
    		@Override public void run() {
    			openProgressNonModal(task, foldername) ;
    		}
    	} ) ;
    }
    
	// プログレスウィンドウを閉じる
	private void closeProgressWindow() {
    	// Posted through runLater like the open. Runnables run in posting order, so a close posted
    	// after an open runs after the window exists.
    	Platform.runLater(new Runnable() {
    		@Override public void run() {
    			progressStage.close() ;
    		}
    	} ) ;
	}

	// プログレスウィンドウを開く
	public void openProgressNonModal(Task task, String folderName) {
		// ウィンドウを開く
		progressStage = new Stage() ;
		// Non-modal, so the main window stays usable while the task runs.
		progressStage.initModality(Modality.NONE);
		progressStage.setTitle("File read") ;
		pageControllerProgress pageController = new pageControllerProgress(g_param, progressStage, task, folderName);
		Scene scene = new Scene(pageController);
		progressStage.setScene(scene);
		progressStage.show();
		progressStage.toFront();
	}

	// プログレスメッセージ01を表示
	private static void setprogressmessage01(String message) {
		// Does nothing when no progress controller is registered in g_param. The UI update is
		// deferred to the FX thread.
		if (g_param.PAGECONTROLLER_PROG() != null) {
			Platform.runLater(new Runnable() {
	    		@Override public void run() {
	    			g_param.PAGECONTROLLER_PROG().setprogressmessage01(message) ;
	    		}
			} ) ;
		}
	}
	
	// プログレスメッセージ02を表示
	private static void setprogressmessage02(String message) {
		if (g_param.PAGECONTROLLER_PROG() != null) {
			Platform.runLater(new Runnable() {
	    		@Override public void run() {
	    			g_param.PAGECONTROLLER_PROG().setprogressmessage02(message) ;
	    		}
			} ) ;
		}
	}
	
	// プログレスバーを表示
	private static void modifyProgress(double count) {
		if (g_param.PAGECONTROLLER_PROG() != null) {
			Platform.runLater(new Runnable() {
	    		@Override public void run() {
	    			// A negative count means finished and fills the bar (1). Any count from 0 up
	    			// is capped at 0.9999, so the bar never looks complete until a negative count
	    			// arrives: 0.5 stays 0.5, and 1.2 becomes 0.9999.
	    			double cnt = 1;
	    			if (count >= 0) {
		    			cnt = count;
		    			if (cnt > 0.9999) cnt = 0.9999;
	    			}
	    			g_param.PAGECONTROLLER_PROG().setprogressbar(cnt) ;
	    		}
			} ) ;
		}
	}


    
    //========================================================================
    // 最新バージョンの確認
    //========================================================================
    
    // 新しいバージョンの有無をチェックしてお知らせ
    protected void checkNewVersion() {
    	
    	// ユーザーの設定でチェックが禁止されていたら抜ける
    	if (g_param.IPARAM_CHECK() == false) {
    		// Every exit from this method clears IPARAM_FIRST, so the notice is only considered
    		// while that flag is still true.
    		g_param.SetIPARAM_FIRST(false);
    		return;
    	}
    	
    	// 初回起動でなければ抜ける
    	if (g_param.IPARAM_FIRST() == false) {
    		g_param.SetIPARAM_FIRST(false);
    		return;
    	}

		// エラーが発生したらお知らせ
		if (g_param.IPARAM_ERROR()) {

    		Alert alert = new Alert(Alert.AlertType.WARNING, 
				"", ButtonType.YES, ButtonType.NO);
	        alert.setTitle("PeldaVel");
	        alert.setHeaderText(null);
	        alert.setContentText(g_param.lang("新しいバージョンのチェックに失敗しました。\n今後チェックは中止しますか？\n(設定画面でもチェックのON/OFFが可能です)\n")
	        		+ g_param.IPARAM_getErrorMesssage());
	        
			// アイコンを追加
			URL url = PeldaVel_2.class.getResource("fxml/icon-peldavel.png");
			// The alert's window is cast to Stage so the application icon can be added to the
			// dialog title bar.
			Stage stage = (Stage) alert.getDialogPane().getScene().getWindow(); 
			stage.getIcons().add(new Image(url.toString()));
			
	        // モーダルダイアログを表示し、結果を確認
	        Optional<ButtonType> result = alert.showAndWait();
	        if (result.get() == ButtonType.YES) {
	        	g_param.SetIPARAM_CHECK(false);
	    		// Keeps the settings checkbox in step with the parameter the user just changed.
	    		IPARAM_CHECK.setSelected(g_param.IPARAM_CHECK());
	        }
	        
	        g_param.SetIPARAM_FIRST(false);
	        return;
		}
		
		// 更新が発生したらお知らせ
		if (g_param.IPARAM_EFFECTIVE()) {
			if (g_param.IPARAM_NEWVER()) {
				
				// 更新通知システム
	    		Alert alert = new Alert(Alert.AlertType.WARNING, 
	    				"", ButtonType.YES, ButtonType.NO);
		        alert.setTitle("PeldaVel");
		        alert.setHeaderText(null);
		        alert.setContentText(g_param.lang("新しいバージョンがあります。ダウンロードページを開きますか？")
		        		+ "\nVersion : " + g_param.IPARAM_VERSION_STRING()
		        		+ "\nDate : " + g_param.IPARAM_RELEASE_DATE());
		        
        		// アイコンを追加
        		URL url = PeldaVel_2.class.getResource("fxml/icon-peldavel.png");
        		Stage stage = (Stage) alert.getDialogPane().getScene().getWindow(); 
        		stage.getIcons().add(new Image(url.toString()));
		        Optional<ButtonType> result = alert.showAndWait();
		        if (result.get() == ButtonType.YES) {
					String downloadurl = g_param.IPARAM_DOWNLOAD_URL();
					// Any language other than "ja" opens the English download page.
					if (g_param.LANGUAGE().equals("ja") == false) {
						downloadurl = g_param.IPARAM_DOWNLOAD_URL_EN();
					}
					new OpenURL(null, 
							downloadurl).Do();
		        }
		    	g_param.SetIPARAM_FIRST(false);
		    	return;
			}
		} 
    	g_param.SetIPARAM_FIRST(false);
    	return;
    }
    
    
    //========================================================================
    // イベント（フォーム）
    //========================================================================
    
    // ロガーの「ファイルに出力」チェックボックスを切り替え
    private void _lambda$setControllerAction$54(ActionEvent event) {
    	// The level, path and path buttons are enabled only while file output is checked.
    	if (LOGGER_FILEOUTPUT.isSelected()) {
    		LOGGER_LEVEL             .setDisable(false);
    		LOGGER_OUTPUTPATH        .setDisable(false);
    		LOGGER_OUTPUTPATH_open   .setDisable(false);
    		LOGGER_OUTPUTPATH_clea   .setDisable(false);
    	} else {
    		LOGGER_LEVEL             .setDisable(true);
    		LOGGER_OUTPUTPATH        .setDisable(true);
    		LOGGER_OUTPUTPATH_open   .setDisable(true);
    		LOGGER_OUTPUTPATH_clea   .setDisable(true);
    	}
    }
    // 「グリッド線表示」チェックボックスを切り替え
    private void _lambda$setControllerAction$53(ActionEvent event) {
    	// The pitch is editable only while the grid is shown. The preview is redrawn either way.
    	if (GRID_DISPLAY.isSelected()) {
    		GRID_PITCH               .setDisable(false);
    	} else {
    		GRID_PITCH               .setDisable(true);
    	}
    	// プレビューを更新
    	DrawPreview(canvas);
    }
    
    // OUTFILE_GROUP イベント（「有効」を選択）
    private void _lambda$setControllerAction$52(ActionEvent event) {
    	IMAGE_OUTFILE_TEXT       .setDisable(false);
    	IMAGE_OUTFILE_NUMBER     .setDisable(false);
    	IMAGE_OUTFILE_INC        .setDisable(false);
    }
    
    // OUTFILE_GROUP イベント（「無効」を選択）
    private void _lambda$setControllerAction$51(ActionEvent event) {
    	IMAGE_OUTFILE_TEXT       .setDisable(true);
    	IMAGE_OUTFILE_NUMBER     .setDisable(true);
    	IMAGE_OUTFILE_INC        .setDisable(true);
    }
	
    // SCALE:スケーリングの上限を設定し直す
    private void _lambda$setControllerAction$50(ActionEvent event) {
    	setScalingLimit();
    }

    // SCALE イベント（「有効」を選択）
    private void _lambda$setControllerAction$49(ActionEvent event) {
    	IMAGE_SCALE_ALGORITHM    .setDisable(false);
    	IMAGE_SCALE_DIREC        .setDisable(false);
    	IMAGE_SCALE_SIZE         .setDisable(false);
    	IMAGE_SCALE_FORMAT       .setDisable(false);
    	// The scaling limit is recalculated whenever scaling is switched on. Switching it off
    	// leaves the limit as it was.
    	setScalingLimit();
    }

    // SCALE イベント（「有効」を選択）
    private void _lambda$setControllerAction$48(ActionEvent event) {
    	IMAGE_SCALE_ALGORITHM    .setDisable(false);
    	IMAGE_SCALE_DIREC        .setDisable(false);
    	IMAGE_SCALE_SIZE         .setDisable(false);
    	IMAGE_SCALE_FORMAT       .setDisable(false);
    	setScalingLimit();
    }
    
    // SCALE イベント（「無効」を選択）
    private void _lambda$setControllerAction$47(ActionEvent event) {
    	IMAGE_SCALE_ALGORITHM    .setDisable(true);
    	IMAGE_SCALE_DIREC        .setDisable(true);
    	IMAGE_SCALE_SIZE         .setDisable(true);
    	IMAGE_SCALE_FORMAT       .setDisable(true);
    }

    // JOIN:IMAGE_JOIN_OVERRIDE チェックボックスが変わった時の処理
    private void _lambda$setControllerAction$46(ActionEvent event) {
    	g_param.SetIMAGE_JOIN_OVERRIDE(IMAGE_JOIN_OVERRIDE.isSelected());
    	// Writes the current table index back through its setter before redrawing. Every join and
    	// margin handler does this after changing a setting.
    	g_param.SetIMAGE_TABLE_INDEX (g_param.IMAGE_TABLE_INDEX());
		DrawPreview(canvas);
    }
    
    // JOIN:IMAGE_JOIN_ADJUST スピナーが変わった時の処理（スライダーに反映）
    private void _lambda$setControllerAction$45(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
    	int valueBefore = oldValue.intValue();
    	int valueNow = newValue.intValue();
    	// If the flag is set, this change came from the partner slider or from
    	// AdjustForCalcTrimCoordinate, so the parameter and preview are left alone.
    	if (g_ModifyingParams == false) {
    		g_ModifyingParams = true;
    		IMAGE_JOIN_ADJUST_SLIDER         .setValue(valueNow);
    		g_param.SetIMAGE_JOIN_ADJUST(valueNow);
        	g_param.SetIMAGE_TABLE_INDEX(g_param.IMAGE_TABLE_INDEX());
    		DrawPreview(canvas);
    		g_ModifyingParams = false;
    	}
    }
    
    // JOIN:IMAGE_JOIN_ADJUST スライダーが変わった時の処理（スピナーに反映）
    private void _lambda$setControllerAction$44(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
    	double valueBefore = oldValue.doubleValue();
    	// Slider positions are continuous, so the value is rounded before it reaches the integer
    	// spinner and parameter: 12.6 becomes 13, 12.4 becomes 12.
    	double valueNow = Math.round(newValue.doubleValue());
    	if (g_ModifyingParams == false) {
    		g_ModifyingParams = true;
    		IMAGE_JOIN_ADJUST                .getValueFactory().setValue((int)valueNow);
    		g_param.SetIMAGE_JOIN_ADJUST((int)valueNow);
        	g_param.SetIMAGE_TABLE_INDEX(g_param.IMAGE_TABLE_INDEX());
    		DrawPreview(canvas);
    		g_ModifyingParams = false;
    	}
    }
    
    // JOIN:IMAGE_JOIN_OFFSET スピナーが変わった時の処理（スライダーに反映）
    private void _lambda$setControllerAction$43(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
    	int valueBefore = oldValue.intValue();
    	int valueNow = newValue.intValue();
    	if (g_ModifyingParams == false) {
    		g_ModifyingParams = true;
    		IMAGE_JOIN_OFFSET_SLIDER         .setValue(valueNow);
    		g_param.SetIMAGE_JOIN_OFFSET(valueNow);
        	g_param.SetIMAGE_TABLE_INDEX(g_param.IMAGE_TABLE_INDEX());
    		DrawPreview(canvas);
    		g_ModifyingParams = false;
    	}
    }
    
    // JOIN:IMAGE_JOIN_OFFSET スライダーが変わった時の処理（スピナーに反映）
    private void _lambda$setControllerAction$42(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
    	double valueBefore = oldValue.doubleValue();
    	double valueNow = Math.round(newValue.doubleValue());
    	if (g_ModifyingParams == false) {
    		g_ModifyingParams = true;
    		IMAGE_JOIN_OFFSET                .getValueFactory().setValue((int)valueNow);
    		g_param.SetIMAGE_JOIN_OFFSET((int)valueNow);
        	g_param.SetIMAGE_TABLE_INDEX(g_param.IMAGE_TABLE_INDEX());
    		DrawPreview(canvas);
    		g_ModifyingParams = false;
    	}
    }
    
    // MARGIN:内部パラメーター更新
    private void _lambda$setControllerAction$41(ActionEvent event) {
    	// Reads all five margin controls back into the parameters, whichever one fired.
    	getMarginSettings();
		g_param.SetIMAGE_TABLE_INDEX (g_param.IMAGE_TABLE_INDEX());
		DrawPreview(canvas);
    }
    
    // MARGIN:内部パラメーター更新
    private void _lambda$setControllerAction$40(ActionEvent event) {
    	getMarginSettings();
		g_param.SetIMAGE_TABLE_INDEX (g_param.IMAGE_TABLE_INDEX());
		DrawPreview(canvas);
    }
    
    // MARGIN:内部パラメーター更新
    private void _lambda$setControllerAction$39(ActionEvent event) {
    	getMarginSettings();
		g_param.SetIMAGE_TABLE_INDEX (g_param.IMAGE_TABLE_INDEX());
		DrawPreview(canvas);
    }
    
    // MARGIN:内部パラメーター更新
    private void _lambda$setControllerAction$38(ActionEvent event) {
    	getMarginSettings();
		g_param.SetIMAGE_TABLE_INDEX (g_param.IMAGE_TABLE_INDEX());
		DrawPreview(canvas);

    }
    
    // MARGIN:内部パラメーター更新
    private void _lambda$setControllerAction$37(ActionEvent event) {
    	getMarginSettings();
		g_param.SetIMAGE_TABLE_INDEX (g_param.IMAGE_TABLE_INDEX());
		DrawPreview(canvas);
    }
    
    // プレビューを更新
    private void _lambda$setControllerAction$36(ActionEvent event) {
    	DrawPreview(canvas);
    }

    // プレビューを更新
    private void _lambda$setControllerAction$35(ActionEvent event) {
    	DrawPreview(canvas);
    }
    
    // BRIGHTNESS:スピナーが変わった時の処理（スライダーに反映）
    private void _lambda$setControllerAction$34(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
    	double valueBefore = oldValue.doubleValue();
    	double valueNow = newValue.doubleValue();
    	if (g_ModifyingParams == false) {
    		g_ModifyingParams = true;
    		IMAGE_BRIGHTNESS_SLIDER .setValue(valueNow);
    		// valueBrightNow here holds the contrast value. In both brightness and contrast
    		// handlers, imageConvertContrast receives contrast first and brightness second.
    		double valueBrightNow = (double) IMAGE_CONTRAST.getValueFactory().getValue();
	    	ImageManipulater im = new ImageManipulater();
	    	// Always converts from the unadjusted IMAGE_NOW00, so repeated slider moves never
	    	// stack adjustments on an already adjusted image.
	    	g_param.SetIMAGE_NOW_ADJUSTED00(im.imageConvertContrast(
	    			g_param.IMAGE_NOW00(),
	    			valueBrightNow, valueNow));
	    	// The second image is only converted when one of the four join directions is selected.
	    	if (IMAGE_JOIN_DIR_TYPE1.isSelected() || IMAGE_JOIN_DIR_TYPE2.isSelected() || IMAGE_JOIN_DIR_TYPE3.isSelected()
	    		|| IMAGE_JOIN_DIR_TYPE4.isSelected()) {
		    	g_param.SetIMAGE_NOW_ADJUSTED01(im.imageConvertContrast(
		    			g_param.IMAGE_NOW01(),
		    			valueBrightNow, valueNow));
	    	}
			DrawPreview(canvas);
			g_ModifyingParams = false;
    	}
    }
    
    // BRIGHTNESS:スライダーが変わった時の処理（スピナーに反映）
    private void _lambda$setControllerAction$33(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
    	double valueBefore = oldValue.doubleValue();
    	// Rounded to a whole number before it goes into the spinner, for example 3.4 becomes 3.0.
    	double valueNow = Math.round(newValue.doubleValue());
    	if (g_ModifyingParams == false) {
    		g_ModifyingParams = true;
    		IMAGE_BRIGHTNESS                .getValueFactory().setValue(valueNow);
    		double valueBrightNow = (double) IMAGE_CONTRAST.getValueFactory().getValue();
	    	ImageManipulater im = new ImageManipulater();
	    	g_param.SetIMAGE_NOW_ADJUSTED00(im.imageConvertContrast(
	    			g_param.IMAGE_NOW00(),
	    			valueBrightNow, valueNow));
	    	if (IMAGE_JOIN_DIR_TYPE1.isSelected() || IMAGE_JOIN_DIR_TYPE2.isSelected() || IMAGE_JOIN_DIR_TYPE3.isSelected()
		    	|| IMAGE_JOIN_DIR_TYPE4.isSelected()) {
		    	g_param.SetIMAGE_NOW_ADJUSTED01(im.imageConvertContrast(
		    			g_param.IMAGE_NOW01(),
		    			valueBrightNow, valueNow));
	    	}
			DrawPreview(canvas);
			g_ModifyingParams = false;
    	}
    }

    // CONTRAST:スピナーが変わった時の処理（スライダーに反映）
    private void _lambda$setControllerAction$32(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
    	double valueBefore = oldValue.doubleValue();
    	double valueNow = newValue.doubleValue();
    	if (g_ModifyingParams == false) {
    		g_ModifyingParams = true;
    		IMAGE_CONTRAST_SLIDER .setValue(valueNow);
    		double valueBrightNow = (double) IMAGE_BRIGHTNESS.getValueFactory().getValue();
	    	ImageManipulater im = new ImageManipulater();
	    	g_param.SetIMAGE_NOW_ADJUSTED00(im.imageConvertContrast(
	    			g_param.IMAGE_NOW00(),
	    			valueNow, valueBrightNow));
	    	if (IMAGE_JOIN_DIR_TYPE1.isSelected() || IMAGE_JOIN_DIR_TYPE2.isSelected() || IMAGE_JOIN_DIR_TYPE3.isSelected()
		    	|| IMAGE_JOIN_DIR_TYPE4.isSelected()) {
		    	g_param.SetIMAGE_NOW_ADJUSTED01(im.imageConvertContrast(
		    	    		g_param.IMAGE_NOW01(),
		    	    		valueNow, valueBrightNow));
	    	}
			DrawPreview(canvas);
			g_ModifyingParams = false;
    	}
    }
    
    // CONTRAST:スライダーが変わった時の処理（スピナーに反映）
    private void _lambda$setControllerAction$31(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
    	double valueBefore = oldValue.doubleValue();
    	double valueNow = Math.round(newValue.doubleValue());
    	if (g_ModifyingParams == false) {
    		g_ModifyingParams = true;
    		IMAGE_CONTRAST                .getValueFactory().setValue(valueNow);
    		double valueBrightNow = (double) IMAGE_BRIGHTNESS.getValueFactory().getValue();
	    	ImageManipulater im = new ImageManipulater();
	    	g_param.SetIMAGE_NOW_ADJUSTED00(im.imageConvertContrast(
	    			g_param.IMAGE_NOW00(),
	    			valueNow, valueBrightNow));
	    	if (IMAGE_JOIN_DIR_TYPE1.isSelected() || IMAGE_JOIN_DIR_TYPE2.isSelected() || IMAGE_JOIN_DIR_TYPE3.isSelected()
		    	|| IMAGE_JOIN_DIR_TYPE4.isSelected()) {
		    	g_param.SetIMAGE_NOW_ADJUSTED01(im.imageConvertContrast(
		    	    		g_param.IMAGE_NOW01(),
		    	    		valueNow, valueBrightNow));
	    	}
			DrawPreview(canvas);
			g_ModifyingParams = false;
    	}
    }

 
}
