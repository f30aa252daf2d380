package PeldaVel;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.transform.Rotate;

public class pageController00 extends AnchorPane implements Initializable, ILoadFxml {

	@FXML TextField selectInputDir_text;
	@FXML Label FOLDER_NAME;
	@FXML Button IMAGE_SELECTED;
	@FXML ProgressBar progress01;
	@FXML Label ImageNameLabel;
	@FXML ToggleButton SPLIT_DO_TYPE0,SPLIT_DO_TYPE1;
	@FXML RadioButton SPLIT_DIREC_TYPE0,SPLIT_DIREC_TYPE1,SPLIT_DIREC_TYPE2,SPLIT_DIREC_TYPE3;
	@FXML RadioButton IMAGE_PREROTATE_DIR_TYPE1, IMAGE_PREROTATE_DIR_TYPE2,IMAGE_PREROTATE_DIR_TYPE3;
	@FXML Spinner<Double> IMAGE_MARGIN_LEFT, IMAGE_MARGIN_RIGHT, IMAGE_MARGIN_TOP,IMAGE_MARGIN_BOTTOM, IMAGE_MARGIN_CENTER,IMAGE_MARGIN_COFFSET;
	@FXML RadioButton IMAGE_MARGIN_FORMAT_TYPE0,IMAGE_MARGIN_FORMAT_TYPE1;
	@FXML Spinner<Double> IMAGE_SLANT_CORRECT;
	@FXML CheckBox IMAGE_SLANT_BGWHITE;
	@FXML CheckBox IMAGE_TO_GRAYSCALE;
	@FXML Spinner<Double> IMAGE_CONTRAST, IMAGE_BRIGHTNESS;
	@FXML RadioButton IMAGE_JOIN_DIR_TYPE1, IMAGE_JOIN_DIR_TYPE2,IMAGE_JOIN_DIR_TYPE3,IMAGE_JOIN_DIR_TYPE4;
	@FXML CheckBox IMAGE_JOIN_OVERRIDE;
	@FXML CheckBox GRID_DISPLAY;
	@FXML Spinner<Integer> GRID_PITCH;

	private static parameter g_param;
	private static double g_canvas_imageScale = 0;
	private static double g_canvas_displayX = 0;
	private static double g_canvas_displayY = 0;
	private static double g_canvas_displayWidth = 0;
	private static double g_canvas_displayHeight = 0;
	private static double g_imageRealScale = 0;
	private static double g_imageRealWidth = 0;
	private static double g_imageRealHeight = 0;
	CalcImageSize calculator = new CalcImageSize();
	private static Image imageButtonCheckOn = null;
	private static Image imageButtonCheckOff = null;

	/**
	 * Draws the preview for the current page: fit-to-canvas image, optional join partner, grey
	 * surround, trim margins, split line, grid and coordinate tooltip. It also stores the scale
	 * and display rectangle in the static fields.
	 */
	private void DrawPreview(Canvas xcanvas) {

		if(xcanvas == null) {
			System.out.printf("ERROR:DrawPreview:canvasNow null\n");
			return;
		}
	
		GraphicsContext gc = xcanvas.getGraphicsContext2D();	

		//状態反映
		refreshButtonsStatus();

		gc.setFill(Color.rgb(128,128,128));
		gc.fillRect(0, 0, g_param.CANVAS_WIDTH(), g_param.CANVAS_HEIGHT());

		if(g_param.imageTable().size() < 1 || g_param.IMAGE_NOW00() == null) {
			gc.setFont(Font.font(24.0));
			gc.setFill(Color.rgb(255,255,255));
			gc.fillText("No Images", 20, g_param.CANVAS_HEIGHT()/2.0);
			//初期化
			g_canvas_imageScale = 0;
			g_canvas_displayX = 0;
			g_canvas_displayY = 0;
			g_canvas_displayWidth = 0;
			g_canvas_displayHeight = 0;
			g_imageRealScale = 0;
			g_imageRealWidth = 0;
			g_imageRealHeight = 0;
			//非活性にする
			IMAGE_SELECTED.setDisable(true);
			return;
		}

		//可選択
		IMAGE_SELECTED.setDisable(false);
		FOLDER_NAME.setText("Folder : " + GetFileName(selectInputDir_text.getText()));
		//page
		ImageNameLabel.setText(String.format("[%d/%d] %s", g_param.IMAGE_TABLE_INDEX()+1,g_param.imageTable().size(), g_param.IMAGE_TABLE_NOW().imageName()));
		// One-based position over count, so the last page gives exactly 1.0. Example: index 2 of
		// 10 images gives 3/10 = 0.3.
		double progress = (double)(g_param.IMAGE_TABLE_INDEX()+1)/(double)g_param.imageTable().size();
		progress01.setProgress(progress);
		//selected
		boolean selected = g_param.imageTable().get(g_param.IMAGE_TABLE_INDEX()).selected();
		if(selected == true) {
			IMAGE_SELECTED.setGraphic(new ImageView(imageButtonCheckOn));
		}else {
			IMAGE_SELECTED.setGraphic(new ImageView(imageButtonCheckOff));
		}

		//画像サイズ
		double displayWidth = g_param.IMAGE_NOW00().getWidth();
		double displayHeight = g_param.IMAGE_NOW00().getHeight();
		// Joining needs a following page, so on the last page the single image size is used even
		// when a join direction is chosen.
		if((IMAGE_JOIN_DIR_TYPE1.isSelected() || IMAGE_JOIN_DIR_TYPE2.isSelected() || IMAGE_JOIN_DIR_TYPE3.isSelected() || IMAGE_JOIN_DIR_TYPE4.isSelected()) && g_param.IMAGE_TABLE_INDEX() < g_param.imageTable().size()-1){
			displayWidth = g_param.JOINCALC().newWidth();
			displayHeight = g_param.JOINCALC().newHeight();
		}
		//実画像の比率
		g_imageRealWidth	= g_param.IMAGE_TABLE_NOW().pageImageWidth();
		g_imageRealHeight	= g_param.IMAGE_TABLE_NOW().pageImageHeight();
		// Ratio of loaded pixels to real page pixels. Margins are in real units and need this
		// factor on top of the canvas scale.
		g_imageRealScale	= displayWidth/g_imageRealWidth;
		if(IMAGE_PREROTATE_DIR_TYPE1.isSelected()||IMAGE_PREROTATE_DIR_TYPE2.isSelected()) {
			g_imageRealHeight	= g_param.IMAGE_TABLE_NOW().pageImageWidth();
			g_imageRealWidth	= g_param.IMAGE_TABLE_NOW().pageImageHeight();
			// After a 90 degree pre-rotation, real width and height are swapped, so the loaded
			// height is the side that matches the new real width.
			g_imageRealScale	= displayHeight/g_imageRealWidth;
		}
		
		//画像表示比率
		double widthFactor = g_param.CANVAS_WIDTH() / displayWidth;
		double heightFactor = g_param.CANVAS_HEIGHT() / displayHeight;
		if(IMAGE_PREROTATE_DIR_TYPE1.isSelected() || IMAGE_PREROTATE_DIR_TYPE2.isSelected()) {
			// Under a 90 degree pre-rotation, the image's height lies along the canvas width, so
			// the factors are taken against swapped sides.
			widthFactor = g_param.CANVAS_WIDTH() / displayHeight;
			heightFactor = g_param.CANVAS_HEIGHT() / displayWidth;
		}
		g_canvas_imageScale = widthFactor;
		// The smaller factor keeps the whole image inside the canvas. Example: an 800x600 canvas
		// with a 1600x900 image gives 0.5 and 0.667, so the scale is 0.5 and the image shows as
		// 800x450.
		if(heightFactor < widthFactor) g_canvas_imageScale = heightFactor;

		//イメージ表示サイズ(回転前)
		displayWidth = (double)(displayWidth * g_canvas_imageScale);
		displayHeight = (double)(displayHeight * g_canvas_imageScale);

		// These keep the unrotated size. The image is drawn at that size and turned about its
		// centre, while the swapped size is used for the fills around it.
		final double displayWidthSaved = displayWidth;
		final double displayHeightSaved = displayHeight;

		//rotate
		if(IMAGE_PREROTATE_DIR_TYPE1.isSelected()||IMAGE_PREROTATE_DIR_TYPE2.isSelected()) {
			displayWidth = displayHeightSaved;
			displayHeight = displayWidthSaved;
		}
		//イメージ表示サイズ
		g_canvas_displayWidth = displayWidth;
		g_canvas_displayHeight = displayHeight;

		//画像表示位置
		g_canvas_displayX = (g_param.CANVAS_WIDTH() - g_canvas_displayWidth)/2.0;
		g_canvas_displayY = (g_param.CANVAS_HEIGHT() - g_canvas_displayHeight)/2.0;

		double displayXRot = (g_param.CANVAS_WIDTH() - displayWidthSaved)/2.0;
		double displayYRot	  = (g_param.CANVAS_HEIGHT() - displayHeightSaved)/2.0;

		//Back Fill
		if(IMAGE_SLANT_BGWHITE.isSelected()) {
			gc.setFill(Color.rgb(255,255,255));
		}else{
			gc.setFill(Color.rgb(0,0,0));
		}
		gc.fillRect(g_canvas_displayX, g_canvas_displayY, g_canvas_displayWidth, g_canvas_displayHeight);

		//draw image
		DrawImagesOnCanvas(gc,displayXRot,displayYRot,displayWidthSaved,displayHeightSaved);

		//Back Fill Gray
		gc.setFill(Color.rgb(128,128,128,0.8));
		// Grey outside the display rectangle hides parts of the image that slant rotation pushes
		// past its frame. The rectangle is centred, so the bottom strip reuses displayY as its
		// height and the right strip reuses displayX as its width.
		gc.fillRect(0, 0, g_param.CANVAS_WIDTH(), g_canvas_displayY);
		gc.fillRect(0, g_canvas_displayY+g_canvas_displayHeight, g_param.CANVAS_WIDTH(), g_canvas_displayY);
		gc.fillRect(0, g_canvas_displayY, g_canvas_displayX, g_canvas_displayHeight);
		gc.fillRect(g_canvas_displayX+g_canvas_displayWidth, g_canvas_displayY, g_canvas_displayX, g_canvas_displayHeight);

		// An unselected page is only dimmed. It returns before the margins, split, grid and
		// tooltip are drawn, so the tooltip keeps its previous text.
		if(selected == false) {
			gc.setFill(Color.rgb(128,128,128,0.5));
			gc.fillRect(g_canvas_displayX, g_canvas_displayY, g_canvas_displayWidth, g_canvas_displayHeight);
			return;
		}

		//Adjust
		CalcTrimCoordinate((double)g_imageRealWidth,(double)g_imageRealHeight);

		gc.setFill(Color.rgb(60,60,200,0.7));
		//top
		gc.fillRect(g_canvas_displayX, g_canvas_displayY, g_canvas_displayWidth, (double)(calculator.dmarginTop()*g_canvas_imageScale*g_imageRealScale));
		//bottom
		gc.fillRect(g_canvas_displayX, g_canvas_displayY+g_canvas_displayHeight-(double)(calculator.dmarginBottom()*g_canvas_imageScale*g_imageRealScale), g_canvas_displayWidth
				 , (double)(calculator.dmarginBottom()*g_canvas_imageScale*g_imageRealScale));
		//left
		gc.fillRect(g_canvas_displayX, g_canvas_displayY, (double)(calculator.dmarginLeft()*g_canvas_imageScale*g_imageRealScale), g_canvas_displayHeight);
		//right
		gc.fillRect(g_canvas_displayX+g_canvas_displayWidth-(double)(calculator.dmarginRight()*g_canvas_imageScale*g_imageRealScale), g_canvas_displayY, (double)(calculator.dmarginRight()*g_canvas_imageScale*g_imageRealScale), g_canvas_displayHeight);

		//parameter
		double dbSplitX = 0;
		double dbSplitY = 0;

		if(SPLIT_DO_TYPE0.isSelected()) {
			//center line
			if(SPLIT_DIREC_TYPE0.isSelected() || SPLIT_DIREC_TYPE1.isSelected()) {
				// The split position is measured from the canvas centre, which is also the image
				// centre because the image is centred. The offset moves it from there.
				dbSplitX = (Double)(g_param.CANVAS_WIDTH()/2.0 + calculator.dmarginCenterOffset() * g_canvas_imageScale*g_imageRealScale);
				double margin = (Double)(calculator.dmarginCenter() * g_canvas_imageScale*g_imageRealScale);
				gc.fillRect((dbSplitX-margin/2.0), g_canvas_displayY , margin, g_canvas_displayHeight);
			}
			if(SPLIT_DIREC_TYPE2.isSelected() || SPLIT_DIREC_TYPE3.isSelected()) {
				dbSplitY = (Double)(g_param.CANVAS_HEIGHT()/2.0 + calculator.dmarginCenterOffset() * g_canvas_imageScale*g_imageRealScale);
				double margin = (Double)(calculator.dmarginCenter() * g_canvas_imageScale*g_imageRealScale);
				gc.fillRect(g_canvas_displayX, (dbSplitY-margin/2.0), g_canvas_displayWidth, margin);
			}
		}

		gc.setStroke(Color.rgb(255,0,0,0.8));
		gc.setLineWidth(1.0);
		//center line		
		if(SPLIT_DO_TYPE0.isSelected()) {
			if(SPLIT_DIREC_TYPE0.isSelected() || SPLIT_DIREC_TYPE1.isSelected()) {
				gc.strokeLine(dbSplitX, g_canvas_displayY, dbSplitX, g_canvas_displayY+g_canvas_displayHeight);
			}
			if(SPLIT_DIREC_TYPE2.isSelected() || SPLIT_DIREC_TYPE3.isSelected()) {
				gc.strokeLine(g_canvas_displayX, dbSplitY, g_canvas_displayX+g_canvas_displayWidth, dbSplitY);
			}
		}
		//Grid Display
		if(GRID_DISPLAY.isSelected()) {
			gc.setStroke(Color.rgb(0,255,0,0.5));
			gc.setLineWidth(1.0);
			int pitch = ((Integer)(GRID_PITCH.getValueFactory().getValue())).intValue();
			int pitchRev = (int)(pitch * g_canvas_imageScale*g_imageRealScale);
			//a pitch below one pixel would never advance the loops
			if(pitchRev > 0) {
				//vertical left
				for(int ii = (int)(g_param.CANVAS_WIDTH()/2.0-pitchRev/2.0); ii > g_canvas_displayX;ii-= pitchRev) {
					gc.strokeLine(ii, g_canvas_displayY, ii, g_canvas_displayY+g_canvas_displayHeight);
				}
				//vertical right
				for(int ii = (int)(g_param.CANVAS_WIDTH()/2.0+pitchRev/2.0); ii < g_canvas_displayX+g_canvas_displayWidth;ii+= pitchRev) {
					gc.strokeLine(ii, g_canvas_displayY, ii, g_canvas_displayY+g_canvas_displayHeight);
				}
				//horizontal top
				for(int ii = (int)(g_param.CANVAS_HEIGHT()/2.0-pitchRev/2.0); ii > g_canvas_displayY;ii-= pitchRev) {
					gc.strokeLine(g_canvas_displayX, ii, g_canvas_displayX+g_canvas_displayWidth, ii);
				}
				//horizontal bottom
				for(int ii = (int)(g_param.CANVAS_HEIGHT()/2.0+pitchRev/2.0); ii < g_canvas_displayY+g_canvas_displayHeight;ii+= pitchRev) {
					gc.strokeLine(g_canvas_displayX, ii, g_canvas_displayX+g_canvas_displayWidth, ii);
				}
			}
		}

		//tooltip
		Tooltip tooltip = new Tooltip();
		if(calculator.CoordinateMsg() != null) {
			tooltip.setText(String.format("Input Image : (%.0fx%.0f) %s\n%s",g_imageRealWidth,g_imageRealHeight,g_param.IMAGE_TABLE_NOW().pixelFormat(),calculator.CoordinateMsg()));
		}else {
			tooltip.setText("Coordinate not yet calcurated.");
		}
		ImageNameLabel.setTooltip(tooltip);
	}

	/**
	 * setTransform replaces the current transform rather than adding to it. Callers must save
	 * before this call and restore afterwards.
	 */
	private void gcrotate(GraphicsContext gc, double angle, double centerX, double centerY) {

	    Rotate r = new Rotate(angle, centerX, centerY);
	    gc.setTransform(r.getMxx(), r.getMyx(), r.getMxy(), r.getMyy(), r.getTx(), r.getTy());

	}

	/**
	 * Draws the page, and its join partner if any, under one rotation about the image centre. That
	 * rotation is the slant correction plus any 90 or 180 degree pre-rotation.
	 */
	private void DrawImagesOnCanvas(GraphicsContext gc, double image10X, double image10Y, double image10Width, double image10Height){

		//更新された画像
		Image img;
		ImageManipulater imgman = new ImageManipulater();

		//回転角度
		double rotate = (Double)IMAGE_SLANT_CORRECT.getValueFactory().getValue();
		if(IMAGE_PREROTATE_DIR_TYPE1.isSelected()) {
			rotate += 90.0;
		}else if(IMAGE_PREROTATE_DIR_TYPE2.isSelected()) {
			rotate -= 90.0;
		}else if(IMAGE_PREROTATE_DIR_TYPE3.isSelected()) {
			rotate += 180.0;
		}
		
		
		//rotate
		gc.save(); // saves the current state on stack, including the current transform
		gcrotate(gc, rotate, image10X+image10Width/2.0, image10Y+image10Height/2.0);

	    gc.setFill(Color.rgb(255,255,255));
	    // White underlay inside the rotated frame, so transparent areas and join gaps do not show
	    // the back fill.
	    gc.fillRect(image10X, image10Y, image10Width, image10Height);

		/****************************************************
		Image Adjust
		****************************************************/
		img = g_param.IMAGE_NOW00();

		//Adjust
		double contrast = (Double)IMAGE_CONTRAST.getValueFactory().getValue();
		double brightness = (Double)IMAGE_BRIGHTNESS.getValueFactory().getValue();
		if(contrast!=0 || brightness!=0) {
			// The adjusted image is built once and then reused while the cached copy in g_param is
			// non-null. A new contrast or brightness value takes effect only after that cache is
			// cleared.
			if(g_param.IMAGE_NOW_ADJUSTED00() == null) {
				img = imgman.imageConvertContrast(img, contrast, brightness);
				g_param.SetIMAGE_NOW_ADJUSTED00(img);
			}
			img = g_param.IMAGE_NOW_ADJUSTED00();
		}

		//grayscale
		if(IMAGE_TO_GRAYSCALE.isSelected()) {
			// Grayscale is not cached and is recomputed on every redraw.
			img = imgman.imageConvertGrayscale(img);
		}
		
		double scale = g_canvas_imageScale;
		if(IMAGE_JOIN_DIR_TYPE1.isSelected() || IMAGE_JOIN_DIR_TYPE2.isSelected() || IMAGE_JOIN_DIR_TYPE3.isSelected() || IMAGE_JOIN_DIR_TYPE4.isSelected()){
			if(g_param.IMAGE_TABLE_INDEX() < g_param.imageTable().size()-1) {
				Image img2 = g_param.IMAGE_NOW01();	
				//Adjust
				if(contrast!=0 || brightness!=0) {
					if(g_param.IMAGE_NOW_ADJUSTED01() == null) {
						img2 = imgman.imageConvertContrast(img2, contrast, brightness);
						g_param.SetIMAGE_NOW_ADJUSTED01(img2);
					}
					img2 = g_param.IMAGE_NOW_ADJUSTED01();
				}
	
				//grayscale
				if(IMAGE_TO_GRAYSCALE.isSelected()) {
					img2 = imgman.imageConvertGrayscale(img2);
				}

				// Draw order decides overlap, and the image drawn second is on top. With override
				// set, the current page is drawn last.
				if(IMAGE_JOIN_OVERRIDE.isSelected()) {
					// JOINCALC offsets are in loaded image pixels, so only the canvas scale
					// applies.
					gc.drawImage(img2, image10X + (g_param.JOINCALC().newX1()*scale) ,image10Y + (g_param.JOINCALC().newY1()*scale),img2.getWidth()*scale,img2.getHeight()*scale);
					gc.drawImage(img, image10X + (g_param.JOINCALC().newX0()*scale) ,image10Y + (g_param.JOINCALC().newY0()*scale),img.getWidth()*scale,img.getHeight()*scale);
				}else {
					gc.drawImage(img, image10X + (g_param.JOINCALC().newX0()*scale) ,image10Y + (g_param.JOINCALC().newY0()*scale),img.getWidth()*scale,img.getHeight()*scale);
					gc.drawImage(img2, image10X + (g_param.JOINCALC().newX1()*scale) ,image10Y + (g_param.JOINCALC().newY1()*scale),img2.getWidth()*scale,img2.getHeight()*scale);
				}
			}else {
				gc.drawImage(img, image10X, image10Y, img.getWidth()*scale, img.getHeight()*scale);
			}
		}else {
			gc.drawImage(img, image10X, image10Y, img.getWidth()*scale, img.getHeight()*scale);
		}

		//End Rotate
		gc.restore(); // back to original state (before rotation)

	}

	/**
	 * Reads the split and margin controls into the calculator and runs it. Returns whether Adjust
	 * succeeded.
	 */
	private boolean CalcTrimCoordinate(double imageWidth, double imageHeight) {

		//enable
		boolean splitOn = true;
		// Splitting is on unless TYPE1 is selected.
		if(SPLIT_DO_TYPE1.isSelected()) splitOn = false;
		//direction
		int splitDir = 0;
		// If several of these were selected, the last matching check would win. With none
		// selected, direction 0 is used.
		if(SPLIT_DIREC_TYPE0.isSelected()) splitDir = 0;
		if(SPLIT_DIREC_TYPE1.isSelected()) splitDir = 1;
		if(SPLIT_DIREC_TYPE2.isSelected()) splitDir = 2;
		if(SPLIT_DIREC_TYPE3.isSelected()) splitDir = 3;
		//margin format
		int marginFormatType = 0;
		if(IMAGE_MARGIN_FORMAT_TYPE0.isSelected()) marginFormatType = 0;
		if(IMAGE_MARGIN_FORMAT_TYPE1.isSelected()) marginFormatType = 1;

		//param
		calculator.SetParam(null
				,(int)imageWidth	//imageWidth
		        ,(int)imageHeight	//imageHeight
		        ,splitOn			//bSplit
		        ,splitDir			//split_type
		        ,(Double)IMAGE_MARGIN_LEFT.getValueFactory().getValue()		//margin_left
		        ,(Double)IMAGE_MARGIN_RIGHT.getValueFactory().getValue()	//margin_right
		        ,(Double)IMAGE_MARGIN_TOP.getValueFactory().getValue()		//margin_top
		        ,(Double)IMAGE_MARGIN_BOTTOM.getValueFactory().getValue()	//margin_bottom
		        ,(Double)IMAGE_MARGIN_CENTER.getValueFactory().getValue()	//margin_center
		        ,(Double)IMAGE_MARGIN_COFFSET.getValueFactory().getValue()	//margin_center_offset
		        ,marginFormatType	//margin_format
		);

		boolean bOK = calculator.Adjust();
		if(bOK == true) {
			// The follow-up runs only when Adjust reports success.
			AdjustForCalcTrimCoordinate();
		}

		return(bOK);

	}

}
