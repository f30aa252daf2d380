package PeldaVel;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Rectangle2D;
import javafx.scene.image.Image;
import javafx.stage.Screen;

/**
 * パラメーター読み込み・書き出し・保持クラス
 *
 */
public class parameter {

    /**
     * Static, so every instance shares these reader handles; readParameterFile opens all three and
     * closes them again before it returns.
     */
    static private FileInputStream fis;
    static private InputStreamReader isr;
    static private BufferedReader br;
    /**
     * Writer handles used only by writeParameterFile; like the readers they are static and shared
     * by all instances.
     */
    static private FileOutputStream fos;
    static private OutputStreamWriter osw;
    static private BufferedWriter bw;

    /**
     * 表示時の最大サイズ
     * これ以上の場合は縮小して表示(メモリ削減のため)
     */
    final private static double MAX_IMAGE_SIZE = 1600.0;

    //---- 起動時パラメータ

    /**
     * JavaFX起動 false=Swing起動
     */
    private boolean JAVAFX = true;

    /**
     * 起動時同時指定オプション
     */
    /** 入力フォルダ位置 */
    private String  ARGS_INPUT_BASEPATH = null;
    /** 出力フォルダ位置 */
    private String  ARGS_OUTPUT_BASEPATH = null;
    /** オプション：パラメータファイル */
    private String  ARGS_PARAM_FILE = null;

    //---- 基本パラメータ

    /** 入力フォルダ位置 */
    private String  INPUT_BASEPATH = "";
    /** 出力フォルダ位置 */
    private String  OUTPUT_BASEPATH = System.getProperty("user.home") + File.separator + "Documents" + File.separator + "PeldaVel_output";

    //---- 基本設定

    /** 表示メッセージ言語指定 */
    private String  LANGUAGE = "en";
    /** Internetバージョンチェックをするか？　true=する false=しない */
    private boolean IPARAM_CHECK = true;

    //---- 画像分割設定

    /** 画像分割する true=する false=しない */
    private boolean IMAGE_SPLIT_DO = true;
    /** 画像分割方向 0=左右 1=上下 2=左右逆 3=上下逆 */
    private int     IMAGE_SPLIT_DIR = 0;
    /** 分割事前画像回転 0=なし 1=90 2=180 3=270 */
    private int     IMAGE_PREROTATE_DIR = 0;
    /** 左余白サイズ */
    private double  IMAGE_MARGIN_LEFT = 0.0;
    /** 右余白サイズ */
    private double  IMAGE_MARGIN_RIGHT = 0.0;
    /** 上部余白サイズ */
    private double  IMAGE_MARGIN_TOP = 0.0;
    /** 下部余白サイズ */
    private double  IMAGE_MARGIN_BOTTOM = 0.0;
    /** 中央余白サイズ */
    private double  IMAGE_MARGIN_CENTER = 0.0;
    /** 中央線位置調整幅 */
    private double  IMAGE_MARGIN_COFFSET = 0.0;
    /** 余白サイズ指定書式 0=絶対指定 1=画像サイズからの%指定 */
    private int     IMAGE_MARGIN_FORMAT = 0;
    /** 全ページ合せてのページ位置 true=共通ページ位置 false=各ページ位置に分割 */
    private boolean IMAGE_SPLIT_COMMON = true;
    /** 画像斜め補正 度 (-20から+20度) */
    private double  IMAGE_SLANT_CORRECT = 0.0;
    /** 画像斜め補正 背景の色 true=白 false=黒 */
    private boolean IMAGE_SLANT_BGWHITE = true;
    /** 画像白黒変換 つね false=しない true=する */
    private boolean IMAGE_TO_GRAYSCALE = false;
    /** コントラスト (-255から+255) */
    private double  IMAGE_CONTRAST = 0.0;
    /** 明度 (-255から+255) */
    private double  IMAGE_BRIGHTNESS = 0.0;

    //---- 画像結合設定

    /** 画像結合方向 */
    private int     IMAGE_JOIN_DIR = 0;
    /** 相対位置オフセット */
    private int     IMAGE_JOIN_OFFSET = 0;
    /** 余白位置調整幅 */
    private int     IMAGE_JOIN_ADJUST = 0;
    /** 同方向は同じ余白探索、調整幅等の情報を使用する */
    private boolean IMAGE_JOIN_OVERRIDE = true;

    //---- その他の設定

    /** 画像回転 0=なし 1=90度 2=180度 3=270度 */
    private int     IMAGE_ROTATE_DIR = 0;
    /** 画像スケール 0=なし 1=2倍 2=４倍 */
    private int     IMAGE_SCALE_TYPE = 0;
    /** 画像スケールアルゴリズム  */
    private String  IMAGE_SCALE_ALGORITHM = "SCALE_AREA_AVERAGING";
    /** 画像スケールサイズ */
    private int     IMAGE_SCALE_SIZE = 100;
    /** 画像サイズ指定書式 0=絶対指定 1=画像サイズからの%指定 */
    private int     IMAGE_SCALE_FORMAT = 1;
    /** 画像サイズ方向 0=横 1=縦 */
    private int     IMAGE_SCALE_DIREC = 0;

    /** 出力画像のカラー設定  false=元画像設定（減色しない） true=24bit */
    private boolean IMAGE_COLOR_24BIT = false;
    /** スキップ画像も出力する true=する false=しない */
    private boolean COPY_NONSELECTED_IMAGES = true;
    /** folder毎にパラメーターをリセットする true=する false=しない */
    private boolean RESET_WHEN_OPENFOLDER = true;
    /** 斜め補正時未フルカラーなら24bitとして保存する */
    private boolean FORCE_FULLCOLOR_SLANT = true;

    /** ファイル出力形式 0=同じフォルダ 1=[各folder]+[連番] */
    private int     IMAGE_OUTFILE_TYPE = 0;
    /** ファイル名 */
    private String  IMAGE_OUTFILE_TEXT = "Page";
    /** ファイル連番 */
    private int     IMAGE_OUTFILE_NUMBER = 1;
    /** ファイル連番増分 */
    private int     IMAGE_OUTFILE_INC = 1;

    /** 修正位置表示ガイド グリッドを表示する */
    private boolean GRID_DISPLAY = false;
    /** グリッドピッチ */
    private int     GRID_PITCH  = 100;

    //---- ログ設定

    /** ログファイルを出力するかどうか true=する false=しない */
    private boolean LOGGER_FILEOUTPUT = false;
    /** ログファイル出力先フォルダ */
    private String  LOGGER_OUTPUTPATH = System.getProperty("user.home") + File.separator + "Documents";
    /** ログ出力レベル INFO以上が出力*/
    private String  LOGGER_LEVEL = "INFO";

    //---- アプリケーションウインドウのパラメータ

    /** ウインドウ表示位置X座標 */
    private double  APP_POS_X = 0.0;
    /** ウインドウ表示位置Y座標 */
    private double  APP_POS_Y = 0.0;
    /** ウインドウサイズX 横 */
    private double  APP_WIDTH = 0.0;
    /** ウインドウサイズY 縦 */
    private double  APP_HEIGHT = 0.0;

    /** 画像分割パラメータ展開状態 */
    private boolean TP_TRIM_EXPANDED = false;
    /** 画像補正パラメータ展開状態 */
    private boolean TP_CORRECT_EXPANDED = false;
    /** 画像結合パラメータ展開状態 */
    private boolean TP_JOIN_EXPANDED = false;

    /** バージョン文字列 バージョンアップ時にメンテナンスすること！ */
    private static final String VERSION_STRING = "Ver.1.0.7";

    /** メイン画面のtableViewテーブル本体 文字列上書き等のために直接保持 */
    static private ObservableList<ImagePageStructure> imageTable = FXCollections.observableArrayList();

    /** パラメータファイル名 */
    final private static String INI_FILENAME = "PeldaVel.ini";

    /** データファイルの頭文字列 */
    final private static String INPUTPATH_FILEHEAD = "dirinfo_";
    /** 画像スケールのリミットパーセンテージ */
    final private static int    IMAGE_SCALE_SIZE_LIMIT_PER = 400;
    /** 画像スケールのリミットサイズpixcel */
    final private static int    IMAGE_SCALE_SIZE_LIMIT_PIX = 4000;
    /** 画像余白の最大値パーセンテージ */
    final private static int    IMAGE_MARGIN_MAX_PER = 95;
    /** 画像余白の最大値pixcel */
    final private static int    IMAGE_MARGIN_MAX = 500;
    /** データファイルを保存する頻度枚数 */
    final private static int    DATAFILE_SAVE_MOMENT = 30;

    //---- 各種動的パラメーター 基本画像操作で必要なパラメーター

    /** 編集中のimageTableリストの配列位置 */
    private int         IMAGE_TABLE_INDEX = 0;
    /** 編集中のimageTableリスト情報 */
    private ImagePageStructure IMAGE_TABLE_NOW = null;

    /** 編集中の画像 */
    private Image      IMAGE_NOW00 = null;
    /**
     * Path of the file IMAGE_NOW00 was loaded from; SetIMAGE_TABLE_INDEX compares it with the
     * selected row's path to skip reloading when the same file is chosen again.
     */
    private String     IMAGE_NOW00_FILEPATH = null;
    /** 編集中の次画像 (IMAGE_JOIN_DIR != 0の場合) */
    private Image      IMAGE_NOW01 = null;
    /**
     * Path of the file behind IMAGE_NOW01; plays the same cache-key role for the join partner
     * image that IMAGE_NOW00_FILEPATH plays for the main image.
     */
    private String     IMAGE_NOW01_FILEPATH = null;

    /** 編集状態の画像 */
    private Image      IMAGE_NOW_ADJUSTED00 = null;
    /** 編集状態の次画像 (IMAGE_JOIN_DIR != 0の場合) */
    private Image      IMAGE_NOW_ADJUSTED01 = null;


    /** 画像結合部分の計算本体 */
    private CalcImageJoin  JOINCALC = new CalcImageJoin();

    /** 画像の表示コントロールで表示する画像の実イメージに対する縮小率(1.0が等倍) */
    private double      g_imageScale = 1.0;

    /** ログ */
    private Logger        LOGGER = null;
    /** ログファイルハンドラ */
    private FileHandler   LOGGER_FILEHANDLER = null;
    /** メッセージリソース 日本語以外 */
    private languageResource_en LANG = null;

    /** メイン画面のコントローラークラスのポインター */
    private pageController01 PAGECONTROLLER = null;
    /** 処理中のプログレス画面表示コントローラークラス */
    private pageControllerProgress PAGECONTROLLER_PROG = null;

    //---- その他 クラス内補助変数

    /** 処理開始時刻保存 */
    private Date    START_DATE = null;
    /** 処理開始時刻の文字列 */
    private String  START_DATE_STRING = "";
    /** 処理開始時刻の文字列 ファイル名用 */
    private String  START_DATE_STRING_FILENAME = "";
    /** 処理終了時刻保存 */
    private Date    END_DATE = null;
    /** 処理終了時刻の文字列 */
    private String  END_DATE_STRING = "";
    /** 処理時間の文字列 */
    private String  DURATIONTIME_STRING = "";

    /** アプリケーションウインドウの初期幅 */
    final private static double INI_APP_WIDTH = 920.0;
    /** アプリケーションウインドウの初期高さ */
    final private static double INI_APP_HEIGHT = 680.0;

    //---- 動的変数

    //----------------------------
    //-- 中央ペインの画像表示キャンバスのサイズ

    /** 画像表示エリアのスクロールペインの横幅 */
    private static final double INI_SCROLL_WIDTH = 400.0;
    /**
     * Starts at the fixed initial width; SetSCROLL_WIDTH changes it later, while
     * INI_SCROLL_WIDTH() keeps returning the starting value.
     */
    private double SCROLL_WIDTH  = INI_SCROLL_WIDTH;
    /** 画像表示エリアのスクロールペインの縦幅 */
    private static final double INI_SCROLL_HEIGHT = 300.0;
    /**
     * Current scroll pane height, initialised from INI_SCROLL_HEIGHT and updated through
     * SetSCROLL_HEIGHT.
     */
    private double SCROLL_HEIGHT = INI_SCROLL_HEIGHT;
    /** 画像エリアのスケール率 縮小して表示の場合は１以下 */
    private double CANVAS_SCALE = 1.0;

    /** 画像表示エリアのキャンバスの横幅 */
    private double INI_CANVAS_WIDTH = 398;
    /**
     * Takes the value INI_CANVAS_WIDTH has when the object is built (398); a later
     * SetINI_CANVAS_WIDTH changes the initial value but does not touch this field.
     */
    private double CANVAS_WIDTH  = INI_CANVAS_WIDTH;
    /** 画像表示エリアのキャンバスの縦幅 */
    private double INI_CANVAS_HEIGHT = 298;
    /**
     * Initialised from INI_CANVAS_HEIGHT at construction (298); unlike the scroll sizes, both the
     * initial and the current canvas heights can be changed through setters.
     */
    private double CANVAS_HEIGHT = INI_CANVAS_HEIGHT;


    //----------------------------
    //-- 中央ペインの画像ファイル名エリア

    /** 画像ファイル名表示エリアの横幅 スクロール時（複写ないよう）初期値 */
    private static final double INI_FOLDER_NAME_WIDTH = 400.0;
    /**
     * Current folder-name area width, starting from its fixed initial value and changed through
     * SetFOLDER_NAME_WIDTH.
     */
    private double FOLDER_NAME_WIDTH = INI_FOLDER_NAME_WIDTH;
    /** 画像ファイル名表示エリアのファイル名の横幅 スクロール時（複写ないよう）初期値 */
    private static final double INI_ImageNameLabel_WIDTH = 304.0;
    /**
     * Current file-name label width, starting from INI_ImageNameLabel_WIDTH and changed through
     * SetImageNameLabel_WIDTH.
     */
    private double ImageNameLabel_WIDTH = INI_ImageNameLabel_WIDTH;

    //----------------------------
    //-- 画像プレビューウインドウの表示領域サイズ

    /** 画像プレビューウインドウの横幅 */
    private static final double INI_W_PREV_WIN = 400.0;
    /**
     * Current preview window width, starting from INI_W_PREV_WIN; the getter pair lets callers
     * return to the starting size.
     */
    private double W_PREV_WIN = INI_W_PREV_WIN;
    /** 画像プレビューウインドウの縦幅 */
    private static final double INI_H_PREV_WIN = 450.0;
    /**
     * Current preview window height, starting from INI_H_PREV_WIN and changed through
     * SetH_PREV_WIN.
     */
    private double H_PREV_WIN = INI_H_PREV_WIN;

    //----------------------------
    //-- Internet上のバージョンチェック関連変数

    /** Internetバージョンチェック実行クラスのポインター */
    private static parameter_i iparam = null;
    /** iniファイルが無く、バージョンチェック画面を表示する */
    private boolean IPARAM_FIRST = true;
    /** 新バージョンあり */
    private boolean IPARAM_NEWVER = false;
    /** Internet上のバージョンチェックurl指定 */
    static final private String IPARAM_URL = "https://www.update-check.example/ipod/book/PeldaVel_version.htm";

    /**
     * Constructor
     * パラメータ無指定
     * @param imjavaFx true=JavaFX false=Swing
     */
    public parameter(boolean imjavaFx){

        // Must be set before initWindowPos, which queries the JavaFX screen only when this flag is
        // true.
        JAVAFX = imjavaFx;

        // Stamps the processing start and clears END_DATE, so later duration queries measure from
        // object creation.
        starttime();

        // Sets centred default geometry first, so a parameter file without window keys still
        // leaves usable values.
        initWindowPos();

        //jvm言語からデフォルト言語を決定
        LANGUAGE = Locale.getDefault().getLanguage();
        //メッセージリソースロード
        LANG = new languageResource_en();

        //パラメータファイルチェック
        if(new File(INI_FILENAME).exists()){
            // The fixed name is relative, so it resolves against the process working directory.
            readParameterFile(INI_FILENAME);
        }

        // Runs after the file load so that an IPARAM_CHECK of false stored in the file suppresses
        // the version check.
        readInternetParam();

    }

    /**
     * Constructor
     * オプション指定あり
     * @param args 起動時のパラメータ
     * @param imjavaFx true=JavaFX false=Swing
     */
    public parameter(String[] args, boolean imjavaFx){

        // Same start-up sequence as the other constructor; JAVAFX must again be known before
        // initWindowPos runs.
        JAVAFX = imjavaFx;

        // Starts the processing clock before any file or argument work.
        starttime();

        // Default centred geometry, possibly overwritten by the parameter file read below.
        initWindowPos();

        //jvm言語からデフォルト言語を決定
        LANGUAGE = Locale.getDefault().getLanguage();
        //メッセージリソースロード
        LANG = new languageResource_en();

        //起動時指定オプションの解析
        for(int m=0; m<args.length;){
            // Options match by case-insensitive prefix, so "-i", "-I" and "-input" all select the
            // input path; for args {"-o","out","-i","in"} m goes 0 to 2 to 4 and both paths are
            // set.
            if(args[m].toLowerCase().startsWith("-i")){
                // A flag with no following value leaves its field null and is stepped over by one.
                if(m + 1 < args.length){
                    // Only stored here; it overrides INPUT_BASEPATH after the parameter file is
                    // read.
                    ARGS_INPUT_BASEPATH = args[m+1];
                    m = m + 2;
                } else {
                    // m was the last index, so stepping by one ends the loop.
                    m = m + 1;
                }
            } else if(args[m].toLowerCase().startsWith("-o")){
                // Same value check as for -i: the output path needs a following argument.
                if(m + 1 < args.length){
                    // Kept separately so it can override the file's OUTPUT_BASEPATH later.
                    ARGS_OUTPUT_BASEPATH = args[m+1];
                    m = m + 2;
                } else {
                    // Trailing -o without a value; the loop ends here.
                    m = m + 1;
                }
            } else if(args[m].toLowerCase().startsWith("-p")){
                // The -p value names an alternative parameter file, used only when the default
                // file is absent.
                if(m + 1 < args.length){
                    // Not read yet; the file choice below depends on whether the default file
                    // exists.
                    ARGS_PARAM_FILE = args[m+1];
                    m = m + 2;
                } else {
                    // Trailing -p without a value; ARGS_PARAM_FILE stays null.
                    m = m + 1;
                }
            } else {
                // Any other token is ignored, one argument at a time.
                m = m + 1;
            }
        }

        //パラメータファイルロード
        if(new File(INI_FILENAME).exists()){
            // The default file in the working directory takes precedence; a file given with -p is
            // read only when the default one does not exist.
            readParameterFile(INI_FILENAME);
        } else {
            if(ARGS_PARAM_FILE != null){
                // readParameterFile returns without change for a null path, the text "none" or a
                // missing file.
                readParameterFile(ARGS_PARAM_FILE);
            }
        }
        //起動時指定オプションでパラメータファイルの値を上書きする
        if(ARGS_INPUT_BASEPATH != null){
            // Applied after the file load, so a command-line path wins over the file's
            // INPUT_BASEPATH.
            INPUT_BASEPATH  = ARGS_INPUT_BASEPATH;
        }
        // Same override order for the output path: file first, then the -o value.
        if(ARGS_OUTPUT_BASEPATH != null){
            // Replaces the default or file value with the command-line path.
            OUTPUT_BASEPATH = ARGS_OUTPUT_BASEPATH;
        }

        // The version check uses the IPARAM_CHECK value after both the file and the options have
        // been applied.
        readInternetParam();

    }

    /**
     * ウインドウ表示位置を初期化
     * 画面度の中心位置に初期表示する
     */
    private void initWindowPos(){

        // In Swing mode no screen is queried and the window fields keep whatever values they
        // already hold.
        if(JAVAFX){
            // Default size 920 x 680 is set first because the centring below depends on it.
            APP_WIDTH  = INI_APP_WIDTH;
            // Height default used by the vertical placement below.
            APP_HEIGHT = INI_APP_HEIGHT;

            // Visual bounds exclude areas such as task bars, so the window is placed within the
            // usable region.
            Rectangle2D screenBounds = Screen.getPrimary().getVisualBounds();
            // Horizontal centring: on a 1920-wide area, (1920 - 920) / 2 = 500.
            APP_POS_X = (screenBounds.getWidth() - APP_WIDTH) / 2.0;
            // Dividing by 3 puts the window above the vertical centre: on a 1080-high area, (1080
            // - 680) / 3 = 133.33.
            APP_POS_Y = (screenBounds.getHeight() - APP_HEIGHT) / 3.0;
            // A screen narrower than the default window gives a negative offset, which is clamped
            // to the left edge.
            if(APP_POS_X < 0.0){
                APP_POS_X = 0.0;
            }
            // Same clamp for a screen shorter than the default height.
            if(APP_POS_Y < 0.0){
                APP_POS_Y = 0.0;
            }
        }

    }

    /**
     * ウインドウ表示位置を調整
     * ウインドウ位置が画面外の場合や小さすぎる場合初期化する
     */
    private void adjustWindowPos(){

        // Corrects geometry loaded from the parameter file; with JAVAFX false the values are left
        // as read.
        if(JAVAFX){
            // A stored width below the default is raised to the default 920.
            if(APP_WIDTH < INI_APP_WIDTH){
                APP_WIDTH  = INI_APP_WIDTH;
            }
            // A stored height below the default is raised to 680.
            if(APP_HEIGHT < INI_APP_HEIGHT){
                APP_HEIGHT = INI_APP_HEIGHT;
            }
            // Negative positions, including the -1.0 getDouble returns for unreadable numbers, are
            // clamped to 0.
            if(APP_POS_X < 0.0){
                APP_POS_X = 0.0;
            }
            // Same clamp for the vertical position.
            if(APP_POS_Y < 0.0){
                APP_POS_Y = 0.0;
            }

            // Compared against the current primary screen, so geometry saved on a larger display
            // is corrected here.
            Rectangle2D screenBounds = Screen.getPrimary().getVisualBounds();
            // A window reaching the right edge is reset to centred defaults: x 1200 with width 920
            // gives 2120, which is at least 1920, so it resets.
            if(APP_POS_X + APP_WIDTH >= screenBounds.getWidth()){
                initWindowPos();
            }
            // Checked after a possible horizontal reset; initWindowPos also restores the default
            // height, so the reset values are tested here.
            if(APP_POS_Y + APP_HEIGHT >= screenBounds.getHeight()){
                initWindowPos();
            }
        }

    }

    /**
     * 各画面で設定変更可能なユーザパラメーターを初期設定に戻す
     * (画像情報やプロセスパラメータは変更しない)
     */
    public void resetUserParameter(){

        //画像分割設定
        IMAGE_SPLIT_DO           = true;
        // Each value repeats the field's initialiser; a changed default has to be edited in both
        // places; paths, language, IPARAM_CHECK and panel states are not touched.
        IMAGE_SPLIT_DIR          = 0;
        IMAGE_PREROTATE_DIR      = 0;
        IMAGE_MARGIN_LEFT        = 0.0;
        IMAGE_MARGIN_RIGHT       = 0.0;
        IMAGE_MARGIN_TOP         = 0.0;
        IMAGE_MARGIN_BOTTOM      = 0.0;
        IMAGE_MARGIN_CENTER      = 0.0;
        IMAGE_MARGIN_COFFSET     = 0.0;
        IMAGE_MARGIN_FORMAT      = 0;
        IMAGE_SPLIT_COMMON       = true;
        IMAGE_SLANT_CORRECT      = 0.0;
        IMAGE_SLANT_BGWHITE      = true;
        IMAGE_TO_GRAYSCALE       = false;
        IMAGE_CONTRAST           = 0.0;
        IMAGE_BRIGHTNESS         = 0.0;

        //画像結合設定
        IMAGE_JOIN_DIR           = 0;
        // Join settings go back to no join (direction 0) with zero offset and adjustment.
        IMAGE_JOIN_OFFSET        = 0;
        IMAGE_JOIN_ADJUST        = 0;
        IMAGE_JOIN_OVERRIDE      = true;

        //その他設定
        IMAGE_ROTATE_DIR         = 0;
        IMAGE_SCALE_TYPE         = 0;
        // The algorithm is kept by name as text, matching the field's initial value.
        IMAGE_SCALE_ALGORITHM    = "SCALE_AREA_AVERAGING";
        IMAGE_SCALE_SIZE         = 100;
        // Format 1 means the size of 100 is a percentage, so the reset means unscaled output size.
        IMAGE_SCALE_FORMAT       = 1;
        IMAGE_SCALE_DIREC        = 0;

        IMAGE_COLOR_24BIT        = false;
        COPY_NONSELECTED_IMAGES  = true;
        RESET_WHEN_OPENFOLDER    = true;
        FORCE_FULLCOLOR_SLANT    = true;

        // Output naming returns to "Page" numbered from 1 in steps of 1.
        IMAGE_OUTFILE_TYPE       = 0;
        IMAGE_OUTFILE_TEXT       = "Page";
        IMAGE_OUTFILE_NUMBER     = 1;
        IMAGE_OUTFILE_INC        = 1;

        GRID_DISPLAY             = false;
        GRID_PITCH               = 100;

        //ログ設定
        LOGGER_FILEOUTPUT        = false;
        // The default log folder is rebuilt from the user.home system property at reset time.
        LOGGER_OUTPUTPATH        = System.getProperty("user.home") + File.separator + "Documents";
        LOGGER_LEVEL             = "INFO";

        // Also restores the default window size and centred position (JavaFX mode only).
        initWindowPos();

    }


    /**
     * パラメータファイル読み込み
     * @param filepath パラメータファイルパス
     */
    public void readParameterFile(String filepath){

        // Null, "none" and a missing file all return without changing any parameter.
        if(filepath == null){
            return;
        }
        // The literal "none" is handled the same as no file.
        if(filepath.equals("none")){
            return;
        }
        // Existence is checked first, so the usual no-file case prints no error.
        if(!new File(filepath).exists()){
            return;
        }

        // The file is read as UTF-8 regardless of the platform default charset.
        try {
            fis = new FileInputStream(filepath);
            isr = new InputStreamReader(fis, "UTF-8");
            br = new BufferedReader(isr);
        } catch(Exception e) {
            // An open failure is only printed; the method carries on to the read step.
            System.out.printf("ERROR:parameter open file:%s\n", e.toString());
            e.printStackTrace();
        }
        // Read loop: one "KEY value" pair per line, matched against the known keys below.
        try {
            // BufferedReader strips the line terminator, so values carry no trailing CR or LF.
            String line = br.readLine();
            // Scratch holder for parsed ints; each key's range check decides whether it is kept.
            int mem = 0;
            // A null line marks end of file.
            while(line != null){
                // Splits on the first run of tabs or spaces with a limit of 2, so the value keeps
                // its inner spaces: "INPUT_BASEPATH\tC:\\My Books" yields the value "C:\\My
                // Books".
                String a[] = line.split("[\t ]+", 2);
                // Blank lines and single words, such as the "//-----" separator lines, have no
                // second field and are skipped.
                if(a.length < 2){
                    // Every skip path reads the next line before continue; without it the loop
                    // would repeat on the same line.
                    line = br.readLine();
                    continue;
                }

                //コメントはスキップ
                if(a[0].startsWith("//")){
                    // Advances past the comment line before continuing.
                    line = br.readLine();
                    continue;
                }

                //------------------------------------------------
                //-- 基本パラメータ
                if(a[0].equals("INPUT_BASEPATH")){
                    // Paths are taken verbatim with no check that the folder exists.
                    INPUT_BASEPATH  = a[1];
                }
                // Output path from the file; a later -o option can still override it.
                if(a[0].equals("OUTPUT_BASEPATH")){
                    // Stored verbatim, like the input path.
                    OUTPUT_BASEPATH = a[1];
                }

                //------------------------------------------------
                //-- 基本設定
                if(a[0].equals("LANGUAGE")){
                    // Any value starting with "ja" in any case selects Japanese; every other value
                    // becomes "en", so the file can choose only these two.
                    if(a[1].toLowerCase().startsWith("ja")){
                        LANGUAGE = "ja";
                    } else {
                        LANGUAGE = "en";
                    }
                }
                // Boolean keys are true only when the value starts with "true" in any case; "yes"
                // or "1" read as false.
                if(a[0].equals("IPARAM_CHECK")){
                    // Same prefix test used for all boolean keys below.
                    if(a[1].toLowerCase().startsWith("true")){
                        IPARAM_CHECK = true;
                    } else {
                        // Any other text, including a typo, turns the check off.
                        IPARAM_CHECK = false;
                    }
                }

                //------------------------------------------------
                //-- 画像分割画面設定
                if(a[0].equals("IMAGE_SPLIT_DO")){
                    // "TRUE" or "true" enable splitting.
                    if(a[1].toLowerCase().startsWith("true")){
                        IMAGE_SPLIT_DO = true;
                    } else {
                        IMAGE_SPLIT_DO = false;
                    }
                }
                // Split direction accepts 0 to 3.
                if(a[0].equals("IMAGE_SPLIT_DIR")){
                    // getInt returns -1 for unparsable text, which the 0..3 check rejects, so "x"
                    // leaves the old value while "2" is stored.
                    mem = getInt(a[1], "IMAGE_SPLIT_DIR");
                    if(0 <= mem && mem <= 3){
                        IMAGE_SPLIT_DIR = mem;
                    }
                }
                // Pre-rotation accepts 0 to 3.
                if(a[0].equals("IMAGE_PREROTATE_DIR")){
                    // Same -1 fallback as above, rejected by the range test.
                    mem = getInt(a[1], "IMAGE_PREROTATE_DIR");
                    if(0 <= mem && mem <= 3){
                        IMAGE_PREROTATE_DIR = mem;
                    }
                }
                // Margins must be zero or more.
                if(a[0].equals("IMAGE_MARGIN_LEFT")){
                    // getDouble gives -1.0 for unparsable text, so a bad margin fails the check
                    // and the old value stays.
                    double dmem = getDouble(a[1], "IMAGE_MARGIN_LEFT");
                    if(0.0 <= dmem){
                        IMAGE_MARGIN_LEFT = dmem;
                    }
                }
                // Right margin, same non-negative rule.
                if(a[0].equals("IMAGE_MARGIN_RIGHT")){
                    // Non-negative check follows.
                    double dmem = getDouble(a[1], "IMAGE_MARGIN_RIGHT");
                    if(0.0 <= dmem){
                        IMAGE_MARGIN_RIGHT = dmem;
                    }
                }
                // Top margin, same rule.
                if(a[0].equals("IMAGE_MARGIN_TOP")){
                    // Non-negative check follows.
                    double dmem = getDouble(a[1], "IMAGE_MARGIN_TOP");
                    if(0.0 <= dmem){
                        IMAGE_MARGIN_TOP = dmem;
                    }
                }
                // Bottom margin, same rule.
                if(a[0].equals("IMAGE_MARGIN_BOTTOM")){
                    // Non-negative check follows.
                    double dmem = getDouble(a[1], "IMAGE_MARGIN_BOTTOM");
                    if(0.0 <= dmem){
                        IMAGE_MARGIN_BOTTOM = dmem;
                    }
                }
                // Centre margin, same rule.
                if(a[0].equals("IMAGE_MARGIN_CENTER")){
                    // Non-negative check follows.
                    double dmem = getDouble(a[1], "IMAGE_MARGIN_CENTER");
                    if(0.0 <= dmem){
                        IMAGE_MARGIN_CENTER = dmem;
                    }
                }
                // The centre offset can move either way, so negative values are taken as they are.
                if(a[0].equals("IMAGE_MARGIN_COFFSET")){
                    double dmem = getDouble(a[1], "IMAGE_MARGIN_COFFSET");
                    // Stored with no range test.
                    IMAGE_MARGIN_COFFSET = dmem;
                }
                // Margin format is 0 or 1.
                if(a[0].equals("IMAGE_MARGIN_FORMAT")){
                    // Range 0 to 1 rejects the -1 failure value.
                    mem = getInt(a[1], "IMAGE_MARGIN_FORMAT");
                    if(0 <= mem && mem <= 1){
                        IMAGE_MARGIN_FORMAT = mem;
                    }
                }
                // Common page position flag.
                if(a[0].equals("IMAGE_SPLIT_COMMON")){
                    if(a[1].toLowerCase().startsWith("true")){
                        IMAGE_SPLIT_COMMON = true;
                    } else {
                        IMAGE_SPLIT_COMMON = false;
                    }
                }
                // The file accepts only -20 to +20 degrees, while SetIMAGE_SLANT_CORRECT allows
                // -90 to +90.
                if(a[0].equals("IMAGE_SLANT_CORRECT")){
                    // Parsed as double; the range test follows.
                    double dmem = getDouble(a[1], "IMAGE_SLANT_CORRECT");
                    if((-20.0 <= dmem) && (dmem <= 20.0)){
                        IMAGE_SLANT_CORRECT = dmem;
                    }
                }
                // Background colour flag for slant correction.
                if(a[0].equals("IMAGE_SLANT_BGWHITE")){
                    if(a[1].toLowerCase().startsWith("true")){
                        IMAGE_SLANT_BGWHITE = true;
                    } else {
                        IMAGE_SLANT_BGWHITE = false;
                    }
                }
                // Grayscale conversion flag.
                if(a[0].equals("IMAGE_TO_GRAYSCALE")){
                    if(a[1].toLowerCase().startsWith("true")){
                        IMAGE_TO_GRAYSCALE = true;
                    } else {
                        IMAGE_TO_GRAYSCALE = false;
                    }
                }
                // Contrast accepted between -255 and +255 inclusive.
                if(a[0].equals("IMAGE_CONTRAST")){
                    // Parsed, then range-tested.
                    double dmem = getDouble(a[1], "IMAGE_CONTRAST");
                    if((-255.0 <= dmem) && (dmem <= 255.0)){
                        IMAGE_CONTRAST = dmem;
                    }
                }
                // Brightness uses the same -255..+255 range as contrast.
                if(a[0].equals("IMAGE_BRIGHTNESS")){
                    // Parsed, then range-tested.
                    double dmem = getDouble(a[1], "IMAGE_BRIGHTNESS");
                    if((-255.0 <= dmem) && (dmem <= 255.0)){
                        IMAGE_BRIGHTNESS = dmem;
                    }
                }

                //------------------------------------------------
                //-- 画像結合設定
                if(a[0].equals("IMAGE_JOIN_DIR")){
                    // Parsed join direction.
                    mem = getInt(a[1], "IMAGE_JOIN_DIR");
                    if(0 <= mem && mem <= 4){
                        IMAGE_JOIN_DIR = mem;
                    }
                }
                // Offset accepted between -100 and +100.
                if(a[0].equals("IMAGE_JOIN_OFFSET")){
                    // Parsed offset.
                    mem = getInt(a[1], "IMAGE_JOIN_OFFSET");
                    if((-100 <= mem) && (mem <= 100)){
                        IMAGE_JOIN_OFFSET = mem;
                    }
                }
                // Adjustment uses the same -100..+100 range.
                if(a[0].equals("IMAGE_JOIN_ADJUST")){
                    // Parsed adjustment.
                    mem = getInt(a[1], "IMAGE_JOIN_ADJUST");
                    if((-100 <= mem) && (mem <= 100)){
                        IMAGE_JOIN_ADJUST = mem;
                    }
                }
                // Override flag for the join settings.
                if(a[0].equals("IMAGE_JOIN_OVERRIDE")){
                    if(a[1].toLowerCase().startsWith("true")){
                        IMAGE_JOIN_OVERRIDE = true;
                    } else {
                        IMAGE_JOIN_OVERRIDE = false;
                    }
                }

                //------------------------------------------------
                //-- その他の設定
                if(a[0].equals("IMAGE_ROTATE_DIR")){
                    // Parsed rotation.
                    mem = getInt(a[1], "IMAGE_ROTATE_DIR");
                    if(0 <= mem && mem <= 3){
                        IMAGE_ROTATE_DIR = mem;
                    }
                }
                // Scale type accepts 0 to 2.
                if(a[0].equals("IMAGE_SCALE_TYPE")){
                    // Parsed scale type.
                    mem = getInt(a[1], "IMAGE_SCALE_TYPE");
                    if(0 <= mem && mem <= 2){
                        IMAGE_SCALE_TYPE = mem;
                    }
                }
                // The algorithm name is stored as text with no check against known names.
                if(a[0].equals("IMAGE_SCALE_ALGORITHM")){
                    IMAGE_SCALE_ALGORITHM = a[1];
                }
                // Size must be at least 1; the IMAGE_SCALE_SIZE_LIMIT values are not applied here.
                if(a[0].equals("IMAGE_SCALE_SIZE")){
                    // Parsed scale size.
                    mem = getInt(a[1], "IMAGE_SCALE_SIZE");
                    if(1 <= mem){
                        IMAGE_SCALE_SIZE = mem;
                    }
                }
                // Scale format is 0 or 1.
                if(a[0].equals("IMAGE_SCALE_FORMAT")){
                    // Parsed scale format.
                    mem = getInt(a[1], "IMAGE_SCALE_FORMAT");
                    if(0 <= mem && mem <= 1){
                        IMAGE_SCALE_FORMAT = mem;
                    }
                }
                // Scale direction is 0 or 1.
                if(a[0].equals("IMAGE_SCALE_DIREC")){
                    // Parsed scale direction.
                    mem = getInt(a[1], "IMAGE_SCALE_DIREC");
                    if(0 <= mem && mem <= 1){
                        IMAGE_SCALE_DIREC = mem;
                    }
                }

                // Colour depth flag.
                if(a[0].equals("IMAGE_COLOR_24BIT")){
                    if(a[1].toLowerCase().startsWith("true")){
                        IMAGE_COLOR_24BIT = true;
                    } else {
                        IMAGE_COLOR_24BIT = false;
                    }
                }
                // Flag for copying skipped images.
                if(a[0].equals("COPY_NONSELECTED_IMAGES")){
                    if(a[1].toLowerCase().startsWith("true")){
                        COPY_NONSELECTED_IMAGES = true;
                    } else {
                        COPY_NONSELECTED_IMAGES = false;
                    }
                }
                // Flag for resetting parameters per opened folder.
                if(a[0].equals("RESET_WHEN_OPENFOLDER")){
                    if(a[1].toLowerCase().startsWith("true")){
                        RESET_WHEN_OPENFOLDER = true;
                    } else {
                        RESET_WHEN_OPENFOLDER = false;
                    }
                }
                // Flag for forcing full colour on slant correction.
                if(a[0].equals("FORCE_FULLCOLOR_SLANT")){
                    if(a[1].toLowerCase().startsWith("true")){
                        FORCE_FULLCOLOR_SLANT = true;
                    } else {
                        FORCE_FULLCOLOR_SLANT = false;
                    }
                }
                // Output file type is 0 or 1.
                if(a[0].equals("IMAGE_OUTFILE_TYPE")){
                    // Parsed output type.
                    mem = getInt(a[1], "IMAGE_OUTFILE_TYPE");
                    if(0 <= mem && mem <= 1){
                        IMAGE_OUTFILE_TYPE = mem;
                    }
                }
                // File name prefix stored verbatim, inner spaces included.
                if(a[0].equals("IMAGE_OUTFILE_TEXT")){
                    IMAGE_OUTFILE_TEXT = a[1];
                }
                // Starting number accepted from 0 to 9999.
                if(a[0].equals("IMAGE_OUTFILE_NUMBER")){
                    // Parsed start number.
                    mem = getInt(a[1], "IMAGE_OUTFILE_NUMBER");
                    if(0 <= mem && mem <= 9999){
                        IMAGE_OUTFILE_NUMBER = mem;
                    }
                }
                // Increment accepted from 1 to 999, so numbering always advances.
                if(a[0].equals("IMAGE_OUTFILE_INC")){
                    // Parsed increment.
                    mem = getInt(a[1], "IMAGE_OUTFILE_INC");
                    if(1 <= mem && mem <= 999){
                        IMAGE_OUTFILE_INC = mem;
                    }
                }
                // Grid display flag.
                if(a[0].equals("GRID_DISPLAY")){
                    if(a[1].toLowerCase().startsWith("true")){
                        GRID_DISPLAY = true;
                    } else {
                        GRID_DISPLAY = false;
                    }
                }
                // Grid pitch accepted from 5 to 500.
                if(a[0].equals("GRID_PITCH")){
                    // Parsed grid pitch.
                    mem = getInt(a[1], "GRID_PITCH");
                    if(5 <= mem && mem <= 500){
                        GRID_PITCH = mem;
                    }
                }

                //------------------------------------------------
                //-- ログ設定
                if(a[0].equals("LOGGER_FILEOUTPUT")){
                    if(a[1].toLowerCase().startsWith("true")){
                        LOGGER_FILEOUTPUT = true;
                    } else {
                        LOGGER_FILEOUTPUT = false;
                    }
                }
                // Log folder stored verbatim.
                if(a[0].equals("LOGGER_OUTPUTPATH")){
                    LOGGER_OUTPUTPATH = a[1];
                }
                // Level is kept as text; it is not parsed or validated here.
                if(a[0].equals("LOGGER_LEVEL")){
                    LOGGER_LEVEL = a[1];
                }

                //------------------------------------------------
                //-- アプリケーションウインドウパラメータ
                if(a[0].equals("APP_POS_X")){
                    // An unreadable value becomes -1.0 and is clamped to 0 afterwards.
                    APP_POS_X = getDouble(a[1], "APP_POS_X");
                }
                // Vertical position, corrected after the loop.
                if(a[0].equals("APP_POS_Y")){
                    APP_POS_Y = getDouble(a[1], "APP_POS_Y");
                }
                // Widths below 920 are raised after the loop.
                if(a[0].equals("APP_WIDTH")){
                    APP_WIDTH = getDouble(a[1], "APP_WIDTH");
                }
                // Heights below 680 are raised after the loop.
                if(a[0].equals("APP_HEIGHT")){
                    APP_HEIGHT = getDouble(a[1], "APP_HEIGHT");
                }
                // Saved expanded state of the split panel.
                if(a[0].equals("TP_TRIM_EXPANDED")){
                    if(a[1].toLowerCase().startsWith("true")){
                        TP_TRIM_EXPANDED = true;
                    } else {
                        TP_TRIM_EXPANDED = false;
                    }
                }
                // Saved expanded state of the correction panel.
                if(a[0].equals("TP_CORRECT_EXPANDED")){
                    if(a[1].toLowerCase().startsWith("true")){
                        TP_CORRECT_EXPANDED = true;
                    } else {
                        TP_CORRECT_EXPANDED = false;
                    }
                }
                // Saved expanded state of the join panel.
                if(a[0].equals("TP_JOIN_EXPANDED")){
                    if(a[1].toLowerCase().startsWith("true")){
                        TP_JOIN_EXPANDED = true;
                    } else {
                        TP_JOIN_EXPANDED = false;
                    }
                }

                // Reads the next line for keys that matched, or matched nothing, in the chain
                // above.
                line = br.readLine();
            }

        } catch(Exception e) {
            // A read error stops the loop; keys read before it keep their new values.
            System.out.printf("ERROR:parameter read:%s\n", e.toString());
            e.printStackTrace();
        }

        //ウインドウ各サイズ調整
        adjustWindowPos();

        // Closing the BufferedReader also closes the reader and stream it wraps, so the two later
        // closes act on already closed objects.
        try {
            br.close();
            isr.close();
            fis.close();
        } catch(Exception e) {
            System.out.printf("ERROR:parameter close file:%s\n", e.toString());
            e.printStackTrace();
        }

    }

    /**
     *パラメータファイル書き出し
     */
    public void writeParameterFile(){

        // Creates or truncates PeldaVel.ini in the working directory, the same name the
        // constructors look for.
        try {
            fos = new FileOutputStream(INI_FILENAME);
            osw = new OutputStreamWriter(fos, "UTF-8");
            bw = new BufferedWriter(osw);
        } catch(Exception e) {
            System.out.printf("ERROR:write parameter open file:%s\n", e.toString());
            e.printStackTrace();
            // Returning here leaves no half-written file when the stream could not be opened.
            return;
        }
        // PrintWriter does not throw IOException; write errors set its internal error flag, so the
        // catch below sees only runtime exceptions.
        PrintWriter pw = new PrintWriter(bw);

        // Writes every key read by readParameterFile, grouped under comment headers.
        try {
            // Header lines start with "//", which readParameterFile skips.
            pw.printf("//-----------------------------------\n");
            // The section label goes through lang, so the file's comments follow the current
            // language.
            pw.printf("// PeldaVel %s\n", lang("パラメーター"));
            pw.printf("//-----------------------------------\n");

            // Section comment, translated like the header.
            pw.printf("// %s\n", lang("基本パラメーター"));
            // Key, tab, value: the tab matches the reader's split pattern and the value is written
            // whole, so paths with spaces survive the round trip.
            pw.printf("INPUT_BASEPATH\t%s\n", INPUT_BASEPATH);
            pw.printf("OUTPUT_BASEPATH\t%s\n", OUTPUT_BASEPATH);
            // Blank lines separate sections and are skipped on reading.
            pw.printf("\n");

            pw.printf("//-----------------------------------\n");
            pw.printf("// %s\n", lang("基本設定"));
            // Written as held; on reading, anything not starting with "ja" becomes "en".
            pw.printf("LANGUAGE\t%s\n", LANGUAGE);
            // %s prints a boolean as "true" or "false", which the reader's prefix test parses
            // back.
            pw.printf("IPARAM_CHECK\t%s\n", IPARAM_CHECK);
            pw.printf("\n");

            pw.printf("//-----------------------------------\n");
            pw.printf("// %s\n", lang("画像分割設定"));
            pw.printf("IMAGE_SPLIT_DO\t%s\n", IMAGE_SPLIT_DO);
            // Integers are written plainly and parsed back with Integer.parseInt.
            pw.printf("IMAGE_SPLIT_DIR\t%d\n", IMAGE_SPLIT_DIR);
            pw.printf("IMAGE_PREROTATE_DIR\t%d\n", IMAGE_PREROTATE_DIR);
            // %f writes six decimals, e.g. 12.5 as 12.500000, always with a '.' (Locale.ROOT), as
            // Double.parseDouble reads it back.
            pw.printf(Locale.ROOT, "IMAGE_MARGIN_LEFT\t%f\n", IMAGE_MARGIN_LEFT);
            // Locale.ROOT keeps '.' as the decimal mark for every margin value.
            pw.printf(Locale.ROOT, "IMAGE_MARGIN_RIGHT\t%f\n", IMAGE_MARGIN_RIGHT);
            pw.printf(Locale.ROOT, "IMAGE_MARGIN_TOP\t%f\n", IMAGE_MARGIN_TOP);
            pw.printf(Locale.ROOT, "IMAGE_MARGIN_BOTTOM\t%f\n", IMAGE_MARGIN_BOTTOM);
            pw.printf(Locale.ROOT, "IMAGE_MARGIN_CENTER\t%f\n", IMAGE_MARGIN_CENTER);
            // The signed centre offset is written the same way, a leading minus included.
            pw.printf(Locale.ROOT, "IMAGE_MARGIN_COFFSET\t%f\n", IMAGE_MARGIN_COFFSET);
            // Format flag is an int, written with %d.
            pw.printf("IMAGE_MARGIN_FORMAT\t%d\n", IMAGE_MARGIN_FORMAT);
            pw.printf("IMAGE_SPLIT_COMMON\t%s\n", IMAGE_SPLIT_COMMON);
            // Slant angle in degrees; on reading only -20..+20 is accepted.
            pw.printf(Locale.ROOT, "IMAGE_SLANT_CORRECT\t%f\n", IMAGE_SLANT_CORRECT);
            pw.printf("IMAGE_SLANT_BGWHITE\t%s\n", IMAGE_SLANT_BGWHITE);
            pw.printf("IMAGE_TO_GRAYSCALE\t%s\n", IMAGE_TO_GRAYSCALE);
            // Contrast and brightness are written as doubles in the same locale-neutral form.
            pw.printf(Locale.ROOT, "IMAGE_CONTRAST\t%f\n", IMAGE_CONTRAST);
            pw.printf(Locale.ROOT, "IMAGE_BRIGHTNESS\t%f\n", IMAGE_BRIGHTNESS);
            pw.printf("\n");

            pw.printf("//-----------------------------------\n");
            pw.printf("// %s\n", lang("画像結合設定"));
            // Join values are ints; the reader checks their ranges again.
            pw.printf("IMAGE_JOIN_DIR\t%d\n", IMAGE_JOIN_DIR);
            pw.printf("IMAGE_JOIN_OFFSET\t%d\n", IMAGE_JOIN_OFFSET);
            pw.printf("IMAGE_JOIN_ADJUST\t%d\n", IMAGE_JOIN_ADJUST);
            pw.printf("IMAGE_JOIN_OVERRIDE\t%s\n", IMAGE_JOIN_OVERRIDE);
            pw.printf("\n");

            pw.printf("//-----------------------------------\n");
            pw.printf("// %s\n", lang("その他の設定"));
            // Rotation, scale and naming settings follow in the order of the reader's branches.
            pw.printf("IMAGE_ROTATE_DIR\t%d\n", IMAGE_ROTATE_DIR);

            pw.printf("IMAGE_SCALE_TYPE\t%d\n", IMAGE_SCALE_TYPE);
            // Algorithm name as text.
            pw.printf("IMAGE_SCALE_ALGORITHM\t%s\n", IMAGE_SCALE_ALGORITHM);
            pw.printf("IMAGE_SCALE_SIZE\t%d\n", IMAGE_SCALE_SIZE);
            pw.printf("IMAGE_SCALE_FORMAT\t%d\n", IMAGE_SCALE_FORMAT);
            pw.printf("IMAGE_SCALE_DIREC\t%d\n", IMAGE_SCALE_DIREC);

            pw.printf("IMAGE_COLOR_24BIT\t%s\n", IMAGE_COLOR_24BIT);
            pw.printf("COPY_NONSELECTED_IMAGES\t%s\n", COPY_NONSELECTED_IMAGES);
            pw.printf("RESET_WHEN_OPENFOLDER\t%s\n", RESET_WHEN_OPENFOLDER);
            pw.printf("FORCE_FULLCOLOR_SLANT\t%s\n", FORCE_FULLCOLOR_SLANT);
            pw.printf("IMAGE_OUTFILE_TYPE\t%d\n", IMAGE_OUTFILE_TYPE);
            // Prefix written verbatim; the reader keeps everything after the first tab or spaces.
            pw.printf("IMAGE_OUTFILE_TEXT\t%s\n", IMAGE_OUTFILE_TEXT);
            pw.printf("IMAGE_OUTFILE_NUMBER\t%d\n", IMAGE_OUTFILE_NUMBER);
            pw.printf("IMAGE_OUTFILE_INC\t%d\n", IMAGE_OUTFILE_INC);

            // Grid settings close this section.
            pw.printf("GRID_DISPLAY\t%s\n", GRID_DISPLAY);
            pw.printf("GRID_PITCH\t%d\n", GRID_PITCH);
            pw.printf("\n");

            pw.printf("//-----------------------------------\n");
            pw.printf("// %s\n", lang("ログ"));
            // Log settings as text and flag.
            pw.printf("LOGGER_FILEOUTPUT\t%s\n", LOGGER_FILEOUTPUT);
            pw.printf("LOGGER_OUTPUTPATH\t%s\n", LOGGER_OUTPUTPATH);
            pw.printf("LOGGER_LEVEL\t%s\n", LOGGER_LEVEL);
            pw.printf("\n");

            pw.printf("//-----------------------------------\n");
            pw.printf("// %s\n", lang("アプリケーションウインドウ表示位置"));
            // Window geometry is written as current values; adjustWindowPos corrects them on the
            // next read.
            pw.printf(Locale.ROOT, "APP_POS_X\t%f\n", APP_POS_X);
            pw.printf(Locale.ROOT, "APP_POS_Y\t%f\n", APP_POS_Y);
            pw.printf(Locale.ROOT, "APP_WIDTH\t%f\n", APP_WIDTH);
            pw.printf(Locale.ROOT, "APP_HEIGHT\t%f\n", APP_HEIGHT);
            // Panel expanded states as booleans.
            pw.printf("TP_TRIM_EXPANDED\t%s\n", TP_TRIM_EXPANDED);
            pw.printf("TP_CORRECT_EXPANDED\t%s\n", TP_CORRECT_EXPANDED);
            pw.printf("TP_JOIN_EXPANDED\t%s\n", TP_JOIN_EXPANDED);

        } catch(Exception e) {
            // Fields written before an exception remain in the file.
            System.out.printf("ERROR:write parameter:%s\n", e.toString());
            e.printStackTrace();
        }
        try {
            // Closing the BufferedWriter flushes its buffer to the file; PrintWriter here passes
            // text straight to it, so this close is what puts the content on disk.
            bw.close();
            osw.close();
            fos.close();
        } catch(Exception e) {
            System.out.printf("ERROR:write parameter close file:%s\n", e.toString());
            e.printStackTrace();
        }

    }

    /**
     * メッセージ変換
     * 元となった日本語メッセージから言語に合わせて言語変換する
     * 日本語の場合は無変換
     * @param msg
     * @return String 言語変換したメッセージ
     */
    public String lang(String msg){

        // Messages are keyed by their Japanese text, so Japanese needs no lookup.
        if(LANGUAGE.equals("ja")){
            // Returns the key string itself.
            return msg;
        }

        // Every language other than "ja", for example "fr" from the locale, is served by the
        // English resource.
        return LANG.lang(msg);

    }

    //-------------------------------------------------------------
    // ゲッター

    /** 入力フォルダ位置 */
    public String     INPUT_BASEPATH(){
        return INPUT_BASEPATH;
    }

    /** 出力フォルダ位置 */
    public String     OUTPUT_BASEPATH(){
        return OUTPUT_BASEPATH;
    }

    /** 表示メッセージ言語指定 ja=日本語 以外 */
    public String     LANGUAGE(){
        return LANGUAGE;
    }

    /** 画像分割する true=する false=しない */
    public boolean    IMAGE_SPLIT_DO(){
        return IMAGE_SPLIT_DO;
    }

    /** 画像分割方向 0=左右 1=上下 2=左右逆 3=上下逆 */
    public int IMAGE_SPLIT_DIR(){
        return IMAGE_SPLIT_DIR;
    }

    /** 分割事前画像回転 0=なし 1=90 2=180 3=270 */
    public int IMAGE_PREROTATE_DIR(){
        return IMAGE_PREROTATE_DIR;
    }

    /** 左余白サイズ */
    public double     IMAGE_MARGIN_LEFT(){
        return IMAGE_MARGIN_LEFT;
    }

    /** 右余白サイズ */
    public double     IMAGE_MARGIN_RIGHT(){
        return IMAGE_MARGIN_RIGHT;
    }

    /** 上余白サイズ */
    public double     IMAGE_MARGIN_TOP(){
        return IMAGE_MARGIN_TOP;
    }

    /** 下余白サイズ */
    public double     IMAGE_MARGIN_BOTTOM(){
        return IMAGE_MARGIN_BOTTOM;
    }

    /** 中央余白サイズ */
    public double     IMAGE_MARGIN_CENTER(){
        return IMAGE_MARGIN_CENTER;
    }

    /** 中央線位置調整幅 */
    public double     IMAGE_MARGIN_COFFSET(){
        return IMAGE_MARGIN_COFFSET;
    }

    /** 余白サイズ指定書式 0=絶対指定 1=画像サイズからの%指定 */
    public int        IMAGE_MARGIN_FORMAT(){
        return IMAGE_MARGIN_FORMAT;
    }

    /** 全ページ合せてのページ位置 true=共通ページ位置 false=各ページ位置に分割 */
    public boolean    IMAGE_SPLIT_COMMON(){
        return IMAGE_SPLIT_COMMON;
    }

    /** 画像斜め補正 度 */
    public double     IMAGE_SLANT_CORRECT(){
        return IMAGE_SLANT_CORRECT;
    }

    /** 画像斜め補正 背景の色 true=白 false=黒 */
    public boolean    IMAGE_SLANT_BGWHITE(){
        return IMAGE_SLANT_BGWHITE;
    }

    /** 画像白黒変換 つね false=しない true=する */
    public boolean    IMAGE_TO_GRAYSCALE(){
        return IMAGE_TO_GRAYSCALE;
    }

    /** コントラスト (-255から+255) */
    public double     IMAGE_CONTRAST(){
        return IMAGE_CONTRAST;
    }

    /** 明度 (-255から+255) */
    public double     IMAGE_BRIGHTNESS(){
        return IMAGE_BRIGHTNESS;
    }

    /** 画像結合方向 */
    public int        IMAGE_JOIN_DIR(){
        return IMAGE_JOIN_DIR;
    }

    /** 相対位置オフセット */
    public int        IMAGE_JOIN_OFFSET(){
        return IMAGE_JOIN_OFFSET;
    }

    /** 余白位置調整幅 */
    public int        IMAGE_JOIN_ADJUST(){
        return IMAGE_JOIN_ADJUST;
    }

    /** 同方向は同じ余白探索、調整幅等の情報を使用する true=する false=しない */
    public boolean    IMAGE_JOIN_OVERRIDE(){
        return IMAGE_JOIN_OVERRIDE;
    }

    /** 画像回転 0=なし 1=90度 2=180度 3=270度 */
    public int        IMAGE_ROTATE_DIR(){
        return IMAGE_ROTATE_DIR;
    }

    /** 画像スケール 0=なし 1=2倍 2=４倍 */
    public int        IMAGE_SCALE_TYPE(){
        return IMAGE_SCALE_TYPE;
    }

    /** 画像スケールアルゴリズム  */
    public String     IMAGE_SCALE_ALGORITHM(){
        return IMAGE_SCALE_ALGORITHM;
    }

    /** 画像スケールサイズ */
    public int        IMAGE_SCALE_SIZE(){
        return IMAGE_SCALE_SIZE;
    }

    /** 画像サイズ指定書式 0=絶対指定 1=画像サイズからの%指定 */
    public int        IMAGE_SCALE_FORMAT(){
        return IMAGE_SCALE_FORMAT;
    }

    /** 画像サイズ方向 0=横 1=縦 */
    public int        IMAGE_SCALE_DIREC(){
        return IMAGE_SCALE_DIREC;
    }

    /** 出力画像のカラー設定  false=元画像設定（減色しない） true=24bit */
    public boolean    IMAGE_COLOR_24BIT(){
        return IMAGE_COLOR_24BIT;
    }

    /** スキップ画像も出力する true=する false=しない */
    public boolean COPY_NONSELECTED_IMAGES(){
        return COPY_NONSELECTED_IMAGES;
    }

    /** folder毎にパラメーターをリセットする true=する false=しない */
    public boolean RESET_WHEN_OPENFOLDER(){
        return RESET_WHEN_OPENFOLDER;
    }

    /** 斜め補正時未フルカラーなら24bitとして保存する */
    public boolean FORCE_FULLCOLOR_SLANT(){
        return FORCE_FULLCOLOR_SLANT;
    }

    /** ファイル出力形式 0=同じフォルダ 1=[各folder]+[連番] */
    public int        IMAGE_OUTFILE_TYPE(){
        return IMAGE_OUTFILE_TYPE;
    }

    /** ファイル名 */
    public String     IMAGE_OUTFILE_TEXT(){
        return IMAGE_OUTFILE_TEXT;
    }

    /** ファイル連番 */
    public int        IMAGE_OUTFILE_NUMBER(){
        return IMAGE_OUTFILE_NUMBER;
    }

    /** ファイル連番増分 */
    public int        IMAGE_OUTFILE_INC(){
        return IMAGE_OUTFILE_INC;
    }

    /** グリッドを表示する */
    public boolean        GRID_DISPLAY(){
        return GRID_DISPLAY;
    }

    /** グリッドピッチ*/
    public int        GRID_PITCH(){
        return GRID_PITCH;
    }

    /** ログファイルを出力するかどうか true=する false=しない */
    public boolean  LOGGER_FILEOUTPUT(){
        return LOGGER_FILEOUTPUT;
    }

    /** ログファイル出力先フォルダ */
    public String  LOGGER_OUTPUTPATH(){
        return LOGGER_OUTPUTPATH;
    }

    /** ログ出力レベル */
    public String   LOGGER_LEVEL(){
        return LOGGER_LEVEL;
    }

    /** ウインドウ表示位置X座標 */
    public double   APP_POS_X(){
        return APP_POS_X;
    }

    /** ウインドウ表示位置Y座標 */
    public double   APP_POS_Y(){
        return APP_POS_Y;
    }

    /** ウインドウサイズX 横 */
    public double   APP_WIDTH(){
        return APP_WIDTH;
    }

    /** ウインドウサイズY 縦 */
    public double   APP_HEIGHT(){
        return APP_HEIGHT;
    }

    /** 画像分割パラメータ展開状態 */
    public boolean TP_TRIM_EXPANDED(){
        return TP_TRIM_EXPANDED;
    }

    /** 画像補正パラメータ展開状態 */
    public boolean TP_CORRECT_EXPANDED(){
        return TP_CORRECT_EXPANDED;
    }

    /** 画像結合パラメータ展開状態 */
    public boolean TP_JOIN_EXPANDED(){
        return TP_JOIN_EXPANDED;
    }

    /** バージョン取得 */
    public String VERSION_STRING(){
        return VERSION_STRING;
    }

    /** メイン画面のコントローラークラスのポインター取得 */
    public pageController01 PAGECONTROLLER(){
        return PAGECONTROLLER;
    }

    /** 処理中のプログレス画面表示コントローラークラス取得 */
    public pageControllerProgress PAGECONTROLLER_PROG(){
        return PAGECONTROLLER_PROG;
    }

    /** メイン画面のtableViewテーブル本体 文字列上書き等のために直接保持 */
    public ObservableList<ImagePageStructure> imageTable(){
        return imageTable;
    }

    /** 画像スケールのリミットパーセンテージ */
    public int        IMAGE_SCALE_SIZE_LIMIT_PER(){
        return IMAGE_SCALE_SIZE_LIMIT_PER;
    }

    /** 画像スケールのリミットサイズpixel */
    public int        IMAGE_SCALE_SIZE_LIMIT_PIX(){
        return IMAGE_SCALE_SIZE_LIMIT_PIX;
    }

    /** 画像余白の最大値パーセンテージ */
    public int        IMAGE_MARGIN_MAX_PER(){
        return IMAGE_MARGIN_MAX_PER;
    }

    /** 画像余白の最大値pixel */
    public int        IMAGE_MARGIN_MAX(){
        return IMAGE_MARGIN_MAX;
    }

    /** データファイルを保存する頻度枚数 */
    public int        DATAFILE_SAVE_MOMENT(){
        return DATAFILE_SAVE_MOMENT;
    }

    /** ログ */
    public Logger       LOGGER(){
        return LOGGER;
    }

    /** ログファイルハンドラ */
    public FileHandler       LOGGER_FILEHANDLER(){
        return LOGGER_FILEHANDLER;
    }

    /** データファイルの頭文字列 */
    public String  INPUTPATH_FILEHEAD(){
        return INPUTPATH_FILEHEAD;
    }

    /** 処理開始時刻ミリ秒 */
    public long    START_DATE_MSEC(){
        // START_DATE is set by starttime in both constructors, so it is present once the object
        // exists.
        return START_DATE.getTime();
    }

    /** 処理開始時刻の文字列 */
    public String  START_DATE_STRING(){
        return START_DATE_STRING;
    }

    /** 処理開始時刻の文字列 ファイル名用 */
    public String  START_DATE_STRING_FILENAME(){
        return START_DATE_STRING_FILENAME;
    }

    /** 処理終了時刻ミリ秒 */
    public long    END_DATE_MSEC(){

        // The first call fixes the end time; later calls return that same value until starttime
        // runs again.
        timelaps();

        // Stays constant after the first call of any end or duration getter.
        return END_DATE.getTime();
    }

    /** 処理終了時刻の文字列 */
    public String  END_DATE_STRING(){

        // Same single fixing of the end time as END_DATE_MSEC.
        timelaps();

        // Formatted to minutes like the start string.
        return END_DATE_STRING;
    }

    /** 処理時間の文字列 */
    public String  DURATIONTIME_STRING(){

        // Computes the duration text on first use, measured from the last starttime call.
        timelaps();

        // Cached text, unchanged by later calls.
        return DURATIONTIME_STRING;
    }

    /** 編集中のimageTableリストの配列位置 */
    public int IMAGE_TABLE_INDEX(){
        return IMAGE_TABLE_INDEX;
    }

    /** 編集中のimageTableリスト情報 */
    public ImagePageStructure IMAGE_TABLE_NOW(){
        return IMAGE_TABLE_NOW;
    }

    /** 編集中の画像 */
    public Image IMAGE_NOW00(){
        return IMAGE_NOW00;
    }

    /** 編集中の次画像 (IMAGE_JOIN_DIR != 0の場合) */
    public Image IMAGE_NOW01(){
        return IMAGE_NOW01;
    }

    /** 編集状態の画像 */
    public Image IMAGE_NOW_ADJUSTED00(){
        return IMAGE_NOW_ADJUSTED00;
    }

    /** 編集状態の次画像 (IMAGE_JOIN_DIR != 0の場合) */
    public Image IMAGE_NOW_ADJUSTED01(){
        return IMAGE_NOW_ADJUSTED01;
    }

    /** 画像結合部分の計算本体 */
    public CalcImageJoin JOINCALC(){
        return JOINCALC;
    }

    /** アプリケーションウインドウの初期幅 */
    public double INI_APP_WIDTH(){
        return INI_APP_WIDTH;
    }

    /** アプリケーションウインドウの初期高さ */
    public double INI_APP_HEIGHT(){
        return INI_APP_HEIGHT;
    }

    /** 画像表示エリアのキャンバスの横幅 初期値 */
    public double INI_CANVAS_WIDTH(){
        return INI_CANVAS_WIDTH;
    }
    /** 画像表示エリアのキャンバスの横幅 */
    public double CANVAS_WIDTH(){
        return CANVAS_WIDTH;
    }

    /** 画像表示エリアのキャンバスの縦幅 初期値 */
    public double INI_CANVAS_HEIGHT(){
        return INI_CANVAS_HEIGHT;
    }
    /** 画像表示エリアのキャンバスの縦幅 */
    public double CANVAS_HEIGHT(){
        return CANVAS_HEIGHT;
    }

    /** 画像エリアのスケール率 縮小して表示の場合は１以下 */
    public double CANVAS_SCALE(){
        return CANVAS_SCALE;
    }

    /** 画像表示エリアのスクロールペインの横幅 初期値 */
    public double INI_SCROLL_WIDTH(){
        return INI_SCROLL_WIDTH;
    }
    /** 画像表示エリアのスクロールペインの横幅 */
    public double SCROLL_WIDTH(){
        return SCROLL_WIDTH;
    }

    /** 画像表示エリアのスクロールペインの縦幅 初期値 */
    public double INI_SCROLL_HEIGHT(){
        return INI_SCROLL_HEIGHT;
    }
    /** 画像表示エリアのスクロールペインの縦幅 */
    public double SCROLL_HEIGHT(){
        return SCROLL_HEIGHT;
    }

    /** 画像ファイル名表示エリアの横幅 スクロール時（複写ないよう）初期値 */
    public double INI_FOLDER_NAME_WIDTH(){
        return INI_FOLDER_NAME_WIDTH;
    }
    /** 画像ファイル名表示エリアの横幅 スクロール時（複写ないよう） */
    public double FOLDER_NAME_WIDTH(){
        return FOLDER_NAME_WIDTH;
    }

    /** 画像ファイル名表示エリアのファイル名の横幅 スクロール時（複写ないよう）初期値 */
    public double INI_ImageNameLabel_WIDTH(){
        return INI_ImageNameLabel_WIDTH;
    }
    /** 画像ファイル名表示エリアのファイル名の横幅 スクロール時（複写ないよう） */
    public double ImageNameLabel_WIDTH(){
        return ImageNameLabel_WIDTH;
    }

    /** 画像プレビューウインドウの横幅 初期値 */
    public double INI_W_PREV_WIN(){
        return INI_W_PREV_WIN;
    }
    /** 画像プレビューウインドウの横幅 */
    public double W_PREV_WIN(){
        return W_PREV_WIN;
    }

    /** 画像プレビューウインドウの縦幅 初期値 */
    public double INI_H_PREV_WIN(){
        return INI_H_PREV_WIN;
    }
    /** 画像プレビューウインドウの縦幅 */
    public double H_PREV_WIN(){
        return H_PREV_WIN;
    }

    //-------------------------------------------------------------
    // セッター

    /** 入力フォルダ位置 */
    public void SetINPUT_BASEPATH(String sval){
        INPUT_BASEPATH = sval;
    }

    /** 出力フォルダ位置 */
    public void SetOUTPUT_BASEPATH(String sval){
        OUTPUT_BASEPATH = sval;
    }

    /** 表示メッセージ言語指定 ja=日本語 以外 */
    public void SetLANGUAGE(String sval){
        LANGUAGE = sval;
    }

    /** 画像分割する true=する false=しない */
    public void SetIMAGE_SPLIT_DO(boolean bval){
        IMAGE_SPLIT_DO = bval;
    }

    /** 画像分割方向 0=左右 1=上下 2=左右逆 3=上下逆 */
    public void SetIMAGE_SPLIT_DIR(int ival){
       // Out-of-range values are ignored, leaving the previous direction.
       if(0 <= ival && ival <= 3){
            IMAGE_SPLIT_DIR = ival;
        }
    }

    /** 分割事前画像回転 0=なし 1=90 2=180 3=270 */
    public void SetIMAGE_PREROTATE_DIR(int ival){
        // Values outside 0..3 are ignored.
        if(0 <= ival && ival <= 3){
            IMAGE_PREROTATE_DIR = ival;
        }
    }

    /** 左余白サイズ */
    public void SetIMAGE_MARGIN_LEFT(double dval){
       // Negative margins are ignored; zero is allowed.
       if(0.0 <= dval){
            IMAGE_MARGIN_LEFT = dval;
        }
    }

    /** 右余白サイズ */
    public void SetIMAGE_MARGIN_RIGHT(double dval){
       if(0.0 <= dval){
            IMAGE_MARGIN_RIGHT = dval;
        }
    }

    /** 上余白サイズ */
    public void SetIMAGE_MARGIN_TOP(double dval){
       if(0.0 <= dval){
            IMAGE_MARGIN_TOP = dval;
        }
    }

    /** 下余白サイズ */
    public void SetIMAGE_MARGIN_BOTTOM(double dval){
       if(0.0 <= dval){
            IMAGE_MARGIN_BOTTOM = dval;
        }
    }

    /** 中央余白サイズ */
    public void SetIMAGE_MARGIN_CENTER(double dval){
       if(0.0 <= dval){
            IMAGE_MARGIN_CENTER = dval;
        }
    }

    /** 中央線位置調整幅 */
    public void SetIMAGE_MARGIN_COFFSET(double dval){
        // Signed offset, stored without a range check.
        IMAGE_MARGIN_COFFSET = dval;
    }

    /** 余白サイズ指定書式 0=絶対指定 1=画像サイズからの%指定 */
    public void SetIMAGE_MARGIN_FORMAT(int ival){
        // Only 0 and 1 are stored.
        if(0 <= ival && ival <= 1){
            IMAGE_MARGIN_FORMAT = ival;
        }
    }

    /** 全ページ合せてのページ位置 true=共通ページ位置 false=各ページ位置に分割 */
    public void SetIMAGE_SPLIT_COMMON(boolean bval){
        IMAGE_SPLIT_COMMON = bval;
    }

    /** 画像斜め補正 度 (-90から+90度) */
    public void SetIMAGE_SLANT_CORRECT(double dval){
        // Accepts -90..+90, wider than the -20..+20 the file loader allows.
        if((-90.0 <= dval) && (dval <= 90.0)){
            IMAGE_SLANT_CORRECT = dval;
        }
    }

    /** 画像斜め補正 背景の色 true=白 false=黒 */
    public void SetIMAGE_SLANT_BGWHITE(boolean bval){
        IMAGE_SLANT_BGWHITE = bval;
    }

    /** 画像白黒変換 つね false=しない true=する */
    public void SetIMAGE_TO_GRAYSCALE(boolean bval){
        IMAGE_TO_GRAYSCALE = bval;
    }

    /** コントラスト */
    public void SetIMAGE_CONTRAST(double dval){
        // No range check here, unlike the loader's -255..+255.
        IMAGE_CONTRAST = dval;
    }

    /** 明度 */
    public void SetIMAGE_BRIGHTNESS(double dval){
        IMAGE_BRIGHTNESS = dval;
    }

    /** 画像結合方向 */
    public void SetIMAGE_JOIN_DIR(int ival){
        // Join direction limited to 0..4 as in the loader.
        if((0 <= ival) && (ival <= 4)){
            IMAGE_JOIN_DIR = ival;
        }
    }

    /** 相対位置オフセット */
    public void SetIMAGE_JOIN_OFFSET(int ival){
        // Offset limited to -100..+100.
        if((-100 <= ival) && (ival <= 100)){
            IMAGE_JOIN_OFFSET = ival;
        }
    }

    /** 余白位置調整幅 */
    public void SetIMAGE_JOIN_ADJUST(int ival){
        // Adjustment limited to -100..+100.
        if((-100 <= ival) && (ival <= 100)){
            IMAGE_JOIN_ADJUST = ival;
        }
    }

    /** 同方向は同じ余白探索、調整幅等の情報を使用する true=する false=しない */
    public void SetIMAGE_JOIN_OVERRIDE(boolean bval){
        IMAGE_JOIN_OVERRIDE = bval;
    }

    /** 画像回転 0=なし 1=90度 2=180度 3=270度 */
    public void SetIMAGE_ROTATE_DIR(int ival){
        // Rotation limited to 0..3.
        if((0 <= ival) && (ival <= 3)){
            IMAGE_ROTATE_DIR = ival;
        }
    }

    /** 画像スケール 0=なし 1=2倍 2=４倍 */
    public void SetIMAGE_SCALE_TYPE(int ival){
        // Scale type limited to 0..2.
        if(0 <= ival && ival <= 2){
            IMAGE_SCALE_TYPE = ival;
        }
    }

    /** 画像スケールアルゴリズム  */
    public void SetIMAGE_SCALE_ALGORITHM(String sval){
        IMAGE_SCALE_ALGORITHM = sval;
    }

    /** 画像スケールサイズ */
    public void SetIMAGE_SCALE_SIZE(int ival){
        // Only a lower bound of 1; no upper limit is applied here.
        if(1 <= ival){
            IMAGE_SCALE_SIZE = ival;
        }
    }

    /** 画像サイズ指定書式 0=絶対指定 1=画像サイズからの%指定 */
    public void SetIMAGE_SCALE_FORMAT(int ival){
        if(0 <= ival && ival <= 1){
            IMAGE_SCALE_FORMAT = ival;
        }
    }

    /** 画像サイズ方向 0=横 1=縦 */
    public void SetIMAGE_SCALE_DIREC(int ival){
        if(0 <= ival && ival <= 1){
            IMAGE_SCALE_DIREC = ival;
        }
    }

    /** 出力画像のカラー設定  false=元画像設定（減色しない） true=24bit */
    public void SetIMAGE_COLOR_24BIT(boolean bval){
        IMAGE_COLOR_24BIT = bval;
    }

    /** スキップ画像も出力する true=する false=しない */
    public void SetCOPY_NONSELECTED_IMAGES(boolean bval){
        COPY_NONSELECTED_IMAGES = bval;
    }

    /** folder毎にパラメーターをリセットする true=する false=しない */
    public void SetRESET_WHEN_OPENFOLDER(boolean bval){
        RESET_WHEN_OPENFOLDER = bval;
    }

    /** 斜め補正時未フルカラーなら24bitとして保存する */
    public void SetFORCE_FULLCOLOR_SLANT(boolean bval){
        FORCE_FULLCOLOR_SLANT = bval;
    }

    /** ファイル出力形式 0=同じフォルダ 1=[各folder]+[連番] */
    public void SetIMAGE_OUTFILE_TYPE(int ival){
        if(0 <= ival && ival <= 1){
            IMAGE_OUTFILE_TYPE = ival;
        }
    }

    /** ファイル名 */
    public void SetIMAGE_OUTFILE_TEXT(String sval){
        IMAGE_OUTFILE_TEXT = sval;
    }

    /** ファイル連番 */
    public void SetIMAGE_OUTFILE_NUMBER(int ival){
        // Start number limited to 0..9999.
        if(0 <= ival && ival <= 9999){
            IMAGE_OUTFILE_NUMBER = ival;
        }
    }

    /** ファイル連番増分 */
    public void SetIMAGE_OUTFILE_INC(int ival){
        // Increment limited to 1..999.
        if(1 <= ival && ival <= 999){
            IMAGE_OUTFILE_INC = ival;
        }
    }

    /** 修正位置ガイドグリッド表示する */
    public void SetGRID_DISPLAY(boolean bval){
        GRID_DISPLAY = bval;
    }

    /** 修正位置ガイドグリッドピッチ*/
    public void SetGRID_PITCH(int ival){
        // Pitch limited to 5..500.
        if(5 <= ival && ival <= 500){
            GRID_PITCH = ival;
        }
    }

    /** ログファイルを出力するかどうか true=する false=しない */
    public void  SetLOGGER_FILEOUTPUT(boolean bval){
        LOGGER_FILEOUTPUT = bval;
    }

    /** ログファイル出力先フォルダ */
    public void  SetLOGGER_OUTPUTPATH(String sval){
        LOGGER_OUTPUTPATH = sval;
    }

    /** ログ出力レベル */
    public void   SetLOGGER_LEVEL(String sval){
        LOGGER_LEVEL = sval;
    }

    /** ウインドウ表示位置X座標 */
    public void SetAPP_POS_X(double dval){
        // Window values are stored unchecked; they are corrected only when a parameter file is
        // read.
        APP_POS_X = dval;
    }

    /** ウインドウ表示位置Y座標 */
    public void SetAPP_POS_Y(double dval){
        APP_POS_Y = dval;
    }

    /** ウインドウサイズX 横 */
    public void SetAPP_WIDTH(double dval){
        APP_WIDTH = dval;
    }

    /** ウインドウサイズY 縦 */
    public void SetAPP_HEIGHT(double dval){
        APP_HEIGHT = dval;
    }

    /** 画像分割パラメータ展開状態 */
    public void SetTP_TRIM_EXPANDED(boolean bval){
        TP_TRIM_EXPANDED = bval;
    }

    /** 画像補正パラメータ展開状態 */
    public void SetTP_CORRECT_EXPANDED(boolean bval){
        TP_CORRECT_EXPANDED = bval;
    }

    /** 画像結合パラメータ展開状態 */
    public void SetTP_JOIN_EXPANDED(boolean bval){
        TP_JOIN_EXPANDED = bval;
    }

    /** メイン画面のtableViewテーブル本体 文字列上書き等のために直接保持 */
    public void SetimageTable(ObservableList<ImagePageStructure> sval){
        // imageTable is static, so the list is replaced for every instance.
        imageTable = sval;
    }

    /** メイン画面のコントローラークラスのポインター設定 */
    public void SetPAGECONTROLLER(pageController01 ptr){
        PAGECONTROLLER = ptr;
    }

    /** 処理中のプログレス画面表示コントローラークラス設定 */
    public void SetPAGECONTROLLER_PROG(pageControllerProgress ptr){
        PAGECONTROLLER_PROG = ptr;
    }

    /** ログクラスポインタ */
    public void SetLOGGER(Logger ptr){
        LOGGER = ptr;
    }

    /** ログファイルハンドラ */
    public void SetLOGGER_FILEHANDLER(FileHandler ptr){
        LOGGER_FILEHANDLER = ptr;
    }

    /** 編集状態の画像 */
    public void SetIMAGE_NOW_ADJUSTED00(Image wImage){
        IMAGE_NOW_ADJUSTED00 = wImage;
    }

    /** 編集状態の次画像 */
    public void SetIMAGE_NOW_ADJUSTED01(Image wImage){
        IMAGE_NOW_ADJUSTED01 = wImage;
    }

    /**
     * 編集中の画像配列位置設定
     * リストの内容をセットして、イメージをロードする
     * 画像結合の場合は次の画像もロードする
     * @param ival 配列位置の数値
     */
    public void SetIMAGE_TABLE_INDEX(int ival){
        // The index is stored even when it is out of range; the image fields below show whether it
        // was usable.
        IMAGE_TABLE_INDEX = ival;

        // Cleared first, so callers see null for an empty list, an out-of-range index or a load
        // failure.
        IMAGE_TABLE_NOW = null;
        // An empty list goes to the else branch, which drops the images but keeps the cached
        // paths.
        if(imageTable.size() > 0){
            // Out of range: every image and path is dropped, so the next valid index reloads from
            // disk.
            if(IMAGE_TABLE_INDEX < 0 || imageTable.size() <= IMAGE_TABLE_INDEX){
                IMAGE_NOW00  = null;
                IMAGE_NOW01  = null;
                IMAGE_NOW_ADJUSTED00 = null;
                IMAGE_NOW_ADJUSTED01 = null;
                IMAGE_NOW00_FILEPATH = null;
                IMAGE_NOW01_FILEPATH = null;
                return;
            }
            // A new object filled by CopyFrom; the size setters at the end act on it, not on the
            // row object held in imageTable.
            IMAGE_TABLE_NOW = new ImagePageStructure();
            IMAGE_TABLE_NOW.CopyFrom(imageTable.get(IMAGE_TABLE_INDEX));

            // Reloads only when nothing is cached or the path changed; picking the same file again
            // keeps both the image and its adjusted version.
            if(IMAGE_NOW00 == null ||
               IMAGE_NOW00_FILEPATH == null ||
               !IMAGE_TABLE_NOW.imagePath().equals(IMAGE_NOW00_FILEPATH)
            ){
                // isTop true recomputes g_imageScale from this image's size, and the partner image
                // below reuses it.
                IMAGE_NOW00 = readImageFile(IMAGE_TABLE_INDEX, IMAGE_TABLE_NOW, true);
                // A failed main load drops the partner image as well.
                if(IMAGE_NOW00 == null){
                    IMAGE_NOW01  = null;
                    IMAGE_NOW_ADJUSTED00 = null;
                    IMAGE_NOW_ADJUSTED01 = null;
                    IMAGE_NOW00_FILEPATH = null;
                    IMAGE_NOW01_FILEPATH = null;
                    return;
                }
                // A newly loaded image invalidates the previous adjusted view.
                IMAGE_NOW_ADJUSTED00 = null;
                IMAGE_NOW00_FILEPATH = IMAGE_TABLE_NOW.imagePath();
            }

            // The partner is loaded only when joining is on and a next row exists; for the last
            // row no join sizes are computed.
            if(IMAGE_JOIN_DIR > 0 && IMAGE_TABLE_INDEX < imageTable.size() - 1){
                // The next row is read directly from the list, without a copy.
                ImagePageStructure nextImage = imageTable.get(IMAGE_TABLE_INDEX + 1);
                // Same cache test as for the main image.
                if(IMAGE_NOW01 == null ||
                   IMAGE_NOW01_FILEPATH == null ||
                   !nextImage.imagePath().equals(IMAGE_NOW01_FILEPATH)
                ){
                    // isTop false scales the partner by the main image's g_imageScale, so both
                    // share one pixel scale.
                    IMAGE_NOW01 = readImageFile(IMAGE_TABLE_INDEX+1, nextImage, false);
                    // A failed partner load clears the main image too, so a join is never
                    // attempted with one side missing.
                    if(IMAGE_NOW01 == null){
                        IMAGE_NOW00  = null;
                        IMAGE_NOW_ADJUSTED00 = null;
                        IMAGE_NOW_ADJUSTED01 = null;
                        IMAGE_NOW00_FILEPATH = null;
                        IMAGE_NOW01_FILEPATH = null;
                        return;
                    }
                    // New partner image, so its adjusted view is discarded.
                    IMAGE_NOW_ADJUSTED01 = null;
                    IMAGE_NOW01_FILEPATH = nextImage.imagePath();
                }

                //JOINCALC構造体に値を設定
                JOINCALC().SetParam(null,
                                   IMAGE_JOIN_DIR,
                                   (int)(IMAGE_JOIN_OFFSET    * g_imageScale),
                                   (int)(IMAGE_JOIN_ADJUST    * g_imageScale),
                                   (int)IMAGE_NOW00.getWidth(),
                                   (int)IMAGE_NOW00.getHeight(),
                                   (int)IMAGE_NOW01.getWidth(),
                                   (int)IMAGE_NOW01.getHeight()
                                   );

                //画像結合処理本体
                JOINCALC().DoCalc();

                // The join runs on scaled pixels; dividing by g_imageScale gives original size: a
                // newWidth of 3000 at scale 0.5 is stored as 6000.
                IMAGE_TABLE_NOW.SetpageImageWidth((long)(JOINCALC().newWidth()/g_imageScale));
                // Height is converted back to original pixels the same way.
                IMAGE_TABLE_NOW.SetpageImageHeight((long)(JOINCALC().newHeight()/g_imageScale));
            }

        } else {
            // With no rows, the images are dropped and IMAGE_TABLE_NOW stays null.
            IMAGE_NOW00  = null;
            IMAGE_NOW01  = null;
            IMAGE_NOW_ADJUSTED00 = null;
            IMAGE_NOW_ADJUSTED01 = null;
        }

    }

    /** キャンバスの横サイズ 初期値 */
    public void SetINI_CANVAS_WIDTH(double dval){
        INI_CANVAS_WIDTH = dval;
    }
    /** キャンバスの縦サイズ 初期値 */
    public void SetINI_CANVAS_HEIGHT(double dval){
        INI_CANVAS_HEIGHT = dval;
    }

    /** キャンバスの横サイズ */
    public void SetCANVAS_WIDTH(double dval){
        CANVAS_WIDTH = dval;
    }
    /** キャンバスの縦サイズ */
    public void SetCANVAS_HEIGHT(double dval){
        CANVAS_HEIGHT = dval;
    }
    /** キャンバスのスケール率 */
    public void SetCANVAS_SCALE(double dval){
        CANVAS_SCALE = dval;
    }

    /** 画像表示エリアのスクロールペインの横幅 */
    public void SetSCROLL_WIDTH(double dval){
        SCROLL_WIDTH = dval;
    }

    /** 画像表示エリアのスクロールペインの縦幅 */
    public void SetSCROLL_HEIGHT(double dval){
        SCROLL_HEIGHT = dval;
    }

    /** 画像ファイル名表示エリアの横幅 スクロール時（複写ないよう） */
    public void SetFOLDER_NAME_WIDTH(double dval){
        FOLDER_NAME_WIDTH = dval;
    }
    /** 画像ファイル名表示エリアのファイル名の横幅 スクロール時（複写ないよう） */
    public void SetImageNameLabel_WIDTH(double dval){
        ImageNameLabel_WIDTH = dval;
    }

    /** 画像プレビューウインドウの横幅 */
    public void SetW_PREV_WIN(double dval){
        W_PREV_WIN = dval;
    }

    /** 画像プレビューウィンドウの縦幅 */
    public void SetH_PREV_WIN(double dval){
        H_PREV_WIN = dval;
    }

    //-------------------------------------------------------------
    // 補助メソッド

    /**
     * パラメーターの値をログに出力する
     */
    public void Dump(){

        // Nothing is logged until SetLOGGER has supplied a logger.
        if(LOGGER == null){
            return;
        }

        // Logged at CONFIG, below INFO, so the lines appear only when the logger and its handlers
        // let CONFIG through.
        LOGGER.config(String.format("-- Input Parameter ----------------------\n"));
        // Version first, then the raw command-line paths before the values they may have
        // overridden.
        LOGGER.config(String.format("VERSION_STRING         :[%s]\n", VERSION_STRING));
        LOGGER.config(String.format("ARGS_INPUT_BASEPATH    :[%s]\n", ARGS_INPUT_BASEPATH));
        LOGGER.config(String.format("ARGS_OUTPUT_BASEPATH   :[%s]\n", ARGS_OUTPUT_BASEPATH));

        LOGGER.config(String.format("------------------------------------------\n"));
        LOGGER.config(String.format("INPUT_BASEPATH         :[%s]\n", INPUT_BASEPATH));
        LOGGER.config(String.format("OUTPUT_BASEPATH        :[%s]\n", OUTPUT_BASEPATH));

        LOGGER.config(String.format("------------------------------------------\n"));
        LOGGER.config(String.format("LANGUAGE               :[%s]\n", LANGUAGE));
        LOGGER.config(String.format("IPARAM_CHECK           :[%s]\n", IPARAM_CHECK));

        LOGGER.config(String.format("------------------------------------------\n"));
        LOGGER.config(String.format("IMAGE_SPLIT_DO         :[%s]\n", IMAGE_SPLIT_DO));
        LOGGER.config(String.format("IMAGE_SPLIT_DIR        :[%d]\n", IMAGE_SPLIT_DIR));
        LOGGER.config(String.format("IMAGE_PREROTATE_DIR    :[%d]\n", IMAGE_PREROTATE_DIR));
        // %f here follows the default locale, unlike the Locale.ROOT formatting used for the
        // parameter file.
        LOGGER.config(String.format("IMAGE_MARGIN_LEFT      :[%f]\n", IMAGE_MARGIN_LEFT));
        LOGGER.config(String.format("IMAGE_MARGIN_RIGHT     :[%f]\n", IMAGE_MARGIN_RIGHT));
        LOGGER.config(String.format("IMAGE_MARGIN_TOP       :[%f]\n", IMAGE_MARGIN_TOP));
        LOGGER.config(String.format("IMAGE_MARGIN_BOTTOM    :[%f]\n", IMAGE_MARGIN_BOTTOM));
        LOGGER.config(String.format("IMAGE_MARGIN_CENTER    :[%f]\n", IMAGE_MARGIN_CENTER));
        LOGGER.config(String.format("IMAGE_MARGIN_COFFSET   :[%f]\n", IMAGE_MARGIN_COFFSET));
        LOGGER.config(String.format("IMAGE_MARGIN_FORMAT    :[%d]\n", IMAGE_MARGIN_FORMAT));
        LOGGER.config(String.format("IMAGE_SPLIT_COMMON     :[%s]\n", IMAGE_SPLIT_COMMON));
        LOGGER.config(String.format("IMAGE_SLANT_CORRECT    :[%f]\n", IMAGE_SLANT_CORRECT));
        LOGGER.config(String.format("IMAGE_SLANT_BGWHITE    :[%s]\n", IMAGE_SLANT_BGWHITE));
        LOGGER.config(String.format("IMAGE_TO_GRAYSCALE     :[%s]\n", IMAGE_TO_GRAYSCALE));
        LOGGER.config(String.format("IMAGE_CONTRAST         :[%f]\n", IMAGE_CONTRAST));
        LOGGER.config(String.format("IMAGE_BRIGHTNESS       :[%f]\n", IMAGE_BRIGHTNESS));

        LOGGER.config(String.format("------------------------------------------\n"));
        // Join settings as currently held.
        LOGGER.config(String.format("IMAGE_JOIN_DIR         :[%d]\n", IMAGE_JOIN_DIR));
        LOGGER.config(String.format("IMAGE_JOIN_OFFSET      :[%d]\n", IMAGE_JOIN_OFFSET));
        LOGGER.config(String.format("IMAGE_JOIN_ADJUST      :[%d]\n", IMAGE_JOIN_ADJUST));
        LOGGER.config(String.format("IMAGE_JOIN_OVERRIDE    :[%s]\n", IMAGE_JOIN_OVERRIDE));

        LOGGER.config(String.format("------------------------------------------\n"));
        // Output and scaling settings.
        LOGGER.config(String.format("IMAGE_ROTATE_DIR       :[%d]\n", IMAGE_ROTATE_DIR));
        LOGGER.config(String.format("IMAGE_SCALE_TYPE       :[%d]\n", IMAGE_SCALE_TYPE));
        LOGGER.config(String.format("IMAGE_SCALE_ALGORITHM  :[%s]\n", IMAGE_SCALE_ALGORITHM));
        LOGGER.config(String.format("IMAGE_SCALE_SIZE       :[%d]\n", IMAGE_SCALE_SIZE));
        LOGGER.config(String.format("IMAGE_SCALE_FORMAT     :[%d]\n", IMAGE_SCALE_FORMAT));
        LOGGER.config(String.format("IMAGE_SCALE_DIREC      :[%d]\n", IMAGE_SCALE_DIREC));
        LOGGER.config(String.format("IMAGE_COLOR_24BIT      :[%s]\n", IMAGE_COLOR_24BIT));
        LOGGER.config(String.format("COPY_NONSELECTED_IMAGES:[%s]\n", COPY_NONSELECTED_IMAGES));
        LOGGER.config(String.format("RESET_WHEN_OPENFOLDER  :[%s]\n", RESET_WHEN_OPENFOLDER));
        LOGGER.config(String.format("FORCE_FULLCOLOR_SLANT  :[%s]\n", FORCE_FULLCOLOR_SLANT));
        LOGGER.config(String.format("IMAGE_OUTFILE_TYPE     :[%d]\n", IMAGE_OUTFILE_TYPE));
        LOGGER.config(String.format("IMAGE_OUTFILE_TEXT     :[%s]\n", IMAGE_OUTFILE_TEXT));
        LOGGER.config(String.format("IMAGE_OUTFILE_NUMBER   :[%d]\n", IMAGE_OUTFILE_NUMBER));
        LOGGER.config(String.format("IMAGE_OUTFILE_INC      :[%d]\n", IMAGE_OUTFILE_INC));
        LOGGER.config(String.format("GRID_DISPLAY           :[%s]\n", GRID_DISPLAY));
        LOGGER.config(String.format("GRID_PITCH             :[%d]\n", GRID_PITCH));

        LOGGER.config(String.format("------------------------------------------\n"));
        // Log settings, including the level text as stored.
        LOGGER.config(String.format("LOGGER_FILEOUTPUT      :[%s]\n", LOGGER_FILEOUTPUT));
        LOGGER.config(String.format("LOGGER_OUTPUTPATH      :[%s]\n", LOGGER_OUTPUTPATH));
        LOGGER.config(String.format("LOGGER_LEVEL           :[%s]\n", LOGGER_LEVEL));

        LOGGER.config(String.format("------------------------------------------\n"));
        // Window geometry as currently held, possibly not yet corrected.
        LOGGER.config(String.format("APP_POS_X              :[%f]\n", APP_POS_X));
        LOGGER.config(String.format("APP_POS_Y              :[%f]\n", APP_POS_Y));
        LOGGER.config(String.format("APP_WIDTH              :[%f]\n", APP_WIDTH));
        LOGGER.config(String.format("APP_HEIGHT             :[%f]\n", APP_HEIGHT));
        LOGGER.config(String.format("TP_TRIM_EXPANDED       :[%s]\n", TP_TRIM_EXPANDED));
        LOGGER.config(String.format("TP_CORRECT_EXPANDED    :[%s]\n", TP_CORRECT_EXPANDED));
        LOGGER.config(String.format("TP_JOIN_EXPANDED       :[%s]\n", TP_JOIN_EXPANDED));

        // Closing separator for the dump block.
        LOGGER.config(String.format("------------------------------------------\n"));

    }

    /**
     * main画面の画像の実ファイルを元画像データに読み込む
     * @param num リスト配列位置
     * @param image ImagePageStructureクラスのコピー
     * @param isTop true=編集中の画像(縮小率を決定) false=次画像(決定済みの縮小率を使用)
     * @return Image だめならnull
     */
    private Image readImageFile(int num, ImagePageStructure image, boolean isTop){

        // Stays null on every failure path.
        Image wImage = null;

        // A missing file returns null, which makes SetIMAGE_TABLE_INDEX clear its image fields.
        if(!new File(image.imagePath()).exists()){
            // Reported with the row index and path.
            System.out.printf("ERROR:Parameter:Check Image file Num[%d] File[%s]\n", num, image.imagePath());
            return null;
        }

        // Sizes come from the table row, not from the file, and decide the requested decode size.
        double wWidth = image.pageImageWidth();
        double wHeight = image.pageImageHeight();

        //画像サイズをスケールする
        if(isTop){
            // The longer side is capped at 1600; a square image takes the height branch.
            if(wWidth > wHeight){
                if(wWidth > MAX_IMAGE_SIZE){
                    // For 4000 x 3000: scale 1600 / 4000 = 0.4, height 1200, width 1600.
                    g_imageScale = MAX_IMAGE_SIZE / wWidth;
                    wHeight = wHeight * g_imageScale;
                    wWidth = MAX_IMAGE_SIZE;
                } else {
                    // Images within the cap load at full size with scale 1.0.
                    g_imageScale = 1.0;
                }
            } else {
                if(wHeight > MAX_IMAGE_SIZE){
                    // For 2000 x 3200: scale 0.5, width 1000, height 1600.
                    g_imageScale = MAX_IMAGE_SIZE / wHeight;
                    wWidth = wWidth * g_imageScale;
                    wHeight = MAX_IMAGE_SIZE;
                } else {
                    // Portrait images within the cap load at full size.
                    g_imageScale = 1.0;
                }
            }
        } else {
            // The partner reuses the main image's scale: at 0.4, 3800 x 3000 is requested as 1520
            // x 1200.
            if(g_imageScale > 0.0){
                wHeight = wHeight * g_imageScale;
                wWidth = wWidth * g_imageScale;
            } else {
                // With a non-positive scale the partner is requested at its listed size and the
                // scale is set to 1.0.
                g_imageScale = 1.0;
            }
        }

        // Loads through a stream so the image is decoded at the requested size.
        try {
            InputStream fis = new BufferedInputStream(new FileInputStream(image.imagePath()));
            // Preserves the aspect ratio within the requested box and uses smooth filtering; a
            // stream-built Image is decoded in the constructor.
            wImage = new Image(fis, wWidth, wHeight, true, true);
            // Safe to close right away, as decoding has finished in the constructor.
            fis.close();

        } catch(Exception e){
            // Any decode or IO error returns null to the caller.
            System.out.printf("ERROR:Parameter:Read Image file Num[%d] File[%s]:%s\n", num, image.imagePath(), e.toString());
            return null;
        }

        return wImage;
    }

    /**
     * Stringからintに変換する
     * @param name 変換対象の文字列
     * @param msg ログ用メッセージ
     * @return int 変換できない場合は-1
     */
    private int getInt(String name, String msg){

        // -1 marks failure; callers' range checks must exclude -1 to reject bad input.
        int wval = -1;
        try {
            // Integer.parseInt does not trim, so "2 " with a trailing space fails and gives -1.
            wval = Integer.parseInt(name);
        } catch(Exception e){
            System.out.printf("WARNING:getInt:parameter illegal numbe in read %s. number[%s]:%s\n", msg, name, e.toString());
            e.printStackTrace();
        }

        return wval;
    }

    /**
     * Stringからdoubleに変換する
     * @param name 変換対象の文字列
     * @param msg ログ用メッセージ
     * @return double 変換できない場合は-1.0
     */
    private double getDouble(String name, String msg){

        // -1.0 marks failure; non-negative checks reject it, but signed ranges accept it as a
        // value.
        double wval = -1.0;
        try {
            // Double.parseDouble ignores leading and trailing whitespace, so "2.5 " parses.
            wval = Double.parseDouble(name);
        } catch(Exception e){
            System.out.printf("WARNING:getDouble:parameter illegal numbe in read %s. number[%s]:%s\n", msg, name, e.toString());
            e.printStackTrace();
        }

        return wval;
    }

    /**
     * フォルダ名として不正な文字を変換
     * @param fname フォルダ名
     * @return 変換後のフォルダ名
     */
    private String safeFilename(String fname){

        // Null in, null out.
        if(fname == null){
            return null;
        }
        // An empty name is returned as an empty string.
        if(fname.length() <= 0){
            return "";
        }

        // Each run of the characters " \ < > / : * ? | becomes a single "_": "a:b?c" gives
        // "a_b_c", and "a<>b" gives "a_b".
        return fname.replaceAll("[\\\"\\\\<>/\\:\\*\\?\\|]+", "_");

    }

    /**
     * 処理開始時刻設定
     */
    public void starttime(){

        // Also called from the constructors; a later call restarts the measurement.
        START_DATE = new Date();
        // Display form with minute precision.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        START_DATE_STRING = sdf.format(START_DATE);
        // File-name form: fourteen digits from year to second, with no separators.
        sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        START_DATE_STRING_FILENAME = sdf.format(START_DATE);

        // Clearing END_DATE makes the next timelaps call take a fresh end time.
        END_DATE = null;

    }

    /**
     * 処理終了時刻設定
     */
    private void timelaps(){

        // Computed once per starttime; later calls leave the cached end values unchanged.
        if(END_DATE == null){
            END_DATE = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            END_DATE_STRING = sdf.format(END_DATE);

            Long endd = END_DATE.getTime();
            Long startd = START_DATE.getTime();
            // Elapsed time in milliseconds, divided by 1000 below to give seconds.
            Double diff = endd.doubleValue() - startd.doubleValue();
            diff = diff / 1000;

            // Splits into whole minutes and remaining seconds: 125.5 s gives 2 and 5.5.
            Double dmemi = Math.floor(diff / 60.0);
            Double dmemf = diff - (dmemi * 60.0);

            // 125.5 s becomes "2min 5.500sec"; under a minute, 42.25 s becomes "42.250sec"; the
            // decimal mark follows the default locale.
            if(dmemi > 0.0){
                DURATIONTIME_STRING = String.format("%.0fmin %.3fsec", dmemi, dmemf);
            } else {
                DURATIONTIME_STRING = String.format("%.3fsec", diff);
            }
        }

    }

    /** パラメータファイルが存在しないなど、バージョンチェック画面を表示する */
    public boolean IPARAM_FIRST(){
        // Set through SetIPARAM_FIRST; this class only reads and stores it.
        return IPARAM_FIRST;
    }

    /** Internetバージョンチェックを行う true=する false=しない */
    public boolean IPARAM_CHECK(){
        return IPARAM_CHECK;
    }
    /** Internet上に新バージョンがあればtrue */
    public boolean IPARAM_NEWVER(){
        return IPARAM_NEWVER;
    }

    /** Internet上のパラメーターにエラーの有り */
    public boolean IPARAM_ERROR(){
        // Needs iparam, which exists only after readInternetParam ran with IPARAM_CHECK true; it
        // is static, so the latest check serves every instance.
        return iparam.ERROR();
    }
    /** Internet上のパラメーターが有効か */
    public boolean IPARAM_EFFECTIVE(){
        // Same precondition on iparam as IPARAM_ERROR.
        return iparam.EFFECTIVE();
    }
    /** Internet上のパラメーター プログラム名 */
    public String IPARAM_PROGRAM_NAME(){
        // Reads through the shared iparam object.
        return iparam.PROGRAM_NAME();
    }
    /** Internet上のパラメーター プログラムリリース日付 */
    public String IPARAM_RELEASE_DATE(){
        return iparam.RELEASE_DATE();
    }
    /** Internet上のパラメーター プログラムバージョン */
    public String IPARAM_VERSION_STRING(){
        return iparam.VERSION_STRING();
    }
    /** Internet上のパラメーター プログラムdownload URL */
    public String IPARAM_DOWNLOAD_URL(){
        // Download link as held by iparam.
        return iparam.DOWNLOAD_URL();
    }
    /** Internet上のパラメーター プログラムdownload URL 英語版 */
    public String IPARAM_DOWNLOAD_URL_EN(){
        return iparam.DOWNLOAD_URL_EN();
    }
    /** Internet上のパラメーターエラーメッセージ */
    public String IPARAM_getErrorMesssage(){
        // Error text as held by iparam.
        return iparam.getErrorMesssage();
    }

    /** パラメータファイルが存在しないなど、Internetバージョンチェック画面を表示する */
    public void SetIPARAM_FIRST(boolean bv){
        // Stored as given; no other method here changes it.
        IPARAM_FIRST = bv;
    }

    /** Internetバージョンチェックを行う true=する false=しない */
    public void SetIPARAM_CHECK(boolean bv){
         // Affects the next readInternetParam call and the value written by writeParameterFile.
         IPARAM_CHECK = bv;
    }

    /** Internetからパラメータを読み込む */
    private void readInternetParam(){

        // Skipped entirely when the check is off, so iparam keeps its earlier value, or null.
        if(IPARAM_CHECK){
            //Internetバージョンチェック
            iparam = new parameter_i(null, IPARAM_URL);
            // IPARAM_NEWVER changes only when the remote data is effective; otherwise it keeps its
            // previous value.
            if(iparam.EFFECTIVE()){
                //バージョン比較
                if(numbersPadded(VERSION_STRING()).compareTo(numbersPadded(iparam.VERSION_STRING())) < 0){
                    // The numbers are padded to one width first, so Ver.1.0.10 sorts after Ver.1.0.7.
                    IPARAM_NEWVER = true;
                } else {
                    // Same or older remote version.
                    IPARAM_NEWVER = false;
                }
            }
        }

    }

    /** バージョン文字列の数字を同じ桁数にそろえる (文字列比較用) */
    private static String numbersPadded(String version){
        // Each digit run is left-padded with zeros to ten characters ("Ver.1.0.7" gives
        // "Ver.0000000001.0000000000.0000000007"), so string order matches numeric order for runs
        // up to ten digits; Matcher.replaceAll with a function needs Java 9 or later.
        return java.util.regex.Pattern.compile("\\d+").matcher(version).replaceAll(m -> String.format("%10s", m.group()).replace(' ', '0'));
    }

}
