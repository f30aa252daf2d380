package PeldaVel;
import java.io.File;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.Button;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Slider;
import javafx.scene.control.Spinner;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.DirectoryChooser;

/**
 * Controller for the page-splitting screen. All of its state beyond the injected controls is
 * static, so every instance shares the same parameters, copy source, scroll position and
 * previous-settings list.
 */
public class pageController00 extends AnchorPane implements Initializable, ILoadFxml {
	@FXML
	TextField				selectInputDir_text;
	@FXML
	Button					selectInputDir_open;
	@FXML
	TableView<ImagePageStructure>	fileTable;
	@FXML
	TextField				selectOutputDir_text;
	@FXML
	Button					selectOutputDir_open;
	@FXML
	ScrollPane				scrollCanvas;
	@FXML
	Canvas					canvas;
	@FXML
	Slider					CANVAS_SCALE;
	@FXML
	Button					IMAGE_SELECTED;
	@FXML
	Spinner<Double>			IMAGE_MARGIN_LEFT;
	@FXML
	Slider					IMAGE_MARGIN_LEFT_SLIDER;
	@FXML
	Spinner<Double> 		IMAGE_MARGIN_RIGHT;
	@FXML
	Slider					IMAGE_MARGIN_RIGHT_SLIDER;
	@FXML
	Spinner<Double> 		IMAGE_MARGIN_TOP;
	@FXML
	Slider					IMAGE_MARGIN_TOP_SLIDER;
	@FXML
	Spinner<Double> 		IMAGE_MARGIN_BOTTOM;
	@FXML
	Slider					IMAGE_MARGIN_BOTTOM_SLIDER;
	@FXML
	Spinner<Double> 		IMAGE_MARGIN_CENTER;
	@FXML
	Slider					IMAGE_MARGIN_CENTER_SLIDER;
	@FXML
	Spinner<Double> 		IMAGE_MARGIN_COFFSET;
	@FXML
	Slider					IMAGE_MARGIN_COFFSET_SLIDER;
	@FXML
	Spinner<Double> 		IMAGE_SLANT_CORRECT;
	@FXML
	Slider					IMAGE_SLANT_CORRECT_SLIDER;
	@FXML
	Spinner<Double> 		IMAGE_CONTRAST;
	@FXML
	Slider					IMAGE_CONTRAST_SLIDER;
	@FXML
	Spinner<Double> 		IMAGE_BRIGHTNESS;
	@FXML
	Slider					IMAGE_BRIGHTNESS_SLIDER;
	@FXML
	RadioButton				IMAGE_JOIN_DIR_TYPE1;
	@FXML
	RadioButton				IMAGE_JOIN_DIR_TYPE2;
	@FXML
	RadioButton				IMAGE_JOIN_DIR_TYPE3;
	@FXML
	RadioButton				IMAGE_JOIN_DIR_TYPE4;
	@FXML
	Spinner<Integer> 		IMAGE_JOIN_OFFSET;
	@FXML
	Slider					IMAGE_JOIN_OFFSET_SLIDER;
	@FXML
	Spinner<Integer> 		IMAGE_JOIN_ADJUST;
	@FXML
	Slider					IMAGE_JOIN_ADJUST_SLIDER;
	@FXML
	Button					BUTTON_PARAM_PASTE;

	private static parameter			g_param;
	/**
	 * -1 means nothing has been copied yet. paramPaste rejects any negative value.
	 */
	private static int 					g_copy_index				= -1;
	private static double				g_scrollCanvas_hvalue		= 0.5;
	private static double				g_scrollCanvas_vvalue		= 0.5;
	/**
	 * This flag is true only while a reset handler sets its slider and spinner and redraws. It is
	 * cleared again afterwards.
	 */
	private static boolean				g_ModifyingParams			= false;
	private static Image				imageButtonCheckOn			= null;
	private static Image				imageButtonCheckOff			= null;
	/**
	 * Holds the settings read from the chosen folder's data file before its directory is reloaded.
	 */
	private static ObservableList<ImagePageStructure> g_imageTablePrev = FXCollections.observableArrayList();		//前回設定値の保持用

	@FXML
	protected void openInputDirChooser(ActionEvent event){
        //ディレクトリ選択ダイアログの設定を行う
        DirectoryChooser chooser = new DirectoryChooser();
        chooser.setTitle(g_param.lang("入力フォルダを選択してください"));

        // 現在の選択があれば現在の選択を初期ディレクトリにする
        if(null == this.selectInputDir_text.getText()){
	        chooser.setInitialDirectory(new File(System.getProperty("user.home") + File.separator + "Documents"));
        }else{	//入力フォルダが設定済の場合
        	// The current folder's list is saved before the dialog opens, so it is saved even if
        	// the user cancels.
        	SaveImageList(this.generateDataFileName(this.selectInputDir_text.getText()));
        	File file = new File(this.selectInputDir_text.getText());
        	if(file.exists()){
	        	chooser.setInitialDirectory(file);	//初期位置はこのフォルダ
        	}else{
        		// Fallback order: the folder itself, then its parent, then Documents. When neither
        		// the folder nor its parent exists, the text field is cleared.
        		String basepath = GetFilePath(this.selectInputDir_text.getText());		//指定されたパスの最後がフォルダであっても最後のフォルダの親ディレクトリを取り出す
        		if(null == basepath) { //フォルダが存在しない
        			this.selectInputDir_text.setText(null);
        			chooser.setInitialDirectory(new File(System.getProperty("user.home") + File.separator + "Documents"));
        		}else {
	        		file = new File(basepath);
		        	if(file.exists()){
			        	this.selectInputDir_text.setText(basepath);	//親ディレクトリ名設定
			        	chooser.setInitialDirectory(file);	//初期位置は親フォルダ
		        	}else{
			        	this.selectInputDir_text.setText(null);
			        	chooser.setInitialDirectory(new File(System.getProperty("user.home") + File.separator + "Documents"));
		        	}
        		}
        	}
        }

        File file = chooser.showDialog(this.selectInputDir_open.getScene().getWindow());
        if(null != file){
        	// Clearing first keeps entries from the earlier folder out of the newly loaded
        	// previous settings.
        	g_imageTablePrev.clear();	//前回値をクリア
        	// The data file name is built from the absolute path, while the text field gets the
        	// local form of that path.
        	this.ReadImageList(g_imageTablePrev, generateDataFileName(file.getAbsolutePath()));	//前回設定値の読み込み
			String localpath = getLocalPath(file.getAbsolutePath());		// ディレクトリ名
        	this.selectInputDir_text.setText(localpath);				// 入力ディレクトリ名設定
        	this.fileTable.getItems().clear();							// テーブルをクリア

        	// ディレクトリ読込
            Task readTask = new Task<Boolean>(){
    			@Override
    			public Boolean call() {
					// The task passes itself to the reader. The task's result is the Boolean that
					// ReadDirList returns.
					return(ReadDirList(g_param.imageTable(), localpath, true, true, false, this));
    			}
    			@Override
    			protected void succeeded() {
    				super.succeeded();
    				finishReadFiles();						// ディレクトリ読込終了
    				closeProgressWindow();					// 進行表示フォームをクローズ
    			}
    			@Override
    			protected void cancelled() {
    				super.cancelled();
    				closeProgressWindow();					// 進行表示フォームをクローズ
    			}
            };
            // The read is marked as started and the progress window is opened before the thread
            // starts. This way succeeded() or cancelled() cannot try to close a window that does
            // not exist yet.
            startReadFiles();								// ディレクトリ読込開始
            openProgressWindow(readTask, GetFileName(localpath));		// 進行表示フォームを表示
            new Thread(readTask).start();
        }
	}
	@FXML
	protected void clearInputDirChooser(ActionEvent event){
		// Saving is skipped when no input folder is set.
		if(null != this.selectInputDir_text.getText()){
	    	this.SaveImageList(generateDataFileName(this.selectInputDir_text.getText()));
		}
    	this.selectInputDir_text.setText(null);
    	this.fileTable.getItems().clear();
    	this.DrawPreview(this.canvas);
	}
	@FXML
	protected void openOutputDirChooser(ActionEvent event){
        //ディレクトリ選択ダイアログの設定を行う
        DirectoryChooser chooser = new DirectoryChooser();
        chooser.setTitle(g_param.lang("出力フォルダを選択してください"));
        // Order for the initial directory: the text field, then OUTPUT_BASEPATH, then Documents.
        if(null != this.selectOutputDir_text.getText()){
        	File file = new File(this.selectOutputDir_text.getText());
        	if(file.exists()){
	        	chooser.setInitialDirectory(file);	//初期位置はこのフォルダ
        	}else{
        		String basepath = GetFilePath(this.selectOutputDir_text.getText());		//指定されたパスの最後がフォルダであっても最後のフォルダの親ディレクトリを取り出す
        		if(null == basepath) { //フォルダが存在しない
        			this.selectOutputDir_text.setText(null);
    				chooser.setInitialDirectory(new File(System.getProperty("user.home") + File.separator + "Documents"));
        		}else {
	        		file = new File(basepath);
		        	if(file.exists()){
			        	this.selectOutputDir_text.setText(basepath);	//親ディレクトリ名設定
			        	chooser.setInitialDirectory(file);	//初期位置は親フォルダ
		        	}else{
			        	this.selectOutputDir_text.setText(null);
	    				chooser.setInitialDirectory(new File(System.getProperty("user.home") + File.separator + "Documents"));
		        	}
        		}
        	}
        }else if(null != g_param.OUTPUT_BASEPATH()){
        	File file = new File(g_param.OUTPUT_BASEPATH());
        	if(file.exists()){
        		// The text field takes OUTPUT_BASEPATH before the dialog opens, so it stays set
        		// even if the dialog is cancelled.
        		this.selectOutputDir_text.setText(g_param.OUTPUT_BASEPATH());
	        	chooser.setInitialDirectory(file);	//初期位置はこのフォルダ
        	}else{
        		String basepath = GetFilePath(g_param.OUTPUT_BASEPATH());		//指定されたパスの最後がフォルダであっても最後のフォルダの親ディレクトリを取り出す
        		if(null == basepath) { //フォルダが存在しない
        			this.selectOutputDir_text.setText(null);
    				chooser.setInitialDirectory(new File(System.getProperty("user.home") + File.separator + "Documents"));
        		}else {
	        		file = new File(basepath);
		        	if(file.exists()){
			        	this.selectOutputDir_text.setText(basepath);	//親ディレクトリ名設定
			        	chooser.setInitialDirectory(file);	//初期位置は親フォルダ
		        	}else{
			        	this.selectOutputDir_text.setText(null);
	    				chooser.setInitialDirectory(new File(System.getProperty("user.home") + File.separator + "Documents"));
		        	}
        		}
        	}
        }else{
			chooser.setInitialDirectory(new File(System.getProperty("user.home") + File.separator + "Documents"));
        }
        // ディレクトリ選択ダイアログを表示 キャンセル時には処理をしない
        File file = chooser.showDialog(this.selectOutputDir_open.getScene().getWindow());
        if(null != file){
			String localPath = getLocalPath(file.getAbsolutePath());		// ディレクトリ名
        	this.selectOutputDir_text.setText(localPath);				// 出力ディレクトリ名を設定
        }
	}
	@FXML
	protected void clearOutputDirChooser(ActionEvent event){
    	this.selectOutputDir_text.setText(null);
	}
	@FXML
	protected void imageSelect(ActionEvent event){
		// Requires IMAGE_TABLE_INDEX to be a valid index. With an empty table, get throws.
		if(g_param.imageTable().get(g_param.IMAGE_TABLE_INDEX()).selected()) {	//選択済の場合
			g_param.imageTable().get(g_param.IMAGE_TABLE_INDEX()).Setselected(false);	//チェック無効
			this.IMAGE_SELECTED.setGraphic(new ImageView(imageButtonCheckOff));			//アイコンをクリア
		}else{																	//選択されていない場合
			g_param.imageTable().get(g_param.IMAGE_TABLE_INDEX()).Setselected(true);	//チェック有効
			this.IMAGE_SELECTED.setGraphic(new ImageView(imageButtonCheckOn));			//アイコンをセット
		}
		this.DrawPreview(this.canvas);
	}
	@FXML
	protected void selectAllCheckbox(ActionEvent event){
		for(int i = 0; i < g_param.imageTable().size(); i++){
			g_param.imageTable().get(i).Setselected(true);	//チェック有効
		}
		this.DrawPreview(this.canvas);
	}
	@FXML
	protected void deselectAllCheckbox(ActionEvent event){
		for(int i = 0; i < g_param.imageTable().size(); i++){
			g_param.imageTable().get(i).Setselected(false);	//チェック無効
		}
		this.DrawPreview(this.canvas);
	}
	@FXML
	protected void selectImageStart(ActionEvent event){
		if(0 < g_param.imageTable().size()){	//有効なデータがある場合のみ
			// prevImageIndex holds the destination index, which here is always 0.
			int prevImageIndex = 0;
			if(!g_param.IMAGE_SPLIT_COMMON()){	//マージン等が個別設定の場合
				// The current index is still the old one here, so this saves the controls into the
				// image being left. It must run before SetIMAGE_TABLE_INDEX changes the index.
				getMarginSettingsIndividual(g_param.IMAGE_TABLE_INDEX());	//現在設定値の取り込み
				setMarginSettingsIndividual(prevImageIndex);				//移動先のイメージの設定値を取り込み
			}
			getMarginSettings();			// マージンその他設定値の再表示			
  			g_param.SetIMAGE_TABLE_INDEX(prevImageIndex);	// イメージ番号設定と表示イメージの生成と後処理
			this.setContollerMax();			// コントローラの最大値、最小値等設定
  			// Every move resets zoom to 1 and keeps the scale slider in step with it.
  			this.SetCanvasSize(1);
  			this.CANVAS_SCALE.setValue(1);
  			// 0.5 is the middle of the ScrollPane's default 0..1 range, so the view is centred.
  			g_scrollCanvas_hvalue = 0.5;		//スクロールバー位置を中央位置に戻す
  			g_scrollCanvas_vvalue = 0.5;		//スクロールバー位置を中央位置に戻す
  			this.scrollCanvas.setHvalue(g_scrollCanvas_hvalue);
  			this.scrollCanvas.setVvalue(g_scrollCanvas_vvalue);
  			this.DrawPreview(this.canvas);
		}
	}
	@FXML
	protected void selectImagePrev(ActionEvent event){
		if(0 < g_param.imageTable().size()){	//有効なデータがある場合のみ
        	// On the first image nothing happens, not even a redraw.
        	if(0 < g_param.IMAGE_TABLE_INDEX()) {	//先頭でなければ
        		int prevImageIndex = g_param.IMAGE_TABLE_INDEX() - 1;
    			if(!g_param.IMAGE_SPLIT_COMMON()){	//マージン等が個別設定の場合
    				getMarginSettingsIndividual(g_param.IMAGE_TABLE_INDEX());	//現在設定値の取り込み
    				setMarginSettingsIndividual(prevImageIndex);				//移動先のイメージの設定値を取り込み
    			}
    			getMarginSettings();			// マージンその他設定値の再表示			
      			g_param.SetIMAGE_TABLE_INDEX(prevImageIndex);	// イメージ番号設定と表示イメージの生成と後処理
    			this.setContollerMax();			// コントローラの最大値、最小値等設定
      			this.SetCanvasSize(1);
      			this.CANVAS_SCALE.setValue(1);
      			g_scrollCanvas_hvalue = 0.5;		//スクロールバー位置を中央位置に戻す
      			g_scrollCanvas_vvalue = 0.5;		//スクロールバー位置を中央位置に戻す
      			this.scrollCanvas.setHvalue(g_scrollCanvas_hvalue);
      			this.scrollCanvas.setVvalue(g_scrollCanvas_vvalue);
      			this.DrawPreview(this.canvas);
        	}
	    }
	}
	@FXML
	protected void selectImageNext(ActionEvent event){
		if(0 < g_param.imageTable().size()){	//有効なデータがある場合のみ
        	// On the last image nothing happens.
        	if(g_param.IMAGE_TABLE_INDEX() < g_param.imageTable().size() - 1) {	//最後でなければ
        		int prevImageIndex = g_param.IMAGE_TABLE_INDEX() + 1;
    			if(!g_param.IMAGE_SPLIT_COMMON()){	//マージン等が個別設定の場合
    				getMarginSettingsIndividual(g_param.IMAGE_TABLE_INDEX());	//現在設定値の取り込み
    				setMarginSettingsIndividual(prevImageIndex);				//移動先のイメージの設定値を取り込み
    			}
    			getMarginSettings();			// マージンその他設定値の再表示			
      			g_param.SetIMAGE_TABLE_INDEX(prevImageIndex);	// イメージ番号設定と表示イメージの生成と後処理
    			this.setContollerMax();			// コントローラの最大値、最小値等設定
      			this.SetCanvasSize(1);
      			this.CANVAS_SCALE.setValue(1);
      			g_scrollCanvas_hvalue = 0.5;		//スクロールバー位置を中央位置に戻す
      			g_scrollCanvas_vvalue = 0.5;		//スクロールバー位置を中央位置に戻す
      			this.scrollCanvas.setHvalue(g_scrollCanvas_hvalue);
      			this.scrollCanvas.setVvalue(g_scrollCanvas_vvalue);
      			this.DrawPreview(this.canvas);
        	}
	    }
	}
	@FXML
	protected void selectImageEnd(ActionEvent event){
		if(0 < g_param.imageTable().size()){	//有効なデータがある場合のみ
    		int prevImageIndex = g_param.imageTable().size() - 1;
			if(!g_param.IMAGE_SPLIT_COMMON()){	//マージン等が個別設定の場合
				getMarginSettingsIndividual(g_param.IMAGE_TABLE_INDEX());	//現在設定値の取り込み
				setMarginSettingsIndividual(prevImageIndex);				//移動先のイメージの設定値を取り込み
			}
			getMarginSettings();			// マージンその他設定値の再表示			
  			g_param.SetIMAGE_TABLE_INDEX(prevImageIndex);	// イメージ番号設定と表示イメージの生成と後処理
			this.setContollerMax();			// コントローラの最大値、最小値等設定
  			this.SetCanvasSize(1);
  			this.CANVAS_SCALE.setValue(1);
  			g_scrollCanvas_hvalue = 0.5;		//スクロールバー位置を中央位置に戻す
  			g_scrollCanvas_vvalue = 0.5;		//スクロールバー位置を中央位置に戻す
  			this.scrollCanvas.setHvalue(g_scrollCanvas_hvalue);
  			this.scrollCanvas.setVvalue(g_scrollCanvas_vvalue);
  			this.DrawPreview(this.canvas);
		}
	}
	@FXML
	protected void selectImageSetEnd(ActionEvent event){
		if(0 < g_param.imageTable().size()){	//有効なデータがある場合のみ
			int prevImageIndex = g_param.IMAGE_TABLE_INDEX();
			// Walks forward from the current index while the entry's ADDTIME is non-zero and it is
			// not the last entry. It stops on the first entry whose ADDTIME is 0, or on the last
			// entry. For example, starting at 2 with ADDTIME values 5, 3, 0 at indexes 2, 3 and 4,
			// it stops at 4. Unlike the other moves, the current control values are not stored
			// back into the starting image first.
			for(; (0 != g_param.imageTable().get(prevImageIndex).ADDTIME()			//セットが終了していれば終り
						&& prevImageIndex < g_param.imageTable().size() - 1);		//または表の最後まで来ていれば終り
					prevImageIndex++);
			if(!g_param.IMAGE_SPLIT_COMMON()){	//マージン等が個別設定の場合
				setMarginSettingsIndividual(prevImageIndex);			// マージン等の値を再設定
			}
			getMarginSettings();			// マージンその他設定値の再表示			
  			g_param.SetIMAGE_TABLE_INDEX(prevImageIndex);	// イメージのインデックス番号
			this.setContollerMax();			// コントローラパラメータをセットする
  			this.SetCanvasSize(1);
  			this.CANVAS_SCALE.setValue(1);
  			g_scrollCanvas_hvalue = 0.5;		//スクロールバー位置を中央位置に戻す
  			g_scrollCanvas_vvalue = 0.5;		//スクロールバー位置を中央位置に戻す
  			this.scrollCanvas.setHvalue(g_scrollCanvas_hvalue);
  			this.scrollCanvas.setVvalue(g_scrollCanvas_vvalue);
  			this.DrawPreview(this.canvas);
		}
	}
	@FXML
	protected void resetTrimLeft(MouseEvent event) {
		g_ModifyingParams = true;
		this.IMAGE_MARGIN_LEFT_SLIDER.setValue(0);
		this.IMAGE_MARGIN_LEFT.getValueFactory().setValue(0.0);
		this.DrawPreview(this.canvas);
		g_ModifyingParams = false;
	}
	@FXML
	protected void resetTrimRight(MouseEvent event) {
		g_ModifyingParams = true;
		this.IMAGE_MARGIN_RIGHT_SLIDER.setValue(0);
		this.IMAGE_MARGIN_RIGHT.getValueFactory().setValue(0.0);
		this.DrawPreview(this.canvas);
		g_ModifyingParams = false;
	}
	@FXML
	protected void resetTrimTop(MouseEvent event) {
		g_ModifyingParams = true;
		this.IMAGE_MARGIN_TOP_SLIDER.setValue(0);
		this.IMAGE_MARGIN_TOP.getValueFactory().setValue(0.0);
		this.DrawPreview(this.canvas);
		g_ModifyingParams = false;
	}
	@FXML
	protected void resetTrimBottom(MouseEvent event) {
		g_ModifyingParams = true;
		this.IMAGE_MARGIN_BOTTOM_SLIDER.setValue(0);
		this.IMAGE_MARGIN_BOTTOM.getValueFactory().setValue(0.0);
		this.DrawPreview(this.canvas);
		g_ModifyingParams = false;
	}
	@FXML
	protected void resetTrimCenter(MouseEvent event) {
		g_ModifyingParams = true;
		this.IMAGE_MARGIN_CENTER_SLIDER.setValue(0);
		this.IMAGE_MARGIN_CENTER.getValueFactory().setValue(0.0);
		this.DrawPreview(this.canvas);
		g_ModifyingParams = false;
	}
	@FXML
	protected void resetOffsetCenter(MouseEvent event) {
		g_ModifyingParams = true;
		this.IMAGE_MARGIN_COFFSET_SLIDER.setValue(0);
		this.IMAGE_MARGIN_COFFSET.getValueFactory().setValue(0.0);
		this.DrawPreview(this.canvas);
		g_ModifyingParams = false;
	}
	@FXML
	protected void resetSlantCorrect(MouseEvent event) {
		g_ModifyingParams = true;
		this.IMAGE_SLANT_CORRECT_SLIDER.setValue(0);
		this.IMAGE_SLANT_CORRECT.getValueFactory().setValue(0.0);
		this.DrawPreview(this.canvas);
		g_ModifyingParams = false;
	}
	@FXML
	protected void resetContrast(MouseEvent event) {
		g_ModifyingParams = true;
		this.IMAGE_CONTRAST_SLIDER.setValue(0);
		this.IMAGE_CONTRAST.getValueFactory().setValue(0.0);
		// The brightness value is kept. Only contrast returns to 0.
		double brightness = this.IMAGE_BRIGHTNESS.getValueFactory().getValue();
		//コントラスト修正
		ImageManipulater convBuff = new ImageManipulater();
		// The displayed image is rebuilt from IMAGE_NOW00 with contrast 0 and the kept brightness.
		g_param.SetIMAGE_NOW_ADJUSTED00(convBuff.imageConvertContrast(g_param.IMAGE_NOW00(), 0, brightness)) ;		//表示対象イメージの更新
		// The second image is rebuilt only when one of the four join directions is selected.
		if( this.IMAGE_JOIN_DIR_TYPE1.isSelected() ||
			this.IMAGE_JOIN_DIR_TYPE2.isSelected() ||
			this.IMAGE_JOIN_DIR_TYPE3.isSelected() ||
			this.IMAGE_JOIN_DIR_TYPE4.isSelected()) {		// ２枚以上最終形に合成する設定の場合
			g_param.SetIMAGE_NOW_ADJUSTED01(convBuff.imageConvertContrast(g_param.IMAGE_NOW01(), 0, brightness));			//表示対象イメージの更新
		}
		
		this.DrawPreview(this.canvas);
		g_ModifyingParams = false;
	}
	@FXML
	protected void resetBrightness(MouseEvent event) {
		g_ModifyingParams = true;
		this.IMAGE_BRIGHTNESS_SLIDER.setValue(0);
		this.IMAGE_BRIGHTNESS.getValueFactory().setValue(0.0);
		double contrast = this.IMAGE_CONTRAST.getValueFactory().getValue();
		//コントラスト修正
		ImageManipulater convBuff = new ImageManipulater();
		// The displayed image is rebuilt from IMAGE_NOW00 with brightness 0 and the kept contrast.
		g_param.SetIMAGE_NOW_ADJUSTED00(convBuff.imageConvertContrast(g_param.IMAGE_NOW00(), contrast, 0));		//表示対象イメージの更新
		if( this.IMAGE_JOIN_DIR_TYPE1.isSelected() ||
			this.IMAGE_JOIN_DIR_TYPE2.isSelected() ||
			this.IMAGE_JOIN_DIR_TYPE3.isSelected() ||
			this.IMAGE_JOIN_DIR_TYPE4.isSelected()) {		// ２枚以上最終形に合成する設定の場合
			g_param.SetIMAGE_NOW_ADJUSTED01(convBuff.imageConvertContrast(g_param.IMAGE_NOW01(), contrast, 0));		//表示対象イメージの更新
		}
		this.DrawPreview(this.canvas);
		g_ModifyingParams = false;
	}
	@FXML
	protected void resetJoinOffset(MouseEvent event) {
		g_ModifyingParams = true;
		this.IMAGE_JOIN_OFFSET_SLIDER.setValue(0);
		this.IMAGE_JOIN_OFFSET.getValueFactory().setValue(0);
		// The value is stored in g_param as well as in the controls. Setting the same index again
		// then regenerates the displayed images with offset 0.
		g_param.SetIMAGE_JOIN_OFFSET(0);
		g_param.SetIMAGE_TABLE_INDEX(g_param.IMAGE_TABLE_INDEX());
		this.DrawPreview(this.canvas);
		g_ModifyingParams = false;
	}
	@FXML
	protected void resetJoinAdjust(MouseEvent event) {
		g_ModifyingParams = true;
		this.IMAGE_JOIN_ADJUST_SLIDER.setValue(0);
		this.IMAGE_JOIN_ADJUST.getValueFactory().setValue(0);
		// The value is stored in g_param, then the same index is set again so the displayed images
		// are regenerated.
		g_param.SetIMAGE_JOIN_ADJUST(0);
		g_param.SetIMAGE_TABLE_INDEX(g_param.IMAGE_TABLE_INDEX());
		this.DrawPreview(this.canvas);
		g_ModifyingParams = false;
	}
	@FXML
	protected void paramCopyNow(ActionEvent event) {
		// A negative index means no image is shown, so there is nothing to copy.
		if(0 > g_param.IMAGE_TABLE_INDEX()) return;
		// Copying applies only to per-image settings. While common settings are in use, this
		// returns before the paste button is enabled.
		if(g_param.IMAGE_SPLIT_COMMON()) return;		// 全体設定優先の場合はコピーしない
		g_copy_index = g_param.IMAGE_TABLE_INDEX();
		this.BUTTON_PARAM_PASTE.setDisable(false);
	}
	@FXML
	protected void paramPaste(ActionEvent event) {
		// Index 0 is never a paste target. Any index below 1 returns at once.
		if(1 > g_param.IMAGE_TABLE_INDEX()) return;
		if(g_param.IMAGE_SPLIT_COMMON()) return;		// 全体設定優先の場合は貼り付けない
		if((0 > g_copy_index) ||
			(g_copy_index > g_param.imageTable().size())) return;
		// Loads the stored settings of the copied image. The controls are then refreshed, and the
		// same index is set again so the images are rebuilt.
		setMarginSettingsIndividual(g_copy_index);		//コピー設定のとりこみ
		getMarginSettings();							// マージンその他設定値の再表示			
		g_param.SetIMAGE_TABLE_INDEX(g_param.IMAGE_TABLE_INDEX());
		this.DrawPreview(this.canvas);
	}
	@FXML
	protected void paramReset(ActionEvent event) {
		// After the reset, the controls are refreshed and the same index is set again so the
		// displayed images follow the reset values.
		resetParameters();
		getMarginSettings();			// マージンその他設定値の再表示			
		g_param.SetIMAGE_TABLE_INDEX(g_param.IMAGE_TABLE_INDEX());
		this.DrawPreview(this.canvas);
	}
}
