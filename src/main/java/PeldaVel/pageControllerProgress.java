package PeldaVel;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

/*
** 画面ページ。
** handle*** で始まるメソッドはコントロールにイベントが発生した時に呼び出されるメソッドです。
*/
public class pageControllerProgress extends AnchorPane implements Initializable, ILoadFxml {

    // FXMLで定義した widget に自動的に Bind されるメンバ変数
	@FXML
    AnchorPane rootpane;
	@FXML
    BorderPane border01;
	@FXML
	ProgressBar PROGRESSBAR01;
	@FXML
	Label PROGRESSLABEL01;
    @FXML
    Label TEXTAREA01;
    @FXML
    Label TEXTAREA02;
    @FXML
    Button buttonBreak;
    
    // クラス内共有変数
    private static parameter g_param;
    private static Stage g_myStage = null;
    /**
     * These are static, so each construction replaces the stage, task and parameters for every
     * instance. The task stored here is the one the break button cancels.
     */
    private static Task g_targetTask = null;
    private static String g_foldername = null;
    
    /*
    ** constructor
    */
    public pageControllerProgress(parameter x_param, Stage x_myStage, Task x_targetTask){

    	// call constructer of super class
    	super();
    	
    	// set parameters to private variables
    	g_param = x_param;
    	g_myStage = x_myStage;
    	g_targetTask = x_targetTask;
    	g_foldername = null;
    	
    	// start Fxml
    	if ( this.g_param.LANGUAGE().equals("ja") ) {
       		this.loadFxml( "fxml/peldavel_progress_ja.fxml" );
    	} else {
    		this.loadFxml( "fxml/peldavel_progress_en.fxml" );
    	}
    }

    /*
    ** constructor
    */
    public pageControllerProgress(parameter x_param, Stage x_myStage, Task x_targetTask, String x_foldername){

    	// call constructer of super class
    	super();
    	
    	// set parameters to private variables
    	g_param = x_param;
    	g_myStage = x_myStage;
    	g_targetTask = x_targetTask;
    	// Only this constructor sets the folder name shown in the first text line.
    	g_foldername = x_foldername;
    	
    	// start Fxml
    	if ( this.g_param.LANGUAGE().equals("ja") ) {
       		this.loadFxml( "fxml/peldavel_progress_ja.fxml" );
    	} else {
    		this.loadFxml( "fxml/peldavel_progress_en.fxml" );
    	}
    }

    /*
    ** FXML loader 経由呼び出しパート。
    ** fxml ロード後、画面を表示する前に呼び出される。override してもよい。
    */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // setup stage
        g_myStage.setWidth( 300.0 );
        g_myStage.setHeight( 220.0 );
        g_myStage.setMinWidth( 300.0 );
        g_myStage.setMinHeight( 220.0 );
		// The progress window has a fixed 300x220 size and cannot be resized.
		g_myStage.setResizable(false);

        // window icon
        URL location = PeldaVel_2.class.getResource("fxml/icon-peldavel.png");
		g_myStage.getIcons().add(new Image(location.toString()));

		// Assume full screen
        border01.prefWidthProperty().bind(rootpane.widthProperty());
        border01.prefHeightProperty().bind(rootpane.heightProperty());

        // Button styles
        buttonBreak.getStyleClass().add("buttonBreak");
        
        // set foldername if specified
        if ( g_foldername != null ) {
        	// Without a folder name the text from the FXML stays.
        	TEXTAREA01.setText( g_foldername );
        }

        // Save controller reference
    	g_param.SetPAGECONTROLLER_PROG( this );
    }

    /*
    ** FXMLファイルの event="#handle***" イベントハンドラパート
    */
    // 中断ボタン押下時処理
    @FXML
    protected void handleButtonBreak(){

    	// break task
    	g_targetTask.cancel();        		
    }
        
    /*
    ** クラス内で共有する public メソッド
    */ 
    public void setprogressmessage01( String progressMessage ) {

    	// show message
    	TEXTAREA01.setText( progressMessage );
    }

    /**
     * This replaces the second line's text instead of appending to it.
     */
    public void setprogressmessage02( String progressMessage ) {

    	// show message
    	TEXTAREA02.setText( progressMessage );
    }

    /**
     * Progress is expected in 0.0–1.0, and the percentage is truncated: 0.999 shows "99%".
     */
    public void setprogressbar( double progress ) {
    	
        // set progress value
    	PROGRESSBAR01.setProgress(progress);

		// display progress value
		PROGRESSLABEL01.setText( Integer.toString( (int)( progress * 100.0 ) ) + "%" );
    }
    
    /**
     * This shares the label with setprogressbar(). The text stays until the next progress update
     * overwrites it.
     */
    public void setprogresstext( String progressMessage ) {
    	
        // show progress text
    	PROGRESSLABEL01.setText( progressMessage );
    }
}
