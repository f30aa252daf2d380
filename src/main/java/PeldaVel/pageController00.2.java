package PeldaVel;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Slider;
import javafx.scene.control.Spinner;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

/**
 * Controller for the page loaded from FXML. All state below is static, so every instance shares
 * one parameter set, one stage and one preview mapping.
 */
public class pageController00 extends AnchorPane implements Initializable, ILoadFxml{

	@FXML
    TabPane tabpane01;
	@FXML
    TextField selectInputDir_text;
	@FXML
    TextField selectOutputDir_text;
	@FXML
    ScrollPane scrollCanvas;
	@FXML
    Canvas canvas;
	@FXML
    Slider CANVAS_SCALE;
	@FXML
    Label FOLDER_NAME;
	@FXML
    ProgressBar progress01;
	@FXML
    Label ImageNameLabel;

	@FXML
    ToggleButton SPLIT_DO_TYPE0;
	@FXML
    ToggleButton SPLIT_DO_TYPE1;
	@FXML 
    RadioButton SPLIT_DIREC_TYPE0;
	@FXML
    RadioButton SPLIT_DIREC_TYPE1;
	@FXML
    RadioButton SPLIT_DIREC_TYPE2;
	@FXML
    RadioButton SPLIT_DIREC_TYPE3;

	@FXML
    RadioButton IMAGE_PREROTATE_DIR_TYPE0;
	@FXML
    RadioButton IMAGE_PREROTATE_DIR_TYPE1;
	@FXML
    RadioButton IMAGE_PREROTATE_DIR_TYPE2;
	@FXML
    RadioButton IMAGE_PREROTATE_DIR_TYPE3;

	@FXML
    Spinner<Double> IMAGE_MARGIN_LEFT;
	@FXML
    Slider IMAGE_MARGIN_LEFT_SLIDER;
	@FXML
    Spinner<Double> IMAGE_MARGIN_RIGHT;
	@FXML
    Slider IMAGE_MARGIN_RIGHT_SLIDER;
	@FXML
    Spinner<Double> IMAGE_MARGIN_TOP;
	@FXML
    Slider IMAGE_MARGIN_TOP_SLIDER;
	@FXML
    Spinner<Double> IMAGE_MARGIN_BOTTOM;
	@FXML
    Slider IMAGE_MARGIN_BOTTOM_SLIDER;
	@FXML
    Spinner<Double> IMAGE_MARGIN_CENTER;
	@FXML
    Slider IMAGE_MARGIN_CENTER_SLIDER;
	@FXML
    Spinner<Double> IMAGE_MARGIN_COFFSET;
	@FXML
    Slider IMAGE_MARGIN_COFFSET_SLIDER;
	
	@FXML
	RadioButton IMAGE_MARGIN_FORMAT_TYPE1;
	@FXML
	ToggleGroup RadioGroup0203;
	
	@FXML
    Spinner<Double> IMAGE_SLANT_CORRECT;
	@FXML
    Slider IMAGE_SLANT_CORRECT_SLIDER;
	@FXML
    CheckBox IMAGE_SLANT_BGWHITE;
	
	@FXML
    CheckBox IMAGE_TO_GRAYSCALE;
	@FXML 
    Spinner<Double> IMAGE_CONTRAST;
	@FXML 
	Slider IMAGE_CONTRAST_SLIDER;
	@FXML 
    Spinner<Double> IMAGE_BRIGHTNESS;
	@FXML 
	Slider IMAGE_BRIGHTNESS_SLIDER;

	@FXML 
    RadioButton IMAGE_JOIN_DIR_TYPE0;
	@FXML 
    RadioButton IMAGE_JOIN_DIR_TYPE1;
	@FXML 
    RadioButton IMAGE_JOIN_DIR_TYPE2;
	@FXML 
    RadioButton IMAGE_JOIN_DIR_TYPE3;
	@FXML 
    RadioButton IMAGE_JOIN_DIR_TYPE4;
	
	@FXML 
    Spinner<Integer> IMAGE_JOIN_OFFSET;
	@FXML 
	Slider IMAGE_JOIN_OFFSET_SLIDER;
	@FXML 
    Spinner<Integer> IMAGE_JOIN_ADJUST;
	@FXML 
	Slider IMAGE_JOIN_ADJUST_SLIDER;
	@FXML 
    CheckBox IMAGE_JOIN_OVERRIDE;
	
	@FXML 
    RadioButton IMAGE_SCALE_TYPE_TYPE0;
	@FXML 
    RadioButton IMAGE_SCALE_TYPE_TYPE1;
	@FXML 
    RadioButton IMAGE_SCALE_TYPE_TYPE2;
	@FXML 
    ComboBox<String> IMAGE_SCALE_FORMAT;
	
	@FXML 
    RadioButton IMAGE_OUTFILE_TYPE0;
	@FXML 
    RadioButton IMAGE_OUTFILE_TYPE1;

	@FXML 
    CheckBox GRID_DISPLAY;
	@FXML 
    CheckBox LOGGER_FILEOUTPUT;

	private static parameter g_param;
	private static Stage g_myStage = null;	
	/**
	 * Click handling is skipped while this is not positive, so 0.0 means clicks on the canvas do
	 * nothing.
	 */
	private static double g_canvas_imageScale = 0.0;
	private static double g_canvas_displayX = 0.0;
	private static double g_canvas_displayY = 0.0;
	private static double g_imageRealScale = 0.0;
	private static double g_imageRealWidth = 0.0;
	private static double g_imageRealHeight = 0.0;
	/**
	 * True only while the click handler writes a margin spinner and its slider together; it is
	 * cleared right after both writes.
	 */
	private static boolean g_ModifyingParams = false;

	/**
	 * Widths grow by the pixel difference from the initial window size, not by the ratio. With an
	 * initial width of 1000 and a stage width of 1200, DW is 200 and the folder text fields become
	 * 620 wide.
	 */
	private void adjustScreenItems(){
		//リサイズ
		g_param.SetAPP_WIDTH(g_myStage.getWidth());
		g_param.SetAPP_HEIGHT(g_myStage.getHeight());		

		//倍率の計算
		double WR0 = g_myStage.getWidth() / g_param.INI_APP_WIDTH();
		double HR0 = g_myStage.getHeight() / g_param.INI_APP_HEIGHT();
		double DW = g_myStage.getWidth() - g_param.INI_APP_WIDTH();
		double DH = g_myStage.getHeight() - g_param.INI_APP_HEIGHT();

		//画面サイズ変更とscrollCanvasが変わった際の動作
		double nW = 420.0*WR0;
		selectInputDir_text.setPrefWidth(420.0+DW);
		selectOutputDir_text.setPrefWidth(420.0+DW);
		g_param.SetSCROLL_WIDTH(g_param.INI_SCROLL_WIDTH() + DW);
		g_param.SetSCROLL_HEIGHT(g_param.INI_SCROLL_HEIGHT() + DH);
		g_param.SetFOLDER_NAME_WIDTH(g_param.INI_FOLDER_NAME_WIDTH() + DW);
		g_param.SetImageNameLabel_WIDTH(g_param.INI_ImageNameLabel_WIDTH() + DW);
		//canvasの大きさ（＝ScrollPaneの大きさに合わせる）
		{
			// The canvas is kept 2 pixels smaller than the scroll pane on each axis, and the
			// initial canvas size is overwritten too, so later zooming starts from the resized
			// pane.
			double NEW_CANVAS_WIDTH = g_param.SCROLL_WIDTH()-2;
			double NEW_CANVAS_HEIGHT = g_param.SCROLL_HEIGHT()-2;
			g_param.SetINI_CANVAS_WIDTH(NEW_CANVAS_WIDTH);
			g_param.SetINI_CANVAS_HEIGHT(NEW_CANVAS_HEIGHT);
			g_param.SetCANVAS_WIDTH(NEW_CANVAS_WIDTH);
			g_param.SetCANVAS_HEIGHT(NEW_CANVAS_HEIGHT);
			canvas.setWidth(NEW_CANVAS_WIDTH);
			canvas.setHeight(NEW_CANVAS_HEIGHT);
			// Every resize drops any zoom back to 1.0. Setting the slider as well keeps it in step
			// with the parameter and fires its value listener.
			g_param.SetCANVAS_SCALE(1.0);
			CANVAS_SCALE.setValue(1.0);
		}
		scrollCanvas.setPrefWidth(g_param.SCROLL_WIDTH());
		scrollCanvas.setPrefHeight(g_param.SCROLL_HEIGHT());
		FOLDER_NAME.setPrefWidth(g_param.FOLDER_NAME_WIDTH());
		CANVAS_SCALE.setPrefWidth(g_param.FOLDER_NAME_WIDTH());
		ImageNameLabel.setPrefWidth(g_param.ImageNameLabel_WIDTH());
		progress01.setPrefWidth(g_param.ImageNameLabel_WIDTH());
		progress01.setStyle("-fx-accent: #e0e0e0;");
		
		//画面のプレビュー
		DrawPreview(canvas);
		
	}
	
	/**
	 * Registers every control handler plus the stage move and resize listeners. g_myStage must
	 * already be set, because its properties are used at the end.
	 */
	private void setControllerAction(){
		//LEFT : 左側のマージン位置
		//RIGHT : 右側のマージン位置
		//TOP : 上側のマージン位置
		//BOTTOM : 下側のマージン位置
		//上記のいずれかをクリックした際に上書きされる。
		canvas.setOnMouseClicked(new EventHandler<MouseEvent>() {
		    @Override
		    public void handle(final MouseEvent event) {
		    	// Clicks do nothing until an image table and a current image exist.
		    	if(g_param.IMAGE_TABLE_NOW() == null || g_param.IMAGE_NOW00() == null) return;
		    	
		    	if(0.0 < g_canvas_imageScale){

		    		//カーソルの位置取得
		    		double IPX = (int)((event.getX() - g_canvas_displayX) * (1.0/g_canvas_imageScale) * (1.0 / g_imageRealScale));
		    		double IPY = (int)((event.getY() - g_canvas_displayY) * (1.0/g_canvas_imageScale) * (1.0 / g_imageRealScale));

		    		//表示範囲外をクリックした場合は処理をスキップする
		    		if(!(0.0 <= IPX && IPX <= g_imageRealWidth )) return;
		    		if(!(0.0 <= IPY && IPY <= g_imageRealHeight)) return;
		    		
		    		//どこの領域サーチをするか選択する
		    		int TRG = 0;
		    		double ABLE = IPX;
		    		if(g_imageRealWidth - IPX < ABLE) {
		    			TRG = 1;
		    			ABLE = g_imageRealWidth - IPX;
		    		}
		    		if(IPY < ABLE) {
		    			TRG = 2;
		    			ABLE = IPY;
		    		}
		    		if(g_imageRealHeight - IPY < ABLE) {
		    			TRG = 3;
		    			ABLE = g_imageRealHeight - IPY;
		    		}
		    		// The centre line is considered only when SPLIT_DO_TYPE0 is selected. Split
		    		// directions TYPE0 and TYPE1 measure from the vertical centre line, and the
		    		// others measure from the horizontal one.
		    		if(SPLIT_DO_TYPE0.isSelected() == true){
		    			if( SPLIT_DIREC_TYPE0.isSelected() == true ||
		    				SPLIT_DIREC_TYPE1.isSelected() == true ){
			    			int off = 1;
				    		// The distance is compared by magnitude but stored signed, so a click
				    		// left of centre yields a negative offset.
				    		double CCP = IPX - g_imageRealWidth / 2.0;
			    			if(Math.abs(CCP) < ABLE) {
			    				TRG = 4;
			    				ABLE = CCP;
			    			}
		    			}else{
				    		// Signed as well: a click above the middle gives a negative offset.
				    		double HCP = IPY - g_imageRealHeight / 2.0;
			    			if(Math.abs(HCP) < ABLE) {
			    				TRG = 5;
			    				ABLE = HCP;
			    			}
		    			}
		    		}
		    		
		    		//領域サーチをする
					double value = 0.0;
		    		// ABLE now holds the distance to the chosen edge, or the signed centre offset,
		    		// in image pixels.
		    		switch(TRG){
		    			case 0:	//Left
							value = ABLE;
							// In percentage format the pixel distance is divided by the image
							// width. With ABLE 50 on a 1000-wide image, the value is 5.0.
							if(IMAGE_MARGIN_FORMAT_TYPE1.isSelected() == true) {
								value = (ABLE / g_imageRealWidth * 100.0);
							}
							// The flag covers both writes, so value listeners fired by the spinner
							// or slider see it set.
							g_ModifyingParams = true;
							IMAGE_MARGIN_LEFT.getValueFactory().setValue(value);
							IMAGE_MARGIN_LEFT_SLIDER.setValue(value);
							g_ModifyingParams = false;
			    			break;
		    			case 1:	//Right
							value = ABLE;
							if(IMAGE_MARGIN_FORMAT_TYPE1.isSelected() == true) {
								value = (ABLE / g_imageRealWidth * 100.0);
							}
							g_ModifyingParams = true;
			    			IMAGE_MARGIN_RIGHT.getValueFactory().setValue(value);
			    			IMAGE_MARGIN_RIGHT_SLIDER.setValue(value);
							g_ModifyingParams = false;
			    			break;
		    			case 2:	//Top
							value = ABLE;
							if(IMAGE_MARGIN_FORMAT_TYPE1.isSelected() == true) {
								// Top and bottom percentages are relative to the image height.
								// With ABLE 50 on a 1400-high image, the value is about 3.57.
								value = (ABLE / g_imageRealHeight * 100.0);
							}
							g_ModifyingParams = true;
			    			IMAGE_MARGIN_TOP.getValueFactory().setValue(value);
			    			IMAGE_MARGIN_TOP_SLIDER.setValue(value);
							g_ModifyingParams = false;
			    			break;
		    			case 3:	//Bottom
							value = ABLE;
							if(IMAGE_MARGIN_FORMAT_TYPE1.isSelected() == true) {
								value = (ABLE / g_imageRealHeight * 100.0);
							}
							g_ModifyingParams = true;
			    			IMAGE_MARGIN_BOTTOM.getValueFactory().setValue(value);
			    			IMAGE_MARGIN_BOTTOM_SLIDER.setValue(value);
							g_ModifyingParams = false;
			    			break;
		    			// Both centre cases write the same offset control. Only the axis used for
		    			// the percentage differs.
		    			case 4:	//Center Right,Left
							value = ABLE;
							if(IMAGE_MARGIN_FORMAT_TYPE1.isSelected() == true) {
								value = (ABLE / g_imageRealWidth * 100.0);
							}
							g_ModifyingParams = true;
			    			IMAGE_MARGIN_COFFSET.getValueFactory().setValue(value);
			    			IMAGE_MARGIN_COFFSET_SLIDER.setValue(value);
							g_ModifyingParams = false;
			    			break;
		    			case 5:	//Top,Bottom
							value = ABLE;
							if(IMAGE_MARGIN_FORMAT_TYPE1.isSelected() == true) {
								value = (ABLE / g_imageRealHeight * 100.0);
							}
							g_ModifyingParams = true;
			    			IMAGE_MARGIN_COFFSET.getValueFactory().setValue(value);
			    			IMAGE_MARGIN_COFFSET_SLIDER.setValue(value);
							g_ModifyingParams = false;
			    			break;
		    		}
		    		// Redrawn after any accepted click, including one whose TRG matched no margin.
		    		DrawPreview(canvas);
		    	}
		    }
		});

		// Each listener forwards its arguments unchanged to a matching handler method.
		tabpane01.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue)->
			_lambda$setControllerAction$2(observable, oldValue, newValue));
		//CANVAS_SCALE
		CANVAS_SCALE.valueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$3(obs, oldval, newVal));
		//スクロール位置
		scrollCanvas.hvalueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$4(obs, oldval, newVal));
		scrollCanvas.vvalueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$5(obs, oldval, newVal));
		//SPLIT_DO_TYPE0
		SPLIT_DO_TYPE0.setOnAction(e -> _lambda$setControllerAction$6(e));
		//SPLIT_DO_TYPE1
		SPLIT_DO_TYPE1.setOnAction(e -> _lambda$setControllerAction$7(e));
		//SPLIT_DIREC_TYPE0
		SPLIT_DIREC_TYPE0.setOnAction(e -> _lambda$setControllerAction$8(e));
		//SPLIT_DIREC_TYPE1
		SPLIT_DIREC_TYPE1.setOnAction(e -> _lambda$setControllerAction$9(e));
		//SPLIT_DIREC_TYPE2
		SPLIT_DIREC_TYPE2.setOnAction(e -> _lambda$setControllerAction$10(e));
		//SPLIT_DIREC_TYPE3
		SPLIT_DIREC_TYPE3.setOnAction(e -> _lambda$setControllerAction$11(e));
		//IMAGE_PREROTATE_DIR_TYPE0
		IMAGE_PREROTATE_DIR_TYPE0.setOnAction(e -> _lambda$setControllerAction$12(e));
		//IMAGE_PREROTATE_DIR_TYPE1
		IMAGE_PREROTATE_DIR_TYPE1.setOnAction(e -> _lambda$setControllerAction$13(e));
		//IMAGE_PREROTATE_DIR_TYPE2
		IMAGE_PREROTATE_DIR_TYPE2.setOnAction(e -> _lambda$setControllerAction$14(e));
		//IMAGE_PREROTATE_DIR_TYPE3
		IMAGE_PREROTATE_DIR_TYPE3.setOnAction(e -> _lambda$setControllerAction$15(e));
		//IMAGE_MARGIN_LEFT
		IMAGE_MARGIN_LEFT_SLIDER.valueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$16(obs, oldval, newVal));
		//IMAGE_MARGIN_LEFT
		IMAGE_MARGIN_LEFT.valueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$17(obs, oldval, newVal));
		//IMAGE_MARGIN_RIGHT
		IMAGE_MARGIN_RIGHT_SLIDER.valueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$18(obs, oldval, newVal));
		//IMAGE_MARGIN_RIGHT
		IMAGE_MARGIN_RIGHT.valueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$19(obs, oldval, newVal));
		//IMAGE_MARGIN_TOP
		IMAGE_MARGIN_TOP_SLIDER.valueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$20(obs, oldval, newVal));
		//IMAGE_MARGIN_TOP
		IMAGE_MARGIN_TOP.valueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$21(obs, oldval, newVal));
		//IMAGE_MARGIN_BOTTOM
		IMAGE_MARGIN_BOTTOM_SLIDER.valueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$22(obs, oldval, newVal));
		//IMAGE_MARGIN_BOTTOM
		IMAGE_MARGIN_BOTTOM.valueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$23(obs, oldval, newVal));
		//IMAGE_MARGIN_CENTER
		IMAGE_MARGIN_CENTER_SLIDER.valueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$24(obs, oldval, newVal));
		//IMAGE_MARGIN_CENTER
		IMAGE_MARGIN_CENTER.valueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$25(obs, oldval, newVal));
		//IMAGE_MARGIN_COFFSET
		IMAGE_MARGIN_COFFSET_SLIDER.valueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$26(obs, oldval, newVal));
		//IMAGE_MARGIN_COFFSET
		IMAGE_MARGIN_COFFSET.valueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$27(obs, oldval, newVal));
		//IMAGE_MARGIN_FORMAT
		RadioGroup0203.selectedToggleProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$28(obs, oldval, newVal));
		//IMAGE_SLANT_CORRECT
		IMAGE_SLANT_CORRECT_SLIDER.valueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$29(obs, oldval, newVal));
		//IMAGE_SLANT_CORRECT
		IMAGE_SLANT_CORRECT.valueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$30(obs, oldval, newVal));
		//IMAGE_CONTRAST
		IMAGE_CONTRAST_SLIDER.valueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$31(obs, oldval, newVal));
		//IMAGE_CONTRAST
		IMAGE_CONTRAST.valueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$32(obs, oldval, newVal));
		//IMAGE_BRIGHTNESS
		IMAGE_BRIGHTNESS_SLIDER.valueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$33(obs, oldval, newVal));
		//IMAGE_BRIGHTNESS
		IMAGE_BRIGHTNESS.valueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$34(obs, oldval, newVal));

		//IMAGE_SLANT_BGWHITE
		IMAGE_SLANT_BGWHITE.setOnAction(e -> _lambda$setControllerAction$35(e));
		//IMAGE_TO_GRAYSCALE
		IMAGE_TO_GRAYSCALE.setOnAction(e -> _lambda$setControllerAction$36(e));
		//IMAGE_JOIN_DIR_TYPE0
		IMAGE_JOIN_DIR_TYPE0.setOnAction(e -> _lambda$setControllerAction$37(e));
		//IMAGE_JOIN_DIR_TYPE1
		IMAGE_JOIN_DIR_TYPE1.setOnAction(e -> _lambda$setControllerAction$38(e));
		//IMAGE_JOIN_DIR_TYPE2
		IMAGE_JOIN_DIR_TYPE2.setOnAction(e -> _lambda$setControllerAction$39(e));
		//IMAGE_JOIN_DIR_TYPE3
		IMAGE_JOIN_DIR_TYPE3.setOnAction(e -> _lambda$setControllerAction$40(e));
		//IMAGE_JOIN_DIR_TYPE4
		IMAGE_JOIN_DIR_TYPE4.setOnAction(e -> _lambda$setControllerAction$41(e));
		//IMAGE_JOIN_OFFSET
		IMAGE_JOIN_OFFSET_SLIDER.valueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$42(obs, oldval, newVal));
		//IMAGE_JOIN_OFFSET
		IMAGE_JOIN_OFFSET.valueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$43(obs, oldval, newVal));
		//IMAGE_JOIN_ADJUST
		IMAGE_JOIN_ADJUST_SLIDER.valueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$44(obs, oldval, newVal));
		//IMAGE_JOIN_ADJUST
		IMAGE_JOIN_ADJUST.valueProperty().addListener((obs, oldval, newVal) ->
			_lambda$setControllerAction$45(obs, oldval, newVal));
		//IMAGE_JOIN_OVERRIDE
		IMAGE_JOIN_OVERRIDE.setOnAction(e -> _lambda$setControllerAction$46(e));
		//IMAGE_SCALE_TYPE_TYPE0
		IMAGE_SCALE_TYPE_TYPE0.setOnAction(e -> _lambda$setControllerAction$47(e));
		//IMAGE_SCALE_TYPE_TYPE1
		IMAGE_SCALE_TYPE_TYPE1.setOnAction(e -> _lambda$setControllerAction$48(e));
		//IMAGE_SCALE_TYPE_TYPE2
		IMAGE_SCALE_TYPE_TYPE2.setOnAction(e -> _lambda$setControllerAction$49(e));
		//IMAGE_SCALE_FORMAT
		IMAGE_SCALE_FORMAT.setOnAction(e -> _lambda$setControllerAction$50(e));
		//IMAGE_OUTFILE_TYPE0
		IMAGE_OUTFILE_TYPE0.setOnAction(e -> _lambda$setControllerAction$51(e));
		//IMAGE_OUTFILE_TYPE1
		IMAGE_OUTFILE_TYPE1.setOnAction(e -> _lambda$setControllerAction$52(e));
		//GRID_DISPLAY
		GRID_DISPLAY.setOnAction(e -> _lambda$setControllerAction$53(e));
		//LOGGER_FILEOUTPUT
		LOGGER_FILEOUTPUT.setOnAction(e -> _lambda$setControllerAction$54(e));

		//ステージの移動・リサイズを監視
		g_myStage.xProperty().addListener(stageMoveListener);
		// A move and a resize of the main window each report through one listener shared by both
		// axes.
		g_myStage.yProperty().addListener(stageMoveListener);
		g_myStage.widthProperty().addListener(stageSizeListener);
		g_myStage.heightProperty().addListener(stageSizeListener);
	}	
	
}
