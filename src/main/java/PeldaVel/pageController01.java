package PeldaVel;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

/*
** 画面ページ０１。
** handle*** で始まるメソッドはコントロールにイベントが発生した時に呼び出されるメソッドです。
*/
public class pageController01 extends AnchorPane implements Initializable, ILoadFxml {

    // FXMLで定義した widget に自動的に Bind されるメンバ変数
    @FXML
    AnchorPane rootpane;
    @FXML
    BorderPane border01;
    @FXML
    Label labelVersion;
    @FXML
    TextArea feedbackBox;
    @FXML
    TextArea errorBox;
    @FXML
    Label labelprogress;
    @FXML
    ProgressBar progress01;
    @FXML
    Button buttonBreak;
    @FXML
    Button buttonReturn;
    @FXML
    Button buttonExit;
    @FXML
    Hyperlink copyright;
    
    // クラス内共有変数
    private static parameter g_param;
    /**
     * These fields are static, so every new page01 instance replaces the parameter and stage that
     * all instances see.
     */
    private static Stage g_myStage = null;
    private static Thread thread = null;
 
    // Screen size listener
    ChangeListener<Number> stageSizeListener = (ov, oldVal, newVal) -> {
        // Runs on every width or height change of the stage, so items are resized live while
        // dragging.
        adjustScreenItems();
    };
    
    /*
    ** constructor
    */
    public pageController01(parameter x_param, Stage x_myStage){

    	// call constructer of super class
    	super();
    	
    	// set parameters to private variables
    	this.g_param = x_param;
    	// Both fields are set before the FXML is loaded because initialize(), which runs after
    	// loading, reads them.
    	this.g_myStage = x_myStage;
    	
    	// start Fxml
    	if ( this.g_param.LANGUAGE().equals("ja") ) {
       		// Only "ja" selects the Japanese layout; any other language value gets the English
       		// one.
       		this.loadFxml( "fxml/peldavel_page01_ja.fxml" );
    	} else {
    		this.loadFxml( "fxml/peldavel_page01_en.fxml" );
    	}
    }

    /*
    ** FXML loader 経由呼び出しパート。
    ** fxml ロード後、画面を表示する前に呼び出される。override してもよい。
    */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // Assume full screen
        border01.prefWidthProperty().bind(rootpane.widthProperty());
        border01.prefHeightProperty().bind(rootpane.heightProperty());

        // Button styles
        buttonBreak.getStyleClass().add("buttonBreak");
        buttonReturn.getStyleClass().add("buttonAction");
        buttonExit.getStyleClass().add("buttonAction");

        // Set version string
        labelVersion.setText(g_param.VERSION_STRING());
       
        // Save controller reference
    	g_param.SetPAGECONTROLLER( this );
        
        // enable/Disable buttons
        buttonBreak.setDisable(false);
        // While the core runs only the break button is usable; changebtnClose() swaps this state
        // when processing ends.
        buttonReturn.setDisable(true);
        buttonExit.setDisable(true);

        // adjust screen items
        adjustScreenItems();
        
        // setup screen size change listener
		g_myStage.widthProperty().addListener(stageSizeListener);
		g_myStage.heightProperty().addListener(stageSizeListener);

        // call core action
   		ImagePageSplittercore actionthread = new ImagePageSplittercore(g_param);
    	// The core runs on its own thread so the FX thread keeps handling events. It starts last,
    	// after the controller reference, buttons and sizes are set up.
    	thread = new Thread(actionthread);
    	thread.start();
    }
    
	private void adjustScreenItems() {
		
		// set current screen size to global variables
        g_param.SetAPP_WIDTH(g_myStage.getWidth());
        g_param.SetAPP_HEIGHT(g_myStage.getHeight());

		// calcrate screen ratio
        double ratio_w = g_myStage.getWidth() / g_param.INI_APP_WIDTH();
        double ratio_h = g_myStage.getHeight() / g_param.INI_APP_HEIGHT();
        
        // adjust progressbar
        double width = 640.0;
        // 640 is the width at the initial window size and scales linearly. A window 1.5 times the
        // initial width gives 960.
        width *= ratio_w;
        progress01.setPrefWidth(width);

        // adjust feedbackBox
        width = 640.0;
        width *= ratio_w;
        feedbackBox.setPrefWidth(width);
        
        // adjust errorBox
        width = 640.0;
        width *= ratio_w;
        errorBox.setPrefWidth(width);
        
        // Extra height is split 69% to the feedback box and 31% to the error box, and the shares
        // add up to the whole delta. With 100 px over the initial height the boxes get 269 and
        // 121. A smaller window makes delta negative and shrinks both.
        double delta = g_myStage.getHeight() - g_param.INI_APP_HEIGHT();
        feedbackBox.setPrefHeight( 200.0 + ( delta * 0.69 ) );
        errorBox.setPrefHeight( 90.0 + ( delta * 0.31 ) );
	}
	
    /*
    ** FXMLファイルの event="#handle***" イベントハンドラパート
    */
    // 戻るボタン押下時処理
    @FXML
    protected void handleButtonReturn(){

    	// remove page controller reference and screen size listener
    	g_param.SetPAGECONTROLLER(null);
    	g_myStage.widthProperty().removeListener(stageSizeListener);
    	g_myStage.heightProperty().removeListener(stageSizeListener);

    	// Call main app
        PeldaVel_2.getInstance().SelectPage00();
    }
        
    // 終了ボタン押下時処理
    @FXML
    protected void handleButtonExit(){

    	// exec exit
    	Platform.exit();
    }
        
    // キャンセルボタン押下時処理
    @FXML
    protected void handleButtonBreak(){

    	// dialog setting
    	Alert confirm = new Alert(Alert.AlertType.CONFIRMATION);
        // Both strings go through g_param.lang() so the dialog follows the current language.
        confirm.setTitle(g_param.lang("選択"));
        confirm.setHeaderText(null);
        confirm.setContentText(g_param.lang("処理を中断します。"));
        
        // window icon
        URL location = PeldaVel_2.class.getResource("fxml/icon-peldavel.png");
        // The icon is set on the dialog's own window, which does not take the main stage's icons.
        Stage stage = (Stage)confirm.getDialogPane().getScene().getWindow();
        stage.getIcons().add(new Image(location.toString()));
        
        // wait user answer
        ButtonType result = confirm.showAndWait().get();
        // Any answer other than OK, including closing the dialog, leaves the core thread running.
        // OK only interrupts it, so the core has to check its interrupt status to stop.
        if (result != ButtonType.OK) {

        	// User answered "Cancel"
            return;
        }
    	
        // User answered "OK"

    	// interrupt the core thread
    	thread.interrupt();
    }
        
    // copyright押下時処理
    @FXML
    protected void openURLcopyright(){

    	// get localized URL
    	String url = "https://www.splitter-home.example/";
    	// Any language other than "ja" gets the English page.
    	if ( ! g_param.LANGUAGE().equals("ja") ) {
    		url = "https://www.splitter-home.example/indexe.htm";
    	}

    	// open web browser for the copyright page
   		OpenURL openURL = new OpenURL(null,url);
    	openURL.Do();
    }
       
    /*
    ** クラス内で共有する public メソッド
    */ 
    public void feedback( String message ) {
    	
    	// forward strings
    	feedbackBox.appendText(message);
    }
        
    /**
     * Text is appended as given, so callers add their own line breaks.
     */
    public void errormsg( String message ) {
    	
    	// forward strings
    	errorBox.appendText(message);
    }

    /**
     * Progress is expected in 0.0–1.0, and the percentage is truncated, not rounded: 0.456 shows
     * "45%".
     */
    public void setprogressbar( double progress ) {
    	
        // set progress value
        progress01.setProgress(progress);

		// display progress value
		labelprogress.setText( Integer.toString( (int)( progress * 100.0 ) ) + "%" );
    }
    
    /**
     * This is the reverse of the button state set in initialize().
     */
    public void changebtnClose() {
    	
        // disable break button, enable return and exit buttons
        buttonBreak.setDisable(true);
        buttonReturn.setDisable(false);
        buttonExit.setDisable(false);
    }

    /*
    ** 汎用メッセージボックス表示
    */
    public void errmsgbox( String message ) {

    	// dialog setting
    	Alert error = new Alert(Alert.AlertType.ERROR);
        // showAndWait() blocks the caller until the user closes the dialog.
        error.setTitle(g_param.lang("エラー"));
        error.setHeaderText(null);
        error.setContentText(message);
        
        // wait user answer
        error.showAndWait();
    }    
    
}
