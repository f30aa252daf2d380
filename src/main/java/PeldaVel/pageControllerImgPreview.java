/*
 * Shows a resizable window that draws the parameter object's current image scaled to fit and
 * centred on a canvas, or a grey canvas with "No Images" when there is none. The constructor
 * stores the parameter object and stage in static fields and loads a Japanese or English FXML
 * layout by LANGUAGE(). initialize then sizes the stage from the saved preview size, sizes the
 * canvas and draws once before attaching the resize listener. On each width or height change, the
 * listener saves the new window size back into the parameter object, resizes the canvas and
 * redraws. The accept button closes the window by firing a close request at the stage.
 */
package PeldaVel;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/*
** 画面ページ。
** handle*** で始まるメソッドはコントロールにイベントが発生した時に呼び出されるメソッドです。
*/
public class pageControllerImgPreview extends AnchorPane implements Initializable, ILoadFxml {

    // FXMLで定義した widget に自動的に Bind されるメンバ変数
	@FXML
    AnchorPane rootpane;
	@FXML
    BorderPane border01;
    @FXML
    Button buttonAccept;
    @FXML
    Canvas canvas;
    
    // クラス内共有変数
    private static double IMG_WIDTH = 370.0;
	/**
	 * Canvas size at the initial window size; the canvas grows or shrinks by the same pixel amount
	 * as the window.
	 */
	private static double IMG_HEIGHT = 370.0;
    
    private static parameter g_param;
    private static Stage g_myStage = null;
    /**
     * Shared by adjustScreenItems and drawImage, so adjustScreenItems must run first for the fill
     * and the scaling to use the current size.
     */
    private static double g_canvas_width = IMG_WIDTH;
    private static double g_canvas_height = IMG_HEIGHT;
 
    // Screen size listener
    ChangeListener<Number> stageSizeListener = (ov, oldVal, newVal) -> {
        // The resize runs before the redraw so that drawImage fills and centres using the new
        // canvas dimensions.
        adjustScreenItems();
        drawImage();
    };
    
    /*
    ** constructor
    */
    public pageControllerImgPreview(parameter x_param, Stage x_myStage){

    	// call constructer of super class
    	super();
    	
    	// set parameters to private variables
    	this.g_param = x_param;
    	// Static, so each new preview replaces the stage and parameters used by every instance.
    	this.g_myStage = x_myStage;
    	
    	// start Fxml
    	if ( this.g_param.LANGUAGE().equals("ja") ) {
       		this.loadFxml( "fxml/peldavel_imgpreview_ja.fxml" );
    	} else {
    		this.loadFxml( "fxml/peldavel_imgpreview_en.fxml" );
    	}
    }

    /*
    ** FXML loader 経由呼び出しパート。
    ** fxml ロード後、画面を表示する前に呼び出される。override してもよい。
    */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // setup stage
        g_myStage.setWidth(g_param.W_PREV_WIN());
        // Restores the last saved preview size, with the minimum set to the initial size so the
        // window delta in adjustScreenItems stays at or above zero while that minimum holds.
        g_myStage.setHeight(g_param.H_PREV_WIN());
        g_myStage.setMinWidth(g_param.INI_W_PREV_WIN());
        g_myStage.setMinHeight(g_param.INI_H_PREV_WIN());
		g_myStage.setResizable(true);

        // window icon
        URL location = PeldaVel_2.class.getResource("fxml/icon-peldavel.png");
		g_myStage.getIcons().add(new Image(location.toString()));

		// Assume full screen
        border01.prefWidthProperty().bind(rootpane.widthProperty());
        border01.prefHeightProperty().bind(rootpane.heightProperty());

        // Button styles
        buttonAccept.getStyleClass().add("buttonAction");

        // adjust screen items
        adjustScreenItems();
        
        // draw the previewed image on the canvas
        drawImage();
        
        // setup screen size change listener
		g_myStage.widthProperty().addListener(stageSizeListener);
		g_myStage.heightProperty().addListener(stageSizeListener);
    }
    
	private void adjustScreenItems() {
		
		// set screen parameters
		g_param.SetW_PREV_WIN(g_myStage.getWidth());
		g_param.SetH_PREV_WIN(g_myStage.getHeight());
        // Example: with an initial width of 400 and a window of 500, the canvas width is 370 + 100
        // = 470.
        g_canvas_width = IMG_WIDTH + (g_myStage.getWidth() - g_param.INI_W_PREV_WIN());
        g_canvas_height = IMG_HEIGHT + (g_myStage.getHeight() - g_param.INI_H_PREV_WIN());

        // adjust canvas size
        canvas.setWidth(g_canvas_width);
        canvas.setHeight(g_canvas_height);
	}
	
    /*
    ** FXMLファイルの event="#handle***" イベントハンドラパート
    */
    // 閉じるボタン押下時処理
    @FXML
    protected void handleButtonAccept(){

    	// close this window
    	g_myStage.fireEvent( new WindowEvent( g_myStage, WindowEvent.WINDOW_CLOSE_REQUEST ) );
    }
        
    /*
    ** クラス内で共有する private メソッド
    */ 
    private void drawImage() {

    	// initialize canvas
    	GraphicsContext gc = canvas.getGraphicsContext2D();
    	// Repaints the whole canvas grey on each draw, covering whatever the previous, differently
    	// sized image left behind.
    	gc.setFill(Color.rgb( 128, 128, 128 ));
    	gc.fillRect( 0, 0, g_canvas_width, g_canvas_height );
    	
    	// check the image to draw
    	if ( g_param.IMAGE_NOW00() == null ) {
        	gc.setFont(Font.font(24));
        	gc.setFill(Color.rgb( 255, 255, 255 ));
        	gc.fillText( "No Images", 20.0, g_canvas_height / 2.0 );    		
    		return;
    	}
    	
    	double width = g_param.IMAGE_NOW00().getWidth();
    	double height = g_param.IMAGE_NOW00().getHeight();

        // calcrate screen ratio
        double ratio_w = g_canvas_width / width;
        double ratio_h = g_canvas_height / height;

        // The smaller ratio makes both sides fit. For a 470x370 canvas and a 940x370 image,
        // ratio_w is 0.5 and ratio_h is 1.0, so ratio is 0.5 and the image is drawn at 470x185.
        double ratio = ratio_w;
        if ( ratio_h < ratio_w ) {
        	
        	ratio = ratio_h;
        }
        
        double x = 0.0;
        double y = 0.0;
        
 		width *= ratio;
        height *= ratio;
        
        // Splits the leftover space evenly; in the 470x370 example, x = 0 and y = (370 - 185) / 2
        // = 92.5.
        x = (g_canvas_width - width) / 2.0;
        y = (g_canvas_height - height) / 2.0;
        
        // draw image centering
        gc.drawImage(g_param.IMAGE_NOW00(), x, y, width, height );
    }
}
