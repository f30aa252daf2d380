package PeldaVel;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/*
** 画面ページ。
** handle*** で始まるメソッドはコントロールにイベントが発生した時に呼び出されるメソッドです。
*/
public class pageControllerMsg00 extends AnchorPane implements Initializable, ILoadFxml {

    // FXMLで定義した widget に自動的に Bind されるメンバ変数
	@FXML
    AnchorPane rootpane;
	@FXML
    BorderPane border01;
    @FXML
    Button buttonAccept;
    @FXML
    TextArea messageBox;

    // クラス内共有変数
    Stage g_myStage = null;
    /**
     * Unlike the other pages these are instance fields, so each message window keeps its own stage
     * and text.
     */
    String g_message = null;
    
    /*
    ** constructor
    */
    public pageControllerMsg00(Stage x_myStage, String x_message){

    	// call constructer of super class
    	super();
    	
    	// set parameters to private variables
    	this.g_myStage = x_myStage;
    	// Both are set before loading because initialize() reads them. This page always loads the
    	// English layout, whatever the language.
    	this.g_message = x_message;
    	
    	// start Fxml
       	this.loadFxml( "fxml/peldavel_msg00_en.fxml" );
    }

    /*
    ** FXML loader 経由呼び出しパート。
    ** fxml ロード後、画面を表示する前に呼び出される。override してもよい。
    */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // window icon
        URL location = PeldaVel_2.class.getResource("fxml/icon-peldavel.png");
		// The icon is added to the stage passed in, so the caller's stage receives it.
		g_myStage.getIcons().add(new Image(location.toString()));

		// Assume full screen
        border01.prefWidthProperty().bind(rootpane.widthProperty());
        border01.prefHeightProperty().bind(rootpane.heightProperty());

        // Button styles
        buttonAccept.getStyleClass().add("buttonAction");

        // Message body
        if ( g_message != null  ) {
        	// A null message leaves the text the FXML defines.
        	messageBox.setText(g_message);
        }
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
}
