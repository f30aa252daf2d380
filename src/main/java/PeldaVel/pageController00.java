package PeldaVel;
import java.net.URL;
import java.util.ResourceBundle;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Slider;
import javafx.scene.control.Spinner;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;
import javafx.util.Callback;

/**
 * Controller and root node of the main page. It loads its own FXML in the language set in the
 * parameters, then fills the file table and the settings from the shared parameter object.
 */
public class pageController00 extends AnchorPane implements Initializable, ILoadFxml {

    private static final boolean DEBUG_STACKTRACE = false;

    @FXML
    AnchorPane rootpane;
    @FXML
    BorderPane border01;

    @FXML
    Button buttonCancel;
    @FXML
    Button buttonAction;
    @FXML
    Label labelVersion;

    @FXML
    TabPane tabpane01;

    @FXML
    TextField selectInputDir_text;
    @FXML
    Button selectInputDir_open;

    @FXML
    HBox buttonBar_inputFiles;
    @FXML
    TableView<ImagePageStructure> fileTable;
    @FXML
    TableColumn<ImagePageStructure, Integer> colmnNum;
    @FXML
    TableColumn<ImagePageStructure, Boolean> colmnSelect;
    @FXML
    TableColumn<ImagePageStructure, ImageView> colmnImage;
    @FXML
    TableColumn<ImagePageStructure, String> colmnName;
    @FXML
    TableColumn<ImagePageStructure, String> colmnWidth;
    @FXML
    TableColumn<ImagePageStructure, String> colmnHeight;
    @FXML
    TableColumn<ImagePageStructure, String> colmnDate;
    @FXML
    TableColumn<ImagePageStructure, String> colmnSize;
    @FXML
    TableColumn<ImagePageStructure, String> colmnpixelFormat;

    @FXML
    Button selectall;
    @FXML
    Button deselectall;
    @FXML
    TextField selectOutputDir_text;
    @FXML
    Button selectOutputDir_open;

    @FXML
    ScrollPane scrollCanvas;
    @FXML
    Canvas canvas;

    @FXML
    Slider CANVAS_SCALE;
    @FXML
    Label FOLDER_NAME;
    @FXML
    Button IMAGE_SELECTED;

    @FXML
    ProgressBar progress01;

    @FXML
    Label ImageNameLabel;
    @FXML
    HBox buttonBar_switchImages;
    @FXML
    Button BUTTON_IMAGE_START;
    @FXML
    Button BUTTON_IMAGE_PREV;
    @FXML
    Button BUTTON_IMAGE_NEXT;
    @FXML
    Button BUTTON_IMAGE_END;
    @FXML
    Button BUTTON_IMAGE_SETEND;

    @FXML
    ScrollPane scroll02;
    @FXML
    GridPane gridpane02;
    @FXML
    TitledPane titledPane_trim;
    @FXML
    TitledPane titledPane_correct;
    @FXML
    TitledPane titledPane_join;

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
    RadioButton IMAGE_MARGIN_FORMAT_TYPE0;
    @FXML
    RadioButton IMAGE_MARGIN_FORMAT_TYPE1;
    @FXML
    ToggleGroup RadioGroup0203;

    @FXML
    Label IMAGE_MARGIN_LEFT_UNIT;
    @FXML
    Label IMAGE_MARGIN_RIGHT_UNIT;
    @FXML
    Label IMAGE_MARGIN_TOP_UNIT;
    @FXML
    Label IMAGE_MARGIN_BOTTOM_UNIT;
    @FXML
    Label IMAGE_MARGIN_CENTER_UNIT;
    @FXML
    Label IMAGE_MARGIN_COFFSET_UNIT;

    @FXML
    HBox buttonBar_switchCommon;
    @FXML
    ToggleGroup ToggleGroup0201;

    @FXML
    ToggleButton IMAGE_SPLIT_DO_INDIVIDUAL;
    @FXML
    ToggleButton IMAGE_SPLIT_DO_COMMON;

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
    HBox buttonBar_utility;
    @FXML
    Button BUTTON_PARAM_COPY_NOW;
    @FXML
    Button BUTTON_PARAM_PASTE;
    @FXML
    Button BUTTON_PARAM_RESET;

    @FXML
    RadioButton LANGUAGE_TYPE00;
    @FXML
    RadioButton LANGUAGE_TYPE01;
    @FXML
    CheckBox IPARAM_CHECK;

    @FXML
    ScrollPane scroll03;
    @FXML
    GridPane gridpane03;
    @FXML
    RadioButton IMAGE_ROTATE_DIR_TYPE0;
    @FXML
    RadioButton IMAGE_ROTATE_DIR_TYPE1;
    @FXML
    RadioButton IMAGE_ROTATE_DIR_TYPE2;
    @FXML
    RadioButton IMAGE_ROTATE_DIR_TYPE3;
    @FXML
    RadioButton IMAGE_SCALE_TYPE_TYPE0;
    @FXML
    RadioButton IMAGE_SCALE_TYPE_TYPE1;
    @FXML
    RadioButton IMAGE_SCALE_TYPE_TYPE2;
    @FXML
    ComboBox<String> IMAGE_SCALE_ALGORITHM;
    @FXML
    ComboBox<String> IMAGE_SCALE_DIREC;
    @FXML
    Spinner<Integer> IMAGE_SCALE_SIZE;
    @FXML
    ComboBox<String> IMAGE_SCALE_FORMAT;

    @FXML
    CheckBox IMAGE_COLOR_24BIT;
    @FXML
    CheckBox COPY_NONSELECTED_IMAGES;
    @FXML
    CheckBox RESET_WHEN_OPENFOLDER;
    @FXML
    CheckBox FORCE_FULLCOLOR_SLANT;
    @FXML
    RadioButton IMAGE_OUTFILE_TYPE0;
    @FXML
    RadioButton IMAGE_OUTFILE_TYPE1;
    @FXML
    TextField IMAGE_OUTFILE_TEXT;
    @FXML
    Spinner<Integer> IMAGE_OUTFILE_NUMBER;
    @FXML
    Spinner<Integer> IMAGE_OUTFILE_INC;
    @FXML
    CheckBox GRID_DISPLAY;
    @FXML
    Spinner<Integer> GRID_PITCH;
    @FXML
    CheckBox LOGGER_FILEOUTPUT;
    @FXML
    ComboBox<String> LOGGER_LEVEL;
    @FXML
    TextField LOGGER_OUTPUTPATH;
    @FXML
    Button LOGGER_OUTPUTPATH_open;
    @FXML
    Button LOGGER_OUTPUTPATH_clea;

    @FXML
    Label statuslabel;
    @FXML
    Hyperlink copyright;

    private static final int MAX_IMAGELIST = 1000; // image max list count 最大画像リスト数
    /**
     * These fields are static, so they are shared by every instance of this controller, and a new
     * controller overwrites them. Per-view values such as scroll position are reset in initialize.
     */
    private static parameter g_param;
    private static Stage g_myStage = null;

    private static int g_copy_index = -1; // copied image index コピーした画像の配列番号
    private static double g_canvas_imageScale = 0.0; // display image scale プレビュー画像の表示倍率
    private static double g_canvas_displayX = 0.0, g_canvas_displayY = 0.0; // display x,y posotion(left,top)
                                                                            // プレビューイメージのＸＹ位置(左上)
    private static double g_canvas_displayWidth = 0.0, g_canvas_displayHeight = 0.0; // display size
                                                                                     // プレビューイメージの表示サイズ
    private static double g_imageRealScale = 0.0; // real image scale プレビュー画像の画像処理上の実倍率
    private static double g_imageRealWidth = 0.0, g_imageRealHeight = 0.0; // real image size プレビュー画像の画像処理上の実サイズ

    private static double g_scrollCanvas_hvalue = 0.5, g_scrollCanvas_vvalue = 0.5; // scrollpane position

    CalcImageSize calculator = new CalcImageSize();

    private static boolean g_ModifyingParams = false; // parameter being modifed?

    private static Image imageButtonCheckOn = null, imageButtonCheckOff = null;

    private static ObservableList<ImagePageStructure> g_imageTablePrev = FXCollections.observableArrayList();

    // Stage move,size change handlers
    ChangeListener<Number> stageMoveListener = (value, oldValue, newValue) -> stageMoveChanged(value,
            (Number) oldValue, (Number) newValue);
    ChangeListener<Number> stageSizeListener = (value, oldValue, newValue) -> stageSizeChanged(value,
            (Number) oldValue, (Number) newValue);

    private static Stage progressStage;

    // constructor
    public pageController00(parameter param, Stage myStage) {
        // initialize() reads g_param, so the parameters and stage are stored before the FXML is
        // loaded; swapping these steps would leave g_param null or stale there.
        g_param = param;
        g_myStage = myStage;

        // Only the exact string "ja" selects the Japanese FXML; any other value, including "JA",
        // loads English. A null LANGUAGE() throws here.
        if (g_param.LANGUAGE().equals("ja"))
            loadFxml("fxml/peldavel_page00_ja.fxml");
        else
            loadFxml("fxml/peldavel_page00_en.fxml");
    }

    @Override
    public void initialize(URL url, ResourceBundle resource) {
        labelVersion.setText(g_param.VERSION_STRING());

        buttonCancel.getStyleClass().add("buttonBreak");
        buttonAction.getStyleClass().add("buttonAction");

        buttonBar_inputFiles.getStyleClass().add("localButtonBar");
        buttonBar_switchImages.getStyleClass().add("localButtonBar");
        buttonBar_switchCommon.getStyleClass().add("localButtonBar");
        buttonBar_utility.getStyleClass().add("localButtonBar");

        // read check images resource
        URL urlOn = PeldaVel_2.class.getResource("fxml/icon-check-on.png");
        // getResource resolves relative to the PeldaVel_2 class and returns null if the
        // file is absent, which makes toString() throw.
        imageButtonCheckOn = new Image(urlOn.toString());
        URL urlOff = PeldaVel_2.class.getResource("fxml/icon-check-off.png");
        imageButtonCheckOff = new Image(urlOff.toString());

        // 各ペインの幅を変更する
        border01.prefWidthProperty().bind(rootpane.widthProperty());
        border01.prefHeightProperty().bind(rootpane.heightProperty());
        // The grid widths are bound to the scroll pane widths, so no horizontal scrolling is
        // needed and the horizontal bars are turned off.
        gridpane02.prefWidthProperty().bind(scroll02.widthProperty());
        gridpane03.prefWidthProperty().bind(scroll03.widthProperty());
        scroll02.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scroll02.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
        scroll03.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scroll03.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);

        // The scroll pane is the visible window onto the canvas; when the canvas is larger than
        // this size, scroll bars appear as needed.
        scrollCanvas.setPrefWidth(g_param.SCROLL_WIDTH());
        scrollCanvas.setPrefHeight(g_param.SCROLL_HEIGHT());
        scrollCanvas.setHbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
        scrollCanvas.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
        // 0.5 is the middle of the ScrollPane's default 0 to 1 range, so the preview starts
        // centred. It is reset here because the static value outlives earlier pages.
        g_scrollCanvas_hvalue = 0.5;
        g_scrollCanvas_vvalue = 0.5;
        scrollCanvas.setHvalue(g_scrollCanvas_hvalue);
        scrollCanvas.setVvalue(g_scrollCanvas_vvalue);

        canvas.setWidth(g_param.CANVAS_WIDTH());
        canvas.setHeight(g_param.CANVAS_HEIGHT());

        IMAGE_SCALE_ALGORITHM.setItems(FXCollections.observableArrayList());
        // These names match the java.awt.Image SCALE_* hint constants.
        IMAGE_SCALE_ALGORITHM.getItems().add("SCALE_DEFAULT");
        IMAGE_SCALE_ALGORITHM.getItems().add("SCALE_FAST");
        IMAGE_SCALE_ALGORITHM.getItems().add("SCALE_SMOOTH");
        IMAGE_SCALE_ALGORITHM.getItems().add("SCALE_REPLICATE");
        IMAGE_SCALE_ALGORITHM.getItems().add("SCALE_AREA_AVERAGING");

        IMAGE_SCALE_DIREC.setItems(FXCollections.observableArrayList());
        // These labels go through g_param.lang, so the displayed items follow the chosen language.
        IMAGE_SCALE_DIREC.getItems().add(g_param.lang("縦"));
        IMAGE_SCALE_DIREC.getItems().add(g_param.lang("横"));

        IMAGE_SCALE_FORMAT.setItems(FXCollections.observableArrayList());
        IMAGE_SCALE_FORMAT.getItems().add(g_param.lang("ピクセル"));
        IMAGE_SCALE_FORMAT.getItems().add(g_param.lang("パーセント"));

        LOGGER_LEVEL.setItems(FXCollections.observableArrayList());
        // java.util.logging level names, from most to least severe. A ComboBox value need not be
        // one of its items, so a stored level that is not listed is still shown.
        LOGGER_LEVEL.getItems().add("SEVERE");
        LOGGER_LEVEL.getItems().add("WARNING");
        LOGGER_LEVEL.getItems().add("INFO");
        LOGGER_LEVEL.getItems().add("CONFIG");
        LOGGER_LEVEL.getItems().add("FINE");
        LOGGER_LEVEL.getItems().add("FINER");
        LOGGER_LEVEL.getItems().add("FINEST");
        LOGGER_LEVEL.setValue(g_param.LOGGER_LEVEL());

        // set titled pane expand status
        titledPane_trim.setExpanded(g_param.TP_TRIM_EXPANDED());
        titledPane_correct.setExpanded(g_param.TP_CORRECT_EXPANDED());
        titledPane_join.setExpanded(g_param.TP_JOIN_EXPANDED());

        // TableView initialize
        fileTable.setEditable(true);

        // cell checkbox selection event
        colmnSelect.setCellFactory(CheckBoxTableCell.forTableColumn(colmnSelect));

        // bind checkbox cells to the selected property
        colmnSelect.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<ImagePageStructure, Boolean>, ObservableValue<Boolean>>() {
            // Returning the row's own selectedProperty lets CheckBoxTableCell write each click
            // straight back to the item. This works only because the table is set editable above.
            @Override
            public ObservableValue<Boolean> call(TableColumn.CellDataFeatures<ImagePageStructure, Boolean> param) {
                return param.getValue().selectedProperty();
            }
        });

        colmnImage.setCellValueFactory(new PropertyValueFactory<>("pageImageView"));
        colmnImage.setStyle("-fx-alignment: CENTER;");

        colmnImage.setCellFactory(
                new Callback<TableColumn<ImagePageStructure, ImageView>, TableCell<ImagePageStructure, ImageView>>() {
                    @Override
                    public TableCell<ImagePageStructure, ImageView> call(
                            TableColumn<ImagePageStructure, ImageView> column) {

                        // A node can have only one parent, so each cell owns its own ImageView and
                        // copies fit size, smoothing, ratio and image from the row's ImageView.
                        // Putting the row's node in the cell directly would pull it out of any
                        // other cell showing it.
                        ImageView imageviewnow = new ImageView();

                        final TableCell<ImagePageStructure, ImageView> cell = new TableCell<ImagePageStructure, ImageView>() {
                            @Override
                            public void updateItem(ImageView item, boolean empty) {
                                super.updateItem(item, empty);

                                // Cells are recycled while scrolling, so an empty cell must drop
                                // its image or it would keep showing the thumbnail of the row it
                                // last held.
                                if (empty) {
                                    imageviewnow.setImage(null);
                                } else if (item != null) {
                                    imageviewnow.setFitHeight(item.getFitHeight());
                                    imageviewnow.setFitWidth(item.getFitWidth());
                                    imageviewnow.setSmooth(item.isSmooth());
                                    imageviewnow.setPreserveRatio(item.isPreserveRatio());
                                    imageviewnow.setImage(item.getImage());
                                } else {
                                    System.out.printf("ERROR:TableCell callback:Image thumbnail empty.\n");
                                }
                            }
                        };
                        cell.setGraphic(imageviewnow);

                        // カラム内の画像イメージをダブルクリックした場合
                        cell.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
                            @Override
                            public void handle(MouseEvent event) {
                                // A count above 1 accepts double and triple clicks alike.
                                if (event.getClickCount() > 1) {
                                    // The index is stored first because the preview window and
                                    // DrawPreview both read the current table index.
                                    g_param.SetIMAGE_TABLE_INDEX(cell.getIndex());
                                    imgprevwindow();
                                    DrawPreview(canvas);
                                }
                            }
                        });

                        return cell;
                    }
                });

        colmnNum.setCellValueFactory(new PropertyValueFactory<>("imageNum"));
        colmnNum.setStyle("-fx-alignment: CENTER;");

        colmnName.setCellValueFactory(new PropertyValueFactory<>("imageName"));
        colmnName.setStyle("-fx-alignment: CENTER-LEFT;");

        colmnWidth.setCellValueFactory(new PropertyValueFactory<>("pageImageWidth"));
        colmnWidth.setStyle("-fx-alignment: CENTER-RIGHT;");

        colmnHeight.setCellValueFactory(new PropertyValueFactory<>("pageImageHeight"));
        colmnHeight.setStyle("-fx-alignment: CENTER-RIGHT;");

        colmnDate.setCellValueFactory(new PropertyValueFactory<>("imageDate"));
        colmnDate.setStyle("-fx-alignment: CENTER-LEFT;");

        colmnSize.setCellValueFactory(new PropertyValueFactory<>("imageSize"));
        colmnSize.setStyle("-fx-alignment: CENTER-RIGHT;");

        colmnpixelFormat.setCellValueFactory(new PropertyValueFactory<>("pixelFormat"));
        colmnpixelFormat.setStyle("-fx-alignment: CENTER-LEFT;");

        // set screen items
        adjustScreenItems();

        // The common parameters are the default each time this page is initialised, whatever was
        // chosen before.
        g_param.SetIMAGE_SPLIT_COMMON(true); // default: common parameters setting

        // The list is static, so it is cleared first or entries from an earlier page would remain
        // when it is read again.
        g_imageTablePrev.clear();
        ReadImageList(g_imageTablePrev, generateDataFileName(g_param.INPUT_BASEPATH()));

        if (g_param.OUTPUT_BASEPATH() != null) {
            selectOutputDir_text.setText(g_param.OUTPUT_BASEPATH());
        }
        if (g_param.INPUT_BASEPATH() != null) {
            selectInputDir_text.setText(g_param.INPUT_BASEPATH());
            // The folder is read from disk only when the image table is empty; a table already
            // filled is reused as it is.
            if (g_param.imageTable().size() <= 0) {
                // get image list
                fileTable.getItems().clear();

                // The directory read runs off the FX thread. Task calls succeeded() and
                // cancelled() on the FX thread, so both may touch controls, and both run the same
                // finish, enable and close steps.
                Task copyOrMove = new Task<Boolean>() {
                    @Override
                    public Boolean call() {
                        return ReadDirList(g_param.imageTable(), g_param.INPUT_BASEPATH(), true, true, false, this);
                    }

                    @Override
                    protected void succeeded() {
                        super.succeeded();
                        finishReadFiles();
                        setControllerAction();

                        closeProgressWindow();
                    }

                    @Override
                    protected void cancelled() {
                        super.cancelled();
                        finishReadFiles();
                        setControllerAction();
                        closeProgressWindow();
                    }

                };

                // The screen is put into its reading state before the progress window opens and
                // the thread starts.
                startReadFiles();

                // The progress window is handed the task before the thread starts; succeeded() and
                // cancelled() close it again.
                openProgressWindow(copyOrMove, GetFileName(g_param.INPUT_BASEPATH()));

                // This is a plain non-daemon thread, so a read still running keeps the JVM from
                // exiting until it ends.
                new Thread(copyOrMove).start();
            } else {
                // The same finish and enable steps run on every path, with or without a background
                // read, so the controls always end up in the same state.
                finishReadFiles();
                setControllerAction();
            }
        } else {
            finishReadFiles();
            setControllerAction();
        }

        // search new version
        checkNewVersion();

    } // end of initialize

}
