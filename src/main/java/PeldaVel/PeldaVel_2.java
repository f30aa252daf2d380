/*
 * Starts the JavaFX application: it loads the saved parameters, prunes old work files, sizes the
 * main window from the parameters and shows the first page; on exit it writes the parameters back.
 * Pages are Parent nodes built with the shared parameter object and swapped into the single main
 * scene. Dialogs open in their own application-modal stages. The running instance sits in a static
 * field so other classes can reach these methods through getInstance.
 */
package PeldaVel;

import java.io.File;
import java.net.URL;

import javafx.application.Application;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

public class PeldaVel_2 extends Application {
	private static final boolean DEBUG = false;

    private static parameter g_param = null;
	private static PeldaVel_2 instance;
    private static Stage stage = null;
    private static Stage progressStage = null;	
	private static String[] mainargument;
	
	public static void main(String[] args) {
		// launch builds a separate instance of this class, so the raw arguments are kept in a
		// static field for start to read.
		mainargument = args;
        launch(args);
    }

    @Override
    public void start(Stage primaryStage) {
    	//----- 変数の初期化
		instance = this;
        stage = primaryStage;
        
        //----- パラメーター定義
        //---パラメータファイル読み込み
        g_param=new parameter(mainargument,true);
        
        //----- 作業用データ保存されたフォルダの整理
        deleteOldDataFiles();

        //----- プログラムの初期化
        primaryStage.setX(g_param.APP_POS_X());
		primaryStage.setY(g_param.APP_POS_Y());
        primaryStage.setWidth(g_param.APP_WIDTH());
        primaryStage.setHeight(g_param.APP_HEIGHT());
        primaryStage.setMinWidth(g_param.INI_APP_WIDTH());
        primaryStage.setMinHeight(g_param.INI_APP_HEIGHT());
        primaryStage.setResizable(true);
        
		//----- アイコン設定
		URL url_icon = PeldaVel_2.class.getResource("fxml/icon-peldavel.png");
		primaryStage.getIcons().add(new Image(url_icon.toString()));
		
		//----- 入力画面を選択
        SelectPage00();

		//----- アプリケーションウィンドウの表示
        stage.show();
    }

	@Override
	public void stop(){
		//---パラメータの保存
        g_param.writeParameterFile();

	}

	//アプリケーションのインスタンスを返すスタティックメソッド
	public static PeldaVel_2 getInstance() {
		return instance;
	}

    /**
     * シーンをルートレイアウトから置換するメソッド
     *
     * @param node
     */
    private void replaceSceneContent(Parent node) {
         // The first call creates a scene sized to the node; later calls only swap the root, so
         // the stage keeps its scene and current size.
         if (stage.getScene() == null) {
        	 //---まだルートノードが組み立てられていないので、新しく組み立てる
        	 Scene scene = new Scene(node);
        	 stage.setScene(scene);
       } else {
        	 //---ルートノードが組み立ててあるので、この時点では入れ替えのみ行う
             stage.getScene().setRoot(node);
        }
    }
    public void SelectPage00() {
    	stage.setTitle("PeldaVel");
    	replaceSceneContent(new pageController00(g_param,stage));
    }
    public void SelectPage01() {
    	stage.setTitle("PeldaVel");
    	replaceSceneContent(new pageController01(g_param,stage));
    }
    //-簡易メッセージ表示ダイアログ表示
    public void openMessageBox00(Window parent, String message){
        Stage dlog = new Stage();
        dlog.initModality(Modality.APPLICATION_MODAL);
        dlog.initOwner(parent);
        dlog.setWidth(400);
        dlog.setHeight(150);
        dlog.setTitle("Message");
    	pageControllerMsg00 dialog = new pageControllerMsg00(dlog,message);
        dlog.setScene(new Scene(dialog));
        // show returns at once rather than waiting for the dialog to close.
        dlog.show();
        } 
    //-画像プレビュー表示ダイアログ表示
    public void openImgPreview(Window parent){
        Stage dlog = new Stage();
        dlog.initModality(Modality.APPLICATION_MODAL);
        dlog.initOwner(parent);
        dlog.setTitle("Image preview");
    	pageControllerImgPreview dialog = new pageControllerImgPreview(g_param,dlog);
        dlog.setScene(new Scene(dialog));
        dlog.show();
        } 

	//-----その他の補助メソッド--
    private void deleteOldDataFiles(){
    	int savedays = g_param.DATAFILE_SAVE_MOMENT();
    	// Keeps the retention period between 1 and 365 days.
    	savedays = (savedays<=0)?1:savedays;
    	savedays = (savedays>365)?365:savedays;
    	// The 24L makes the product long arithmetic; 7 days gives a cutoff 604,800,000 ms before
    	// the start time.
    	final long fileSavephase=g_param.START_DATE_MSEC()-
    						(savedays*24L*60L*60L*1000L);
    	// "." is the process working directory, so only files directly in it are examined.
    	File inputdir = new File(".");
		File infiles[];

		try {
			// listFiles gives null when the directory cannot be read, and the exception that
			// follows is caught below.
			infiles = inputdir.listFiles();
			for (int loop=0;loop<infiles.length;loop++) {
				if ((
						(infiles[loop].getName().startsWith(g_param.INPUTPATH_FILEHEAD())==true)
				   	)
					&& (infiles[loop].lastModified()<fileSavephase)){
					infiles[loop].delete();
				}
			}
		} catch (Exception e) {
			System.out.printf ("ERROR:deleteOldDataFiles:%s\n", e.toString());
			e.printStackTrace();
		}
		
    }

}
