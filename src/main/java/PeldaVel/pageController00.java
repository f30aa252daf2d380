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
import java.io.File;
import javafx.event.ActionEvent;
import javafx.stage.DirectoryChooser;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.SpinnerValueFactory;
import java.text.SimpleDateFormat;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Tooltip;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.transform.Rotate;
import java.util.Base64;
import java.util.Optional;
import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.stage.Modality;
import javafx.scene.control.Tab;
import javafx.scene.control.Toggle;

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
    /**
     * Rows are the ImagePageStructure entries of g_param.imageTable(); once finishReadFiles calls
     * setItems with that list, the table and the parameter object share one list, so clearing
     * getItems() clears the image table itself.
     */
    @FXML
    TableView<ImagePageStructure> fileTable;
    @FXML
    TableColumn<ImagePageStructure, Integer> colmnNum;
    /**
     * Bound to each entry's selectedProperty in initialize, so ticking a box changes the same
     * entry that DrawPreview and SaveImageList read, with no extra handler.
     */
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

    /**
     * Zoom factor of the preview; its listener passes the value to SetCanvasSize, which ignores
     * anything outside 1 to 3.
     */
    @FXML
    Slider CANVAS_SCALE;
    @FXML
    Label FOLDER_NAME;
    @FXML
    Button IMAGE_SELECTED;

    /**
     * Shows the position of the current image in the list, set by DrawPreview as (index + 1) /
     * size, not the progress of a folder read.
     */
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

    /**
     * SPLIT_DO_TYPE0 selected means the image is split and SPLIT_DO_TYPE1 means it is not; the
     * TYPE1 handler disables the direction radios and the center controls.
     */
    @FXML
    ToggleButton SPLIT_DO_TYPE0;
    @FXML
    ToggleButton SPLIT_DO_TYPE1;

    /**
     * TYPE0 and TYPE1 give a vertical split line, whose center margin and offset are measured
     * along the width; TYPE2 and TYPE3 give a horizontal line measured along the height. The click
     * handler, DrawPreview, setContollerMax and onMarginFormatChanged all test the radios this
     * way.
     */
    @FXML
    RadioButton SPLIT_DIREC_TYPE0;
    @FXML
    RadioButton SPLIT_DIREC_TYPE1;
    @FXML
    RadioButton SPLIT_DIREC_TYPE2;
    @FXML
    RadioButton SPLIT_DIREC_TYPE3;

    /**
     * Prerotation choices: DrawImagesOnCanvas turns the image by +90 for TYPE1, -90 for TYPE2 and
     * 180 for TYPE3, and DrawPreview swaps width and height only for TYPE1 and TYPE2.
     */
    @FXML
    RadioButton IMAGE_PREROTATE_DIR_TYPE0;
    @FXML
    RadioButton IMAGE_PREROTATE_DIR_TYPE1;
    @FXML
    RadioButton IMAGE_PREROTATE_DIR_TYPE2;
    @FXML
    RadioButton IMAGE_PREROTATE_DIR_TYPE3;

    /**
     * Margin spinners hold doubles in pixels or percent, following the format radios; their limits
     * and step sizes are reset by setContollerMaxPixel and setContollerMaxPercent, and each has a
     * slider partner kept equal by listeners.
     */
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

    /**
     * TYPE0 is pixel format and TYPE1 percent; the user data of these toggles is read as the
     * strings "0" and "1" by onMarginFormatChanged, which converts all margin values when the unit
     * changes.
     */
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

    /**
     * These two toggles choose between one set of settings for all images (common) and one set per
     * image (individual); the choice is kept in g_param.IMAGE_SPLIT_COMMON and shown by the check
     * icons set on the buttons.
     */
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

    /**
     * TYPE0 means no join; any of TYPE1 to TYPE4 makes the preview combine the current image with
     * the next one through g_param.JOINCALC and makes contrast and brightness changes also adjust
     * the second image.
     */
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
    /**
     * Copy and paste of per-image settings; enabled only in individual mode and, for paste, only
     * after an index has been copied.
     */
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

    /**
     * Upper bound on the directory entries ReadDirList looks at; entries past it are not listed.
     * ReadImageList applies its own separate limit of 999 lines.
     */
    private static final int MAX_IMAGELIST = 1000; // image max list count 最大画像リスト数
    /**
     * Static so that the static helpers and the background read task reach it; every constructor
     * call replaces it.
     */
    private static parameter g_param;
    private static Stage g_myStage = null;

    /**
     * Only the index is kept, so a paste takes the source image's settings as they are at paste
     * time, including edits made after the copy.
     */
    private static int g_copy_index = -1; // copied image index コピーした画像の配列番号
    /**
     * Canvas pixels per pixel of the displayed (possibly joined) image, from the last DrawPreview;
     * 0 means nothing was drawn and makes the canvas click handler do nothing.
     */
    private static double g_canvas_imageScale = 0.0; // display image scale プレビュー画像の表示倍率
    private static double g_canvas_displayX = 0.0, g_canvas_displayY = 0.0; // display x,y posotion(left,top)
                                                                            // プレビューイメージのＸＹ位置(左上)
    private static double g_canvas_displayWidth = 0.0, g_canvas_displayHeight = 0.0; // display size
                                                                                     // プレビューイメージの表示サイズ
    private static double g_imageRealScale = 0.0; // real image scale プレビュー画像の画像処理上の実倍率
    /**
     * Size of the current page image in its own pixels, with width and height swapped for a
     * quarter-turn prerotation; g_imageRealScale above is displayed-image pixels per page pixel,
     * so a page coordinate times both scales gives canvas pixels.
     */
    private static double g_imageRealWidth = 0.0, g_imageRealHeight = 0.0; // real image size プレビュー画像の画像処理上の実サイズ

    /**
     * Scroll positions as last set by the user; the scroll listeners record them only while
     * g_ModifyingParams is false, and SetCanvasSize and the navigation handlers put them back
     * after resizing.
     */
    private static double g_scrollCanvas_hvalue = 0.5, g_scrollCanvas_vvalue = 0.5; // scrollpane position

    /**
     * Shared by CalcTrimCoordinate, which fills and adjusts it, and DrawPreview, which reads its
     * d-margins right afterwards for the overlays.
     */
    CalcImageSize calculator = new CalcImageSize();

    /**
     * Set while code, not the user, changes spinner, slider or scroll values. Listeners that see
     * it true neither copy the value to the partner control nor redraw, which stops a spinner and
     * its slider from updating each other in a loop.
     */
    private static boolean g_ModifyingParams = false; // parameter being modifed?

    /**
     * Check-mark icons loaded once in initialize and wrapped in a new ImageView at each use, since
     * one ImageView node can sit in only one parent.
     */
    private static Image imageButtonCheckOn = null, imageButtonCheckOff = null;

    /**
     * Entries read from the saved list file of the folder about to be read; AddImageFilename
     * matches new files against them by path to bring back earlier selections and settings, so
     * this list must be filled before ReadDirList starts.
     */
    private static ObservableList<ImagePageStructure> g_imageTablePrev = FXCollections.observableArrayList();

    // Stage move,size change handlers
    ChangeListener<Number> stageMoveListener = (value, oldValue, newValue) -> onStagePositionChanged(value,
            oldValue, newValue);
    /**
     * Both listeners are kept in fields so that handleButtonAction can remove the very instances
     * that setControllerAction added.
     */
    ChangeListener<Number> stageSizeListener = (value, oldValue, newValue) -> onLayoutChanged(value,
            oldValue, newValue);

    /**
     * Only one progress window is tracked; opening another replaces the reference, and
     * closeProgressWindow closes whichever stage is stored when its runnable runs.
     */
    private static Stage progressStage;

    // constructor
    public pageController00(parameter param, Stage myStage) {
        // Both are static, so they are shared by every instance and the latest constructor call
        // wins.
        g_param = param;
        g_myStage = myStage;

        // Any language other than "ja" gets the English layout; both layouts must declare the same
        // fx:id set, as initialize uses the injected fields without null checks.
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
        // The settings grids follow their scroll pane's width and the horizontal bars are turned
        // off, so the settings pages only scroll vertically.
        gridpane02.prefWidthProperty().bind(scroll02.widthProperty());
        gridpane03.prefWidthProperty().bind(scroll03.widthProperty());
        scroll02.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scroll02.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
        scroll03.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scroll03.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);

        // Initial sizes from g_param; adjustScreenItems, called later in this method, recomputes
        // them from the stage size and makes the canvas two pixels smaller than the scroll pane.
        scrollCanvas.setPrefWidth(g_param.SCROLL_WIDTH());
        scrollCanvas.setPrefHeight(g_param.SCROLL_HEIGHT());
        scrollCanvas.setHbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
        scrollCanvas.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
        // 0.5 centers the view in both directions; the same values are stored so that
        // SetCanvasSize can restore them after a zoom.
        g_scrollCanvas_hvalue = 0.5;
        g_scrollCanvas_vvalue = 0.5;
        scrollCanvas.setHvalue(g_scrollCanvas_hvalue);
        scrollCanvas.setVvalue(g_scrollCanvas_vvalue);

        canvas.setWidth(g_param.CANVAS_WIDTH());
        canvas.setHeight(g_param.CANVAS_HEIGHT());

        // The chosen name is stored as a plain string by checkParameter and shown again by
        // setParameterToControll, so these exact strings are the stored values.
        IMAGE_SCALE_ALGORITHM.setItems(FXCollections.observableArrayList());
        IMAGE_SCALE_ALGORITHM.getItems().add("SCALE_DEFAULT");
        IMAGE_SCALE_ALGORITHM.getItems().add("SCALE_FAST");
        IMAGE_SCALE_ALGORITHM.getItems().add("SCALE_SMOOTH");
        IMAGE_SCALE_ALGORITHM.getItems().add("SCALE_REPLICATE");
        IMAGE_SCALE_ALGORITHM.getItems().add("SCALE_AREA_AVERAGING");

        // Direction and format entries are localized strings; checkParameter maps them back to 0
        // and 1 by comparing with the same g_param.lang results, so the item text and those
        // comparisons must change together.
        IMAGE_SCALE_DIREC.setItems(FXCollections.observableArrayList());
        IMAGE_SCALE_DIREC.getItems().add(g_param.lang("縦"));
        IMAGE_SCALE_DIREC.getItems().add(g_param.lang("横"));

        IMAGE_SCALE_FORMAT.setItems(FXCollections.observableArrayList());
        IMAGE_SCALE_FORMAT.getItems().add(g_param.lang("ピクセル"));
        IMAGE_SCALE_FORMAT.getItems().add(g_param.lang("パーセント"));

        // The selected level name is stored as a string in g_param by checkParameter, and the
        // stored name is shown again as the combo value below.
        LOGGER_LEVEL.setItems(FXCollections.observableArrayList());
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
        // Expansion states come from g_param here and are written back in checkParameter, so each
        // page start reopens the panes as they were left.
        titledPane_correct.setExpanded(g_param.TP_CORRECT_EXPANDED());
        titledPane_join.setExpanded(g_param.TP_JOIN_EXPANDED());

        // TableView initialize
        fileTable.setEditable(true);

        // cell checkbox selection event
        colmnSelect.setCellFactory(CheckBoxTableCell.forTableColumn(colmnSelect));

        // bind checkbox cells to the selected property
        colmnSelect.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<ImagePageStructure, Boolean>, ObservableValue<Boolean>>() {
            @Override
            public ObservableValue<Boolean> call(TableColumn.CellDataFeatures<ImagePageStructure, Boolean> param) {
                // Returning the property itself, not a copy of its value, is what lets the
                // checkbox cell write the tick back into the entry.
                return param.getValue().selectedProperty();
            }
        });

        // The ImageView held by each entry is read as the cell value, but the cell factory below
        // shows a copy of it rather than that node.
        colmnImage.setCellValueFactory(new PropertyValueFactory<>("pageImageView"));
        colmnImage.setStyle("-fx-alignment: CENTER;");

        colmnImage.setCellFactory(
                new Callback<TableColumn<ImagePageStructure, ImageView>, TableCell<ImagePageStructure, ImageView>>() {
                    @Override
                    public TableCell<ImagePageStructure, ImageView> call(
                            TableColumn<ImagePageStructure, ImageView> column) {

                        // One ImageView per cell, reused as the cell is recycled for other rows;
                        // it copies fit size, smoothing, ratio and image from the row's view
                        // instead of showing that view node, which may have only one parent.
                        ImageView imageviewnow = new ImageView();

                        final TableCell<ImagePageStructure, ImageView> cell = new TableCell<ImagePageStructure, ImageView>() {
                            @Override
                            public void updateItem(ImageView item, boolean empty) {
                                super.updateItem(item, empty);

                                // An empty cell clears its picture; a non-empty cell with a null
                                // view only prints an error and keeps whatever picture it showed
                                // before.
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
                                // A double-click makes the clicked row current, opens the larger
                                // preview window and redraws; the index is set directly, without
                                // the store-and-load of control values that the navigation buttons
                                // perform.
                                if (event.getClickCount() > 1) {
                                    g_param.SetIMAGE_TABLE_INDEX(cell.getIndex());
                                    imgprevwindow();
                                    DrawPreview(canvas);
                                }
                            }
                        });

                        return cell;
                    }
                });

        // PropertyValueFactory finds each value by name, through an xxxProperty() method or a
        // getter on ImagePageStructure, so these strings must match those member names.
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

        // Each page start is in common mode; finishReadFiles sets the same again after every
        // folder read.
        g_param.SetIMAGE_SPLIT_COMMON(true); // default: common parameters setting

        // The saved list of the starting folder is read into g_imageTablePrev before any directory
        // read, because AddImageFilename matches against it while the task runs.
        g_imageTablePrev.clear();
        ReadImageList(g_imageTablePrev, generateDataFileName(g_param.INPUT_BASEPATH()));

        if (g_param.OUTPUT_BASEPATH() != null) {
            selectOutputDir_text.setText(g_param.OUTPUT_BASEPATH());
        }
        if (g_param.INPUT_BASEPATH() != null) {
            selectInputDir_text.setText(g_param.INPUT_BASEPATH());
            // The folder is read only when the shared table is empty; a table that already holds
            // entries is shown as it is, and the listeners are installed straight away.
            if (g_param.imageTable().size() <= 0) {
                // get image list
                fileTable.getItems().clear();

                // The directory read runs off the FX thread. Task calls succeeded(), cancelled()
                // and failed() on the FX thread, so all may touch controls, and all run the same
                // finish, enable and close steps.
                Task readTask = new Task<Boolean>() {
                    @Override
                    public Boolean call() {
                        // allowReplace true restores saved settings, allowReplaceFormat true reads
                        // date, size and pixels of each file, and selectDefault false keeps
                        // restored selections; the Task itself is passed so that the loop can stop
                        // on cancel.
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

                    @Override
                    protected void failed() {
                        super.failed();
                        finishReadFiles();
                        setControllerAction();
                        closeProgressWindow();
                    }

                };

                // Runs on the FX thread before the read and resets all parameters to defaults when
                // RESET_WHEN_OPENFOLDER is set.
                startReadFiles();

                // The progress window is handed the task before the thread starts; succeeded(),
                // cancelled() and failed() close it again.
                openProgressWindow(readTask, GetFileName(g_param.INPUT_BASEPATH()));

                new Thread(readTask).start();
            } else {
                // With no read needed, the same finishing steps run at once on the FX thread.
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

	/**
	 * Resizes the page's parts to follow the stage. Widths grow by the stage's growth over its
	 * initial size, not by a ratio: a stage 1100 wide against an initial 1000 gives DW 100, so the
	 * folder text fields become 520 and the scroll pane INI_SCROLL_WIDTH + 100. Runs at start and
	 * on every stage width or height change, and each call resets the zoom to 1 and redraws.
	 */
	private void adjustScreenItems(){
		//リサイズ
		g_param.SetAPP_WIDTH(g_myStage.getWidth());
		g_param.SetAPP_HEIGHT(g_myStage.getHeight());		

		//倍率の計算
		double WR0 = g_myStage.getWidth() / g_param.INI_APP_WIDTH();
		double HR0 = g_myStage.getHeight() / g_param.INI_APP_HEIGHT();
		// DW and DH are the pixel differences used below; they are negative when the stage is
		// smaller than its initial size, which shrinks the widths by the same amount.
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
			// The canvas is two pixels smaller than the scroll pane each way, and this size also
			// becomes the base size that SetCanvasSize multiplies by the zoom; e.g. an 800-wide
			// pane gives a 798-wide canvas, 1596 at zoom 2.
			double NEW_CANVAS_WIDTH = g_param.SCROLL_WIDTH()-2;
			double NEW_CANVAS_HEIGHT = g_param.SCROLL_HEIGHT()-2;
			g_param.SetINI_CANVAS_WIDTH(NEW_CANVAS_WIDTH);
			g_param.SetINI_CANVAS_HEIGHT(NEW_CANVAS_HEIGHT);
			g_param.SetCANVAS_WIDTH(NEW_CANVAS_WIDTH);
			g_param.SetCANVAS_HEIGHT(NEW_CANVAS_HEIGHT);
			canvas.setWidth(NEW_CANVAS_WIDTH);
			canvas.setHeight(NEW_CANVAS_HEIGHT);
			// The zoom is forced to 1 because the canvas was just sized for 1; once listeners are
			// installed, setting the slider fires SetCanvasSize(1) only if the slider value
			// actually changed.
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
	 * Installs every listener and handler of the page; it is called once, after the first folder
	 * read ends or at once when none is needed, so controls fire nothing while the table is being
	 * built. The stage listeners added at its end are the ones handleButtonAction removes.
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
		    	// Clicks do nothing until a current entry and its image exist.
		    	if(g_param.IMAGE_TABLE_NOW() == null || g_param.IMAGE_NOW00() == null) return;
		    	
		    	// The scale is 0 after a "No Images" draw, which also keeps the divisions below
		    	// from being by zero.
		    	if(0.0 < g_canvas_imageScale){

		    		//カーソルの位置取得
		    		double IPX = (int)((event.getX() - g_canvas_displayX) * (1.0/g_canvas_imageScale) * (1.0 / g_imageRealScale));
		    		// This and the line above convert the click from canvas pixels to page-image
		    		// pixels: subtract the image's top-left on the canvas, divide by the canvas
		    		// scale and the real scale, then truncate. E.g. x 250 with displayX 50, canvas
		    		// scale 0.25 and real scale 1 gives (250 - 50) / 0.25 = 800.
		    		double IPY = (int)((event.getY() - g_canvas_displayY) * (1.0/g_canvas_imageScale) * (1.0 / g_imageRealScale));

		    		//表示範囲外をクリックした場合は処理をスキップする
		    		if(!(0.0 <= IPX && IPX <= g_imageRealWidth )) return;
		    		if(!(0.0 <= IPY && IPY <= g_imageRealHeight)) return;
		    		
		    		//どこの領域サーチをするか選択する
		    		int TRG = 0;
		    		// Picks the edge nearest the click: ABLE starts as the distance to the left
		    		// edge and each strictly closer edge replaces it (TRG 1 right, 2 top, 3
		    		// bottom), so ties keep the earlier edge. E.g. on a 2000x3000 page a click at
		    		// (100,1500) is 100 from the left, 1900 from the right and 1500 from top and
		    		// bottom, so the left margin becomes 100.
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
		    		// When splitting, the split line competes too: its distance is measured from
		    		// the page middle along the width for a vertical line (TYPE0, TYPE1) or along
		    		// the height otherwise, and if closer than the nearest edge ABLE takes the
		    		// signed distance, so a click left of the middle gives a negative offset. E.g.
		    		// width 2000 and IPX 950 give CCP -50, TRG 4 and an offset of -50.
		    		if(SPLIT_DO_TYPE0.isSelected() == true){
		    			if( SPLIT_DIREC_TYPE0.isSelected() == true ||
		    				SPLIT_DIREC_TYPE1.isSelected() == true ){
				    		double CCP = IPX - g_imageRealWidth / 2.0;
			    			if(Math.abs(CCP) < ABLE) {
			    				TRG = 4;
			    				ABLE = CCP;
			    			}
		    			}else{
				    		double HCP = IPY - g_imageRealHeight / 2.0;
			    			if(Math.abs(HCP) < ABLE) {
			    				TRG = 5;
			    				ABLE = HCP;
			    			}
		    			}
		    		}
		    		
		    		//領域サーチをする
					double value = 0.0;
		    		// The chosen distance is written in the current unit: as is in pixel mode, or
		    		// as a percent of the page width for left, right and a vertical-line offset
		    		// and of the height for the others; e.g. 100 px on a 2000 px width becomes
		    		// 5.0.
		    		switch(TRG){
		    			case 0:	//Left
							value = ABLE;
							if(IMAGE_MARGIN_FORMAT_TYPE1.isSelected() == true) {
								value = (ABLE / g_imageRealWidth * 100.0);
							}
							// With the flag raised, the spinner and slider listeners neither copy
							// to each other nor redraw, so a single redraw follows at the end of
							// the handler.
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
		    		// DrawPreview runs the trim calculator, which may adjust the value just
		    		// written before it is shown.
		    		DrawPreview(canvas);
		    	}
		    }
		});

		// Listeners are added only in this method, which initialize calls once, so none are added
		// twice.
		tabpane01.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue)->
			onTabChanged(observable, oldValue, newValue));
		//CANVAS_SCALE
		CANVAS_SCALE.valueProperty().addListener((obs, oldval, newVal) ->
			onCanvasSizeChanged(obs, oldval, newVal));
		//スクロール位置
		scrollCanvas.hvalueProperty().addListener((obs, oldval, newVal) ->
			onScrollHorizontalChanged(obs, oldval, newVal));
		// Both scroll listeners only record the new positions, and only when the change is not
		// made by code.
		scrollCanvas.vvalueProperty().addListener((obs, oldval, newVal) ->
			onScrollVerticalChanged(obs, oldval, newVal));
		//SPLIT_DO_TYPE0
		SPLIT_DO_TYPE0.setOnAction(e -> enableCenterAndOffsetControls(e));
		//SPLIT_DO_TYPE1
		SPLIT_DO_TYPE1.setOnAction(e -> disableCenterAndOffsetControls(e));
		//SPLIT_DIREC_TYPE0
		SPLIT_DIREC_TYPE0.setOnAction(e -> onPreviewRequest1(e));
		//SPLIT_DIREC_TYPE1
		SPLIT_DIREC_TYPE1.setOnAction(e -> onPreviewRequest2(e));
		//SPLIT_DIREC_TYPE2
		SPLIT_DIREC_TYPE2.setOnAction(e -> onPreviewRequest3(e));
		//SPLIT_DIREC_TYPE3
		SPLIT_DIREC_TYPE3.setOnAction(e -> onPreviewRequest4(e));
		//IMAGE_PREROTATE_DIR_TYPE0
		IMAGE_PREROTATE_DIR_TYPE0.setOnAction(e -> onPreviewRequest5(e));
		//IMAGE_PREROTATE_DIR_TYPE1
		IMAGE_PREROTATE_DIR_TYPE1.setOnAction(e -> onPreviewRequest6(e));
		//IMAGE_PREROTATE_DIR_TYPE2
		IMAGE_PREROTATE_DIR_TYPE2.setOnAction(e -> onPreviewRequest7(e));
		//IMAGE_PREROTATE_DIR_TYPE3
		IMAGE_PREROTATE_DIR_TYPE3.setOnAction(e -> onPreviewRequest8(e));
		//IMAGE_MARGIN_LEFT
		IMAGE_MARGIN_LEFT_SLIDER.valueProperty().addListener((obs, oldval, newVal) ->
			onMarginLeftSliderChanged(obs, oldval, newVal));
		//IMAGE_MARGIN_LEFT
		IMAGE_MARGIN_LEFT.valueProperty().addListener((obs, oldval, newVal) ->
			onMarginLeftSpinnerChanged(obs, oldval, newVal));
		//IMAGE_MARGIN_RIGHT
		IMAGE_MARGIN_RIGHT_SLIDER.valueProperty().addListener((obs, oldval, newVal) ->
			onMarginRightSliderChanged(obs, oldval, newVal));
		//IMAGE_MARGIN_RIGHT
		IMAGE_MARGIN_RIGHT.valueProperty().addListener((obs, oldval, newVal) ->
			onMarginRightSpinnerChanged(obs, oldval, newVal));
		//IMAGE_MARGIN_TOP
		IMAGE_MARGIN_TOP_SLIDER.valueProperty().addListener((obs, oldval, newVal) ->
			onMarginTopSliderChanged(obs, oldval, newVal));
		//IMAGE_MARGIN_TOP
		IMAGE_MARGIN_TOP.valueProperty().addListener((obs, oldval, newVal) ->
			onMarginTopSpinnerChanged(obs, oldval, newVal));
		//IMAGE_MARGIN_BOTTOM
		IMAGE_MARGIN_BOTTOM_SLIDER.valueProperty().addListener((obs, oldval, newVal) ->
			onMarginBottomSliderChanged(obs, oldval, newVal));
		//IMAGE_MARGIN_BOTTOM
		IMAGE_MARGIN_BOTTOM.valueProperty().addListener((obs, oldval, newVal) ->
			onMarginBottomSpinnerChanged(obs, oldval, newVal));
		//IMAGE_MARGIN_CENTER
		IMAGE_MARGIN_CENTER_SLIDER.valueProperty().addListener((obs, oldval, newVal) ->
			onMarginCenterSliderChanged(obs, oldval, newVal));
		//IMAGE_MARGIN_CENTER
		IMAGE_MARGIN_CENTER.valueProperty().addListener((obs, oldval, newVal) ->
			onMarginCenterSpinnerChanged(obs, oldval, newVal));
		//IMAGE_MARGIN_COFFSET
		IMAGE_MARGIN_COFFSET_SLIDER.valueProperty().addListener((obs, oldval, newVal) ->
			onMarginOffsetSliderChanged(obs, oldval, newVal));
		//IMAGE_MARGIN_COFFSET
		IMAGE_MARGIN_COFFSET.valueProperty().addListener((obs, oldval, newVal) ->
			onMarginOffsetSpinnerChanged(obs, oldval, newVal));
		//IMAGE_MARGIN_FORMAT
		RadioGroup0203.selectedToggleProperty().addListener((obs, oldval, newVal) ->
			onMarginFormatChanged(obs, oldval, newVal));
		//IMAGE_SLANT_CORRECT
		IMAGE_SLANT_CORRECT_SLIDER.valueProperty().addListener((obs, oldval, newVal) ->
			onSlantCorrectSliderChanged(obs, oldval, newVal));
		//IMAGE_SLANT_CORRECT
		IMAGE_SLANT_CORRECT.valueProperty().addListener((obs, oldval, newVal) ->
			onSlantCorrectSpinnerChanged(obs, oldval, newVal));
		//IMAGE_CONTRAST
		IMAGE_CONTRAST_SLIDER.valueProperty().addListener((obs, oldval, newVal) ->
			onContrastSliderChanged(obs, oldval, newVal));
		//IMAGE_CONTRAST
		IMAGE_CONTRAST.valueProperty().addListener((obs, oldval, newVal) ->
			onContrastSpinnerChanged(obs, oldval, newVal));
		//IMAGE_BRIGHTNESS
		IMAGE_BRIGHTNESS_SLIDER.valueProperty().addListener((obs, oldval, newVal) ->
			onBrightnessSliderChanged(obs, oldval, newVal));
		//IMAGE_BRIGHTNESS
		IMAGE_BRIGHTNESS.valueProperty().addListener((obs, oldval, newVal) ->
			onBrightnessSpinnerChanged(obs, oldval, newVal));

		//IMAGE_SLANT_BGWHITE
		IMAGE_SLANT_BGWHITE.setOnAction(e -> onSlantBackgroundChanged(e));
		//IMAGE_TO_GRAYSCALE
		IMAGE_TO_GRAYSCALE.setOnAction(e -> onGrayscaleChanged(e));
		//IMAGE_JOIN_DIR_TYPE0
		IMAGE_JOIN_DIR_TYPE0.setOnAction(e -> onJoinNoneSelected(e));
		//IMAGE_JOIN_DIR_TYPE1
		IMAGE_JOIN_DIR_TYPE1.setOnAction(e -> onJoinRightSelected(e));
		//IMAGE_JOIN_DIR_TYPE2
		IMAGE_JOIN_DIR_TYPE2.setOnAction(e -> onJoinLeftSelected(e));
		//IMAGE_JOIN_DIR_TYPE3
		IMAGE_JOIN_DIR_TYPE3.setOnAction(e -> onJoinAboveSelected(e));
		//IMAGE_JOIN_DIR_TYPE4
		IMAGE_JOIN_DIR_TYPE4.setOnAction(e -> onJoinBelowSelected(e));
		//IMAGE_JOIN_OFFSET
		IMAGE_JOIN_OFFSET_SLIDER.valueProperty().addListener((obs, oldval, newVal) ->
			onJoinOffsetSliderChanged(obs, oldval, newVal));
		//IMAGE_JOIN_OFFSET
		IMAGE_JOIN_OFFSET.valueProperty().addListener((obs, oldval, newVal) ->
			onJoinOffsetSpinnerChanged(obs, oldval, newVal));
		//IMAGE_JOIN_ADJUST
		IMAGE_JOIN_ADJUST_SLIDER.valueProperty().addListener((obs, oldval, newVal) ->
			onJoinAdjustSliderChanged(obs, oldval, newVal));
		//IMAGE_JOIN_ADJUST
		IMAGE_JOIN_ADJUST.valueProperty().addListener((obs, oldval, newVal) ->
			onJoinAdjustSpinnerChanged(obs, oldval, newVal));
		//IMAGE_JOIN_OVERRIDE
		IMAGE_JOIN_OVERRIDE.setOnAction(e -> onJoinOverrideChanged(e));
		//IMAGE_SCALE_TYPE_TYPE0
		IMAGE_SCALE_TYPE_TYPE0.setOnAction(e -> onScaleNoneSelected(e));
		//IMAGE_SCALE_TYPE_TYPE1
		IMAGE_SCALE_TYPE_TYPE1.setOnAction(e -> onScaleShrinkSelected(e));
		//IMAGE_SCALE_TYPE_TYPE2
		IMAGE_SCALE_TYPE_TYPE2.setOnAction(e -> onScaleShrinkAndEnlargeSelected(e));
		//IMAGE_SCALE_FORMAT
		IMAGE_SCALE_FORMAT.setOnAction(e -> onScaleFormatChanged(e));
		//IMAGE_OUTFILE_TYPE0
		IMAGE_OUTFILE_TYPE0.setOnAction(e -> onOutfileKeepSelected(e));
		//IMAGE_OUTFILE_TYPE1
		IMAGE_OUTFILE_TYPE1.setOnAction(e -> onOutfileRenameSelected(e));
		//GRID_DISPLAY
		GRID_DISPLAY.setOnAction(e -> onGridDisplayChanged(e));
		//LOGGER_FILEOUTPUT
		LOGGER_FILEOUTPUT.setOnAction(e -> onLoggerFileOutputChanged(e));

		//ステージの移動・リサイズを監視
		g_myStage.xProperty().addListener(stageMoveListener);
		// Stage move and resize are watched for saving the window position and re-laying out the
		// page; these exact listener instances are removed before switching to the next page.
		g_myStage.yProperty().addListener(stageMoveListener);
		g_myStage.widthProperty().addListener(stageSizeListener);
		g_myStage.heightProperty().addListener(stageSizeListener);
	}	

	@FXML
	protected void openInputDirChooser(ActionEvent event){
        //ディレクトリ選択ダイアログの設定を行う
        DirectoryChooser chooser = new DirectoryChooser();
        chooser.setTitle(g_param.lang("入力フォルダを選択してください"));

        // 現在の選択があれば現在の選択を初期ディレクトリにする
        if(null == this.selectInputDir_text.getText()){
	        // With no folder shown, the dialog starts in the Documents folder under the user's
	        // home directory.
	        chooser.setInitialDirectory(new File(System.getProperty("user.home") + File.separator + "Documents"));
        }else{	//入力フォルダが設定済の場合
        	// The current folder's list is saved before anything else, so its selections and
        	// per-image settings are on disk even if the dialog is then cancelled.
        	SaveImageList(this.generateDataFileName(this.selectInputDir_text.getText()));
        	File file = new File(this.selectInputDir_text.getText());
        	// Start-folder fallback: the folder itself if it exists, else its parent from
        	// GetFilePath, else Documents; e.g. a missing C:\scan\vol2 with an existing C:\scan
        	// starts in C:\scan and puts that path in the text field.
        	if(file.exists()){
	        	chooser.setInitialDirectory(file);	//初期位置はこのフォルダ
        	}else{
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

        // showDialog blocks until closed and returns null on cancel, in which case the table and
        // folder stay as they are.
        File file = chooser.showDialog(this.selectInputDir_open.getScene().getWindow());
        if(null != file){
        	g_imageTablePrev.clear();	//前回値をクリア
        	// The data file name is built from the local form of the path, as the text field and
        	// every later save use it.
        	this.ReadImageList(g_imageTablePrev, generateDataFileName(getLocalPath(file.getAbsolutePath())));	//前回設定値の読み込み
			String localpath = getLocalPath(file.getAbsolutePath());		// ディレクトリ名
        	this.selectInputDir_text.setText(localpath);				// 入力ディレクトリ名設定
        	// Once the table shares g_param.imageTable(), this clear empties that list, so
        	// ReadDirList appends to an empty table.
        	this.fileTable.getItems().clear();							// テーブルをクリア

        	// ディレクトリ読込
            Task readTask = new Task<Boolean>(){
    			@Override
    			public Boolean call() {
					// Same read arguments as in initialize: restore saved settings, load file
					// details and pixels, keep restored selections.
					return(ReadDirList(g_param.imageTable(), localpath, true, true, false, this));
    			}
    			@Override
    			protected void succeeded() {
    				super.succeeded();
    				// Unlike initialize, these callbacks do not call setControllerAction, since
    				// the listeners already exist and adding them again would make every event
    				// fire twice.
    				finishReadFiles();						// ディレクトリ読込終了
    				closeProgressWindow();					// 進行表示フォームをクローズ
    			}
    			@Override
    			protected void cancelled() {
    				super.cancelled();
    				finishReadFiles();						// ディレクトリ読込終了
    				closeProgressWindow();					// 進行表示フォームをクローズ
    			}
    			@Override
    			protected void failed() {
    				super.failed();
    				finishReadFiles();						// ディレクトリ読込終了
    				closeProgressWindow();					// 進行表示フォームをクローズ
    			}
            };
            // The read is marked as started and the progress window is opened before the thread
            // starts. This way succeeded(), cancelled() or failed() cannot try to close a window
            // that does not exist yet.
            startReadFiles();								// ディレクトリ読込開始
            openProgressWindow(readTask, GetFileName(localpath));		// 進行表示フォームを表示
            new Thread(readTask).start();
        }
	}
	@FXML
	protected void clearInputDirChooser(ActionEvent event){
		// The list is saved before the path is cleared, so the folder's settings survive; with no
		// path there is nothing to name the file after.
		if(null != this.selectInputDir_text.getText()){
	    	this.SaveImageList(generateDataFileName(this.selectInputDir_text.getText()));
		}
    	this.selectInputDir_text.setText(null);
    	// This empties the shared image table (see openInputDirChooser), and the redraw then shows
    	// "No Images" and disables the select button.
    	this.fileTable.getItems().clear();
    	this.DrawPreview(this.canvas);
	}
	@FXML
	protected void openOutputDirChooser(ActionEvent event){
        //ディレクトリ選択ダイアログの設定を行う
        DirectoryChooser chooser = new DirectoryChooser();
        chooser.setTitle(g_param.lang("出力フォルダを選択してください"));
        // The start folder comes from the text field first, then from the saved OUTPUT_BASEPATH,
        // then Documents, each with the same parent-folder fallback as the input chooser.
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
			// Paths under the working directory are shown relative to it, as with the input
			// folder.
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
		// Toggles the current entry's selection and its icon; DrawPreview disables this button
		// when there are no images, which is what keeps the index lookup inside the table.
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
		// The redraw refreshes the check icon and the dimming of the current image after the
		// selections change.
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
			// Each move follows the same order: in individual mode store the controls into the
			// entry being left and load the target's values into the controls; copy the controls
			// into g_param; set the new index; re-fit control limits to the new image; reset zoom
			// and scroll; redraw. Storing must come before loading, as loading overwrites the
			// controls.
			int newImageIndex = 0;
			if(!g_param.IMAGE_SPLIT_COMMON()){	//マージン等が個別設定の場合
				getMarginSettingsIndividual(g_param.IMAGE_TABLE_INDEX());	//現在設定値の取り込み
				setMarginSettingsIndividual(newImageIndex);				//移動先のイメージの設定値を取り込み
			}
			// Runs in both modes, so g_param mirrors what the controls show for the image being
			// opened.
			getMarginSettings();			// マージンその他設定値の再表示			
  			g_param.SetIMAGE_TABLE_INDEX(newImageIndex);	// イメージ番号設定と表示イメージの生成と後処理
			// Limits depend on the image size, so they are set after the index change has made the
			// new image current.
			this.setContollerMax();			// コントローラの最大値、最小値等設定
  			// SetCanvasSize(1) resizes and redraws; setting the slider afterwards fires its
  			// listener, and a second resize, only if the slider was not already at 1.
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
	protected void selectImagePrev(ActionEvent event){
		if(0 < g_param.imageTable().size()){	//有効なデータがある場合のみ
        	// Nothing happens on the first image.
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
        	// Nothing happens on the last image, which keeps index + 1 below the table size.
        	if(g_param.IMAGE_TABLE_INDEX() < g_param.imageTable().size() - 1) {	//最後でなければ
        		int newImageIndex = g_param.IMAGE_TABLE_INDEX() + 1;
    			if(!g_param.IMAGE_SPLIT_COMMON()){	//マージン等が個別設定の場合
    				getMarginSettingsIndividual(g_param.IMAGE_TABLE_INDEX());	//現在設定値の取り込み
    				setMarginSettingsIndividual(newImageIndex);				//移動先のイメージの設定値を取り込み
    			}
    			getMarginSettings();			// マージンその他設定値の再表示			
      			g_param.SetIMAGE_TABLE_INDEX(newImageIndex);	// イメージ番号設定と表示イメージの生成と後処理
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
    		// Goes to the last entry; in individual mode the current controls are stored first, as
    		// in the other moves.
    		int newImageIndex = g_param.imageTable().size() - 1;
			if(!g_param.IMAGE_SPLIT_COMMON()){	//マージン等が個別設定の場合
				getMarginSettingsIndividual(g_param.IMAGE_TABLE_INDEX());	//現在設定値の取り込み
				setMarginSettingsIndividual(newImageIndex);				//移動先のイメージの設定値を取り込み
			}
			getMarginSettings();			// マージンその他設定値の再表示			
  			g_param.SetIMAGE_TABLE_INDEX(newImageIndex);	// イメージ番号設定と表示イメージの生成と後処理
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
			if(!g_param.IMAGE_SPLIT_COMMON()){	//マージン等が個別設定の場合
				getMarginSettingsIndividual(g_param.IMAGE_TABLE_INDEX());	//現在設定値の取り込み
			}
			// In individual mode the starting entry has just been stamped with the current time,
			// so the walk below moves past it unless it is the last entry.
			int newImageIndex = g_param.IMAGE_TABLE_INDEX();
			// Walks forward from the current index while the entry's ADDTIME is non-zero and it is
			// not the last entry. It stops on the first entry whose ADDTIME is 0, or on the last
			// entry. For example, starting at 2 with ADDTIME values 5, 3, 0 at indexes 2, 3 and 4,
			// it stops at 4. As in the other moves, the current control values are stored back
			// into the starting image first.
			for(; (0 != g_param.imageTable().get(newImageIndex).ADDTIME()			//セットが終了していれば終り
						&& newImageIndex < g_param.imageTable().size() - 1);		//または表の最後まで来ていれば終り
					newImageIndex++);
			// The target's settings are loaded only after the walk, because loading them does not
			// touch ADDTIME but the walk depends on it.
			if(!g_param.IMAGE_SPLIT_COMMON()){	//マージン等が個別設定の場合
				setMarginSettingsIndividual(newImageIndex);			// マージン等の値を再設定
			}
			getMarginSettings();			// マージンその他設定値の再表示			
  			g_param.SetIMAGE_TABLE_INDEX(newImageIndex);	// イメージのインデックス番号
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
		// Each reset raises the flag so neither partner listener fires its own redraw; zero is
		// valid in both units, so no conversion is needed. The flag is lowered afterwards, though
		// DrawPreview may already have lowered it (see AdjustForCalcTrimCoordinate).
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
		// No image needs recomputing here: DrawImagesOnCanvas reads the slant angle from the
		// spinner on each draw.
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
		// The adjusted images are rebuilt here because the raised flag keeps the contrast
		// listeners, which normally rebuild them, from acting; contrast 0 is combined with the
		// current brightness.
		double brightness = this.IMAGE_BRIGHTNESS.getValueFactory().getValue();
		//コントラスト修正
		ImageManipulater convBuff = new ImageManipulater();
		g_param.SetIMAGE_NOW_ADJUSTED00(convBuff.imageConvertContrast(g_param.IMAGE_NOW00(), 0, brightness)) ;		//表示対象イメージの更新
		// The next image is adjusted only when a join direction is set, as only then does
		// DrawImagesOnCanvas draw it.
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
		// Same as resetContrast with brightness 0 and the current contrast, passed in contrast,
		// brightness order.
		double contrast = this.IMAGE_CONTRAST.getValueFactory().getValue();
		//コントラスト修正
		ImageManipulater convBuff = new ImageManipulater();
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
		// The join offset is written to g_param directly, and the index setter is called with the
		// unchanged index, as the join handlers do, before the redraw reads g_param.JOINCALC.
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
		g_param.SetIMAGE_JOIN_ADJUST(0);
		g_param.SetIMAGE_TABLE_INDEX(g_param.IMAGE_TABLE_INDEX());
		this.DrawPreview(this.canvas);
		g_ModifyingParams = false;
	}
	@FXML
	protected void paramCopyNow(ActionEvent event) {
		// Copy needs a current image and individual mode; in common mode there are no per-image
		// values to copy.
		if(0 > g_param.IMAGE_TABLE_INDEX()) return;
		if(g_param.IMAGE_SPLIT_COMMON()) return;		// 全体設定優先の場合はコピーしない
		g_copy_index = g_param.IMAGE_TABLE_INDEX();
		this.BUTTON_PARAM_PASTE.setDisable(false);
	}
	@FXML
	protected void paramPaste(ActionEvent event) {
		// A negative index means no image is shown, so there is nothing to paste onto.
		if(0 > g_param.IMAGE_TABLE_INDEX()) return;
		if(g_param.IMAGE_SPLIT_COMMON()) return;		// 全体設定優先の場合は貼り付けない
		// A copied index outside the table, e.g. after another folder with fewer images was
		// loaded, pastes nothing.
		if((0 > g_copy_index) ||
			(g_copy_index >= g_param.imageTable().size())) return;
		// Pasting loads the source entry into the controls and then into g_param; the target entry
		// itself receives these values when its controls are next stored, on navigation or in
		// checkParameter.
		setMarginSettingsIndividual(g_copy_index);		//コピー設定のとりこみ
		getMarginSettings();							// マージンその他設定値の再表示			
		g_param.SetIMAGE_TABLE_INDEX(g_param.IMAGE_TABLE_INDEX());
		this.DrawPreview(this.canvas);
	}
	@FXML
	protected void paramReset(ActionEvent event) {
		// Resets the controls only; getMarginSettings then copies them into g_param, and in
		// individual mode the current entry receives them when it is next stored.
		resetParameters();
		getMarginSettings();			// マージンその他設定値の再表示			
		g_param.SetIMAGE_TABLE_INDEX(g_param.IMAGE_TABLE_INDEX());
		this.DrawPreview(this.canvas);
	}

	/**
	 * 分割トグル「個別設定」が押されたときのイベント
	 * @param e
	 */
	@FXML protected void selectSplitIndividual(ActionEvent e) {
		// Confirmation is asked only when switching from common mode; on cancel the common toggle
		// is selected again and nothing else changes, and confirming forgets any copied index.
		if(g_param.IMAGE_SPLIT_COMMON()) {
			Alert alert = new Alert(Alert.AlertType.WARNING, "", ButtonType.OK, ButtonType.CANCEL);
			alert.setTitle(g_param.lang("確認"));
			alert.setHeaderText(null);
			alert.setContentText(g_param.lang("分割、トリミング、画像補正などの設定は、画像ごとに個別の設定値を使います。"));
			URL url = PeldaVel_2.class.getResource("fxml/icon-peldavel.png");
			Stage stage = (Stage) alert.getDialogPane().getScene().getWindow();
			stage.getIcons().add(new Image(url.toString()));
			if(alert.showAndWait().get() != ButtonType.OK) {
				IMAGE_SPLIT_DO_COMMON.setSelected(true);
				return;
			}
			// コピー元の選択を解除
			g_copy_index = -1;
		}

		IMAGE_SPLIT_DO_INDIVIDUAL.setGraphic(new ImageView(imageButtonCheckOn));
		IMAGE_SPLIT_DO_COMMON.setGraphic(new ImageView(imageButtonCheckOff));
		IMAGE_SPLIT_DO_INDIVIDUAL.setSelected(true);
		g_param.SetIMAGE_SPLIT_COMMON(false);

		// Copy needs a current image; paste also needs a copied index.
		if(0 <= g_param.IMAGE_TABLE_INDEX()) {
			BUTTON_PARAM_COPY_NOW.setDisable(false);
			if(0 <= g_copy_index) {
				BUTTON_PARAM_PASTE.setDisable(false);
			} else {
				BUTTON_PARAM_PASTE.setDisable(true);
			}
		} else {
			BUTTON_PARAM_COPY_NOW.setDisable(true);
			BUTTON_PARAM_PASTE.setDisable(true);
		}

		// A negative IMAGE_SPLIT_DIR marks an entry with no settings of its own yet, so only an
		// entry with its own values replaces what the controls show.
		if(0 <= g_param.IMAGE_TABLE_INDEX() && g_param.IMAGE_TABLE_INDEX() < g_param.imageTable().size()
				&& 0 <= g_param.imageTable().get(g_param.IMAGE_TABLE_INDEX()).IMAGE_SPLIT_DIR()) {
			setMarginSettingsIndividual(g_param.IMAGE_TABLE_INDEX());
		}
		// g_param now holds what the controls show, either the current entry's own values or the
		// common ones, and the loop below hands these to the entries that have none.
		getMarginSettings();

		// 個別設定がまだない画像（IMAGE_SPLIT_DIRが負）には、現在の設定を適用する
		for(int i = 0; i < g_param.imageTable().size(); i++) {
			// E.g. with a common left margin of 40 and entry 3 already carrying SPLIT_DIR 1, every
			// other entry with a negative SPLIT_DIR gets left margin 40 while entry 3 keeps its
			// own values.
			ImagePageStructure structure = g_param.imageTable().get(i);
			if(0 <= structure.IMAGE_SPLIT_DIR()) {
				continue;
			}
			structure.SetIMAGE_SPLIT_DO(g_param.IMAGE_SPLIT_DO());
			structure.SetIMAGE_SPLIT_DIR(g_param.IMAGE_SPLIT_DIR());
			structure.SetIMAGE_PREROTATE_DIR(g_param.IMAGE_PREROTATE_DIR());
			structure.SetIMAGE_MARGIN_LEFT(g_param.IMAGE_MARGIN_LEFT());
			structure.SetIMAGE_MARGIN_RIGHT(g_param.IMAGE_MARGIN_RIGHT());
			structure.SetIMAGE_MARGIN_TOP(g_param.IMAGE_MARGIN_TOP());
			structure.SetIMAGE_MARGIN_BOTTOM(g_param.IMAGE_MARGIN_BOTTOM());
			structure.SetIMAGE_MARGIN_CENTER(g_param.IMAGE_MARGIN_CENTER());
			structure.SetIMAGE_MARGIN_COFFSET(g_param.IMAGE_MARGIN_COFFSET());
			structure.SetIMAGE_MARGIN_FORMAT(g_param.IMAGE_MARGIN_FORMAT());
			structure.SetIMAGE_SLANT_CORRECT(g_param.IMAGE_SLANT_CORRECT());
			structure.SetIMAGE_SLANT_BGWHITE(g_param.IMAGE_SLANT_BGWHITE());
			structure.SetIMAGE_TO_GRAYSCALE(g_param.IMAGE_TO_GRAYSCALE());
			structure.SetIMAGE_CONTRAST(g_param.IMAGE_CONTRAST());
			structure.SetIMAGE_BRIGHTNESS(g_param.IMAGE_BRIGHTNESS());
			structure.SetIMAGE_JOIN_DIR(g_param.IMAGE_JOIN_DIR());
			structure.SetIMAGE_JOIN_OFFSET(g_param.IMAGE_JOIN_OFFSET());
			structure.SetIMAGE_JOIN_ADJUST(g_param.IMAGE_JOIN_ADJUST());
			structure.SetIMAGE_JOIN_OVERRIDE(g_param.IMAGE_JOIN_OVERRIDE());
		}

		// Setting the unchanged index is the call this file makes after settings change, ahead of
		// the redraw.
		g_param.SetIMAGE_TABLE_INDEX(g_param.IMAGE_TABLE_INDEX()); // レイアウトを更新
    	DrawPreview(canvas);
	}

	/**
	 * 分割トグル「共通設定」が押されたときのイベント
	 * @param e
	 */
	@FXML protected void selectSplitCommon(ActionEvent e) {
		// On confirm, the values now in the controls, even if they came from one image, become the
		// common settings; the per-image entries are left as they are for a later switch back.
		if(!g_param.IMAGE_SPLIT_COMMON()) {
			Alert alert = new Alert(Alert.AlertType.WARNING, "", ButtonType.OK, ButtonType.CANCEL);
			alert.setTitle(g_param.lang("確認"));
			alert.setHeaderText(null);
			alert.setContentText(g_param.lang("分割、トリミング、画像補正などの設定は、全画像に共通の設定を使います。現在の設定がすべての画像に適用されます。"));
			URL url = PeldaVel_2.class.getResource("fxml/icon-peldavel.png");
			Stage stage = (Stage) alert.getDialogPane().getScene().getWindow();
			stage.getIcons().add(new Image(url.toString()));
			if(alert.showAndWait().get() != ButtonType.OK) {
				IMAGE_SPLIT_DO_INDIVIDUAL.setSelected(true);
				return;
			}
		}

		IMAGE_SPLIT_DO_INDIVIDUAL.setGraphic(new ImageView(imageButtonCheckOff));
		IMAGE_SPLIT_DO_COMMON.setGraphic(new ImageView(imageButtonCheckOn));
		IMAGE_SPLIT_DO_COMMON.setSelected(true);
		g_param.SetIMAGE_SPLIT_COMMON(true);

		BUTTON_PARAM_COPY_NOW.setDisable(true);
		BUTTON_PARAM_PASTE.setDisable(true);

		// Stores the shown values as the common ones before the index is re-set and the preview
		// redrawn.
		getMarginSettings();
		g_param.SetIMAGE_TABLE_INDEX(g_param.IMAGE_TABLE_INDEX()); // レイアウトを更新
		DrawPreview(canvas);
	}

	/**
	 * ログの出力先ディレクトリを選択するダイアログを表示する
	 * @param e
	 */
	@FXML protected void open_LOGGER_OUTPUTPATH(ActionEvent e) {
		DirectoryChooser chooser = new DirectoryChooser();
		chooser.setTitle("ログの出力先フォルダを選択してください");
		// Same fallback as the folder choosers: the path, then its parent, then Documents; an
		// unusable path also clears the field.
		if (LOGGER_OUTPUTPATH.getText() != null) {
			File dir = new File(LOGGER_OUTPUTPATH.getText());
			if (dir.exists() == true) {
				chooser.setInitialDirectory(dir);
			} else {
				String path = GetFilePath(LOGGER_OUTPUTPATH.getText());
				if (path == null) {
					LOGGER_OUTPUTPATH.setText(null);
					chooser.setInitialDirectory(new File(
							System.getProperty("user.home") + File.separator + "Documents"));
				} else {
					dir = new File(path);
					if (dir.exists() == true) {
						chooser.setInitialDirectory(dir);
					} else {
						LOGGER_OUTPUTPATH.setText(null);
						chooser.setInitialDirectory(new File(
								System.getProperty("user.home") + File.separator + "Documents"));
					}
				}
			}
		} else {
			chooser.setInitialDirectory(new File(
					System.getProperty("user.home") + File.separator + "Documents"));
		}

		File file = chooser.showDialog(LOGGER_OUTPUTPATH.getScene().getWindow());
		if (file != null) {
			// Kept relative when under the working directory, like the other chosen folders.
			String sPath = file.getAbsolutePath();
			sPath = getLocalPath(sPath);
			LOGGER_OUTPUTPATH.setText(sPath);
		}
	}

	/**
	 * ログの出力先ディレクトリの選択結果を消去する
	 * @param e
	 */
	@FXML protected void clear_LOGGER_OUTPUTPATH(ActionEvent e) {
		LOGGER_OUTPUTPATH.setText(null);
	}

	/**
	 * 著作権情報ボタンが押されたときの動作
	 */
	@FXML protected void openURLcopyright() {
		String url = "https://www.page-tools.example/";
		// Any language other than "ja" opens the alternative page.
		if(!g_param.LANGUAGE().equals("ja")) url = "https://www.page-tools.example/indexe.htm";
		OpenURL openURL = new OpenURL(null, url);
		openURL.Do();
	}

	/**
	 * キャンセルボタンが押されたときの処理
	 */
	@FXML protected void handleButtonCancel() {
		// Closing asks for confirmation first; on OK the current image's values are stored
		// (individual mode) and checkParameter(false, true) saves the list and the parameter file
		// without requiring valid folders, then the window closes.
		Alert alert = new Alert(Alert.AlertType.WARNING, "", ButtonType.OK, ButtonType.CANCEL);
		alert.setTitle(g_param.lang("確認"));
		alert.setHeaderText(null);
		alert.setContentText(g_param.lang("プログラムを終了します。"));
		URL url = PeldaVel_2.class.getResource("fxml/icon-peldavel.png");
		Stage stage = (Stage) alert.getDialogPane().getScene().getWindow();
	  	stage.getIcons().add(new Image(url.toString()));
		if(alert.showAndWait().get() != ButtonType.OK) return;

		if(!g_param.IMAGE_SPLIT_COMMON()) {
			getMarginSettingsIndividual(g_param.IMAGE_TABLE_INDEX());
		}
		checkParameter(false, true);

		// The window is taken from the cancel button's scene, that is the main stage, replacing
		// the alert's stage held in the same variable.
		stage = (Stage) buttonCancel.getScene().getWindow();
		stage.close();
	}

	/**
	 * 分割ボタンが押されたときの処理
	 * @param e
	 */
	@FXML protected void handleButtonAction(ActionEvent e) {
		// The current entry is updated first, since checkParameter saves the list and needs the
		// latest values of the image on screen.
		if(!g_param.IMAGE_SPLIT_COMMON()) {
			getMarginSettingsIndividual(g_param.IMAGE_TABLE_INDEX());
		}
		// checkParameter(true, true) validates the folders, requires at least one selected image
		// and writes the parameter file; only on success does the page switch.
		if(checkParameter(true, true)) {
			// The next page adds its own stage listeners; these would keep this page running.
			g_myStage.xProperty().removeListener(stageMoveListener);
			g_myStage.yProperty().removeListener(stageMoveListener);
			g_myStage.widthProperty().removeListener(stageSizeListener);
			g_myStage.heightProperty().removeListener(stageSizeListener);
			PeldaVel_2.getInstance().SelectPage01();
		}
	}

	/**
	 * プレビューの倍率を設定する
	 * @param newscale
	 */
	private void SetCanvasSize(double newscale) {
		// Zoom is limited to 1..3; other values return before anything changes, including
		// g_param.CANVAS_SCALE.
		if(newscale < 1.0 || 3.0 < newscale) return;

		g_param.SetCANVAS_SCALE(newscale);
		// The new size is the base size times the zoom but at least the scroll pane minus 2
		// pixels; e.g. base 798 at zoom 1.5 gives 1197, while a base smaller than the pane is
		// lifted to pane - 2.
		double new_canvas_width = g_param.INI_CANVAS_WIDTH() * newscale;
		if(new_canvas_width < (g_param.SCROLL_WIDTH() - 2.0)) new_canvas_width = g_param.SCROLL_WIDTH() - 2.0;
		double new_canvas_height = g_param.INI_CANVAS_HEIGHT() * newscale;
		if(new_canvas_height < (g_param.SCROLL_HEIGHT() - 2.0)) new_canvas_height = g_param.SCROLL_HEIGHT() - 2.0;
		g_param.SetCANVAS_WIDTH(new_canvas_width);
		g_param.SetCANVAS_HEIGHT(new_canvas_height);
		// Under the guard only g_param's sizes change; otherwise the canvas is resized, the saved
		// scroll positions restored and the preview redrawn with the guard up, so the scroll
		// listeners do not record the positions produced by the resize.
		if(!g_ModifyingParams) {
			g_ModifyingParams = true;
			canvas.setWidth(new_canvas_width);
			canvas.setHeight(new_canvas_height);
			scrollCanvas.setHvalue(g_scrollCanvas_hvalue);
			scrollCanvas.setVvalue(g_scrollCanvas_vvalue);
			DrawPreview(canvas);
			g_ModifyingParams = false;
		}
	}

	/**
	 * 画像ファイルを読み込む前の設定
	 */
	private void startReadFiles() {
		// Only with RESET_WHEN_OPENFOLDER set are the global parameters returned to these defaults
		// before a read; the values then reach the controls through setParameterToControll.
		if(g_param.RESET_WHEN_OPENFOLDER()) {
			// パラメーター（プレビュー以外）を初期値へ
			g_param.SetIMAGE_SPLIT_DO(true);
			g_param.SetIMAGE_SPLIT_DIR(0);
			g_param.SetIMAGE_PREROTATE_DIR(0);
			g_param.SetIMAGE_MARGIN_LEFT(0.0);
			g_param.SetIMAGE_MARGIN_RIGHT(0.0);
			g_param.SetIMAGE_MARGIN_TOP(0.0);
			g_param.SetIMAGE_MARGIN_BOTTOM(0.0);
			g_param.SetIMAGE_MARGIN_CENTER(0.0);
			g_param.SetIMAGE_MARGIN_COFFSET(0.0);
			g_param.SetIMAGE_MARGIN_FORMAT(0);
			g_param.SetIMAGE_SLANT_CORRECT(0.0);
			g_param.SetIMAGE_SLANT_BGWHITE(true);
			g_param.SetIMAGE_TO_GRAYSCALE(false);
			g_param.SetIMAGE_CONTRAST(0.0);
			g_param.SetIMAGE_BRIGHTNESS(0.0);
			g_param.SetIMAGE_JOIN_DIR(0);
			g_param.SetIMAGE_JOIN_OFFSET(0);
			g_param.SetIMAGE_JOIN_ADJUST(0);
			g_param.SetIMAGE_JOIN_OVERRIDE(true);
			g_param.SetIMAGE_ROTATE_DIR(0);
			g_param.SetIMAGE_SCALE_TYPE(0);
			g_param.SetIMAGE_COLOR_24BIT(false);
			g_param.SetCOPY_NONSELECTED_IMAGES(true);
			g_param.SetFORCE_FULLCOLOR_SLANT(true);
			setParameterToControll();
		}
	}

	/**
	 * 画像ファイルを読み込み終わった後の設定
	 */
	private void finishReadFiles() {
		// Sorting and attaching the table are skipped when nothing was read; the table then keeps
		// whatever items it held.
		if( 0 < g_param.imageTable().size() ) {
	    	sortImageTable(g_param.imageTable());
			fileTable.setItems(g_param.imageTable());
		}
		// Every folder load ends in common mode with index 0, whatever mode was active before.
		g_param.SetIMAGE_SPLIT_COMMON(true);
		setParameterToControll();
		// The index is set after the controls are filled, so the redraw shows the first image with
		// the loaded settings.
		g_param.SetIMAGE_TABLE_INDEX(0);
    	DrawPreview(canvas);
	}
	/**
	 * パラメータの値をコントローラにセットする
	 */
	private void setParameterToControll() {
		// Pushes every stored parameter into its control; in common mode g_param's margins are
		// shown, in individual mode those of the current entry.
		if (g_param.LANGUAGE().equals("ja")) {
			LANGUAGE_TYPE00.setSelected(true); //日本語
		} else {
			LANGUAGE_TYPE01.setSelected(true); //英語
		}
		IPARAM_CHECK.setSelected(g_param.IPARAM_CHECK());
		if (g_param.IMAGE_SPLIT_COMMON()) {
			setMarginSettings();
			IMAGE_SPLIT_DO_INDIVIDUAL.setGraphic(new ImageView(imageButtonCheckOff));
			IMAGE_SPLIT_DO_COMMON.setGraphic(new ImageView(imageButtonCheckOn));
			IMAGE_SPLIT_DO_COMMON.setSelected(true);
		} else {
			setMarginSettingsIndividual(g_param.IMAGE_TABLE_INDEX());
			IMAGE_SPLIT_DO_INDIVIDUAL.setGraphic(new ImageView(imageButtonCheckOn));
			IMAGE_SPLIT_DO_COMMON.setGraphic(new ImageView(imageButtonCheckOff));
			IMAGE_SPLIT_DO_INDIVIDUAL.setSelected(true);
		}
		// Tested after the margin settings above have selected SPLIT_DO_TYPE0 or TYPE1, so the
		// center controls follow the split choice just loaded.
		if (SPLIT_DO_TYPE0.isSelected()) {
			IMAGE_MARGIN_CENTER.setDisable(false);
			IMAGE_MARGIN_CENTER_SLIDER.setDisable(false);
			IMAGE_MARGIN_COFFSET.setDisable(false);
			IMAGE_MARGIN_COFFSET_SLIDER.setDisable(false);
		} else {
			IMAGE_MARGIN_CENTER.setDisable(true);
			IMAGE_MARGIN_CENTER_SLIDER.setDisable(true);
			IMAGE_MARGIN_COFFSET.setDisable(true);
			IMAGE_MARGIN_COFFSET_SLIDER.setDisable(true);
		}
		// Any value other than 1, 2 or 3 selects TYPE0; the same default rule holds for each
		// switch in this method.
		switch (g_param.IMAGE_ROTATE_DIR()) {
		case 1:
			IMAGE_ROTATE_DIR_TYPE1.setSelected(true);
			break;
		case 2:
			IMAGE_ROTATE_DIR_TYPE2.setSelected(true);
			break;
		case 3:
			IMAGE_ROTATE_DIR_TYPE3.setSelected(true);
			break;
		default:
			IMAGE_ROTATE_DIR_TYPE0.setSelected(true);
		}
		//<拡大縮小設定>
		switch (g_param.IMAGE_SCALE_TYPE()) {
		case 1:
			IMAGE_SCALE_TYPE_TYPE1.setSelected(true);
			IMAGE_SCALE_ALGORITHM.setDisable(false);
			IMAGE_SCALE_DIREC.setDisable(false);
			IMAGE_SCALE_SIZE.setDisable(false);
			IMAGE_SCALE_FORMAT.setDisable(false);
			break;
		case 2:
			IMAGE_SCALE_TYPE_TYPE2.setSelected(true);
			IMAGE_SCALE_ALGORITHM.setDisable(false);
			IMAGE_SCALE_DIREC.setDisable(false);
			IMAGE_SCALE_SIZE.setDisable(false);
			IMAGE_SCALE_FORMAT.setDisable(false);
			break;
		default:
			IMAGE_SCALE_TYPE_TYPE0.setSelected(true);
			IMAGE_SCALE_ALGORITHM.setDisable(true);
			IMAGE_SCALE_DIREC.setDisable(true);
			IMAGE_SCALE_SIZE.setDisable(true);
			IMAGE_SCALE_FORMAT.setDisable(true);
			break;
		}
		// Combo and spinner values are set even while disabled, so enabling scaling later shows
		// the stored choice.
		IMAGE_SCALE_ALGORITHM.setValue(g_param.IMAGE_SCALE_ALGORITHM());
		IMAGE_SCALE_SIZE.getValueFactory().setValue(g_param.IMAGE_SCALE_SIZE());
		// Direction and format are stored as 0/1 and shown as localized item text; 1 picks the
		// second item, any other value the first.
		switch (g_param.IMAGE_SCALE_DIREC()) {
		case 1:
			IMAGE_SCALE_DIREC.setValue(g_param.lang("横"));
			break;
		default:
			IMAGE_SCALE_DIREC.setValue(g_param.lang("縦"));
			break;
		}
		switch (g_param.IMAGE_SCALE_FORMAT()) {
		case 1:
			IMAGE_SCALE_FORMAT.setValue(g_param.lang("パーセント"));
			break;
		default:
			IMAGE_SCALE_FORMAT.setValue(g_param.lang("ピクセル"));
			break;
		}
		IMAGE_COLOR_24BIT.setSelected(g_param.IMAGE_COLOR_24BIT());
		COPY_NONSELECTED_IMAGES.setSelected(g_param.COPY_NONSELECTED_IMAGES());
		RESET_WHEN_OPENFOLDER.setSelected(g_param.RESET_WHEN_OPENFOLDER());
		FORCE_FULLCOLOR_SLANT.setSelected(g_param.FORCE_FULLCOLOR_SLANT());
		// Output type 1 enables the name, number and increment fields; any other value disables
		// them.
		switch (g_param.IMAGE_OUTFILE_TYPE()) {
		case 1:
			IMAGE_OUTFILE_TYPE1.setSelected(true);
			IMAGE_OUTFILE_TEXT.setDisable(false);
			IMAGE_OUTFILE_NUMBER.setDisable(false);
			IMAGE_OUTFILE_INC.setDisable(false);
			break;
		default:
			IMAGE_OUTFILE_TYPE0.setSelected(true);
			IMAGE_OUTFILE_TEXT.setDisable(true);
			IMAGE_OUTFILE_NUMBER.setDisable(true);
			IMAGE_OUTFILE_INC.setDisable(true);
			break;
		}
		IMAGE_OUTFILE_TEXT.setText(g_param.IMAGE_OUTFILE_TEXT());
		IMAGE_OUTFILE_NUMBER.getValueFactory().setValue(g_param.IMAGE_OUTFILE_NUMBER());
		IMAGE_OUTFILE_INC.getValueFactory().setValue(g_param.IMAGE_OUTFILE_INC());
		GRID_DISPLAY.setSelected(g_param.GRID_DISPLAY());
		GRID_PITCH.getValueFactory().setValue(g_param.GRID_PITCH());
		// The grid pitch and the logger path controls are enabled only while their checkbox is on,
		// matching the checkbox handlers.
		if (GRID_DISPLAY.isSelected()) {
			GRID_PITCH.setDisable(false);
		} else {
			GRID_PITCH.setDisable(true);
		}
		LOGGER_FILEOUTPUT.setSelected(g_param.LOGGER_FILEOUTPUT());
		LOGGER_LEVEL.setValue(g_param.LOGGER_LEVEL());
		LOGGER_OUTPUTPATH.setText(g_param.LOGGER_OUTPUTPATH());
		if (LOGGER_FILEOUTPUT.isSelected()) {
			LOGGER_LEVEL.setDisable(false);
			LOGGER_OUTPUTPATH.setDisable(false);
			LOGGER_OUTPUTPATH_open.setDisable(false);
			LOGGER_OUTPUTPATH_clea.setDisable(false);
		} else {
			LOGGER_LEVEL.setDisable(true);
			LOGGER_OUTPUTPATH.setDisable(true);
			LOGGER_OUTPUTPATH_open.setDisable(true);
			LOGGER_OUTPUTPATH_clea.setDisable(true);
		}
		//ボタンの状態
		refreshButtonsStatus();
		// The limits depend on the format and direction radios set above, so this comes last.
		setContollerMax();
	}

	/**
	 * 画像の分割ライン指定設定値をセットする
	 */
	private void setMarginSettings() {
		// Shows g_param's common values in the controls under the guard, so no listener redraws or
		// copies values during the load.
		g_ModifyingParams = true;
		boolean isYoko = false;
		// Unlike setMarginSettingsIndividual, this does not change whether the center controls are
		// enabled; setParameterToControll does that afterwards.
		if (g_param.IMAGE_SPLIT_DO()) {
			SPLIT_DO_TYPE0.setSelected(true);
			SPLIT_DIREC_TYPE0.setDisable(false);
			SPLIT_DIREC_TYPE1.setDisable(false);
			SPLIT_DIREC_TYPE2.setDisable(false);
			SPLIT_DIREC_TYPE3.setDisable(false);
		} else {
			SPLIT_DO_TYPE1.setSelected(true);
			SPLIT_DIREC_TYPE0.setDisable(true);
			SPLIT_DIREC_TYPE1.setDisable(true);
			SPLIT_DIREC_TYPE2.setDisable(true);
			SPLIT_DIREC_TYPE3.setDisable(true);
		}
		// Direction 0, 1 or any unknown value marks the split line vertical, so the pixel limits
		// for center margin and offset use the width.
		switch (g_param.IMAGE_SPLIT_DIR()) {
		case 1:
			SPLIT_DIREC_TYPE1.setSelected(true);
			isYoko = true;
			break;
		case 2:
			SPLIT_DIREC_TYPE2.setSelected(true);
			break;
		case 3:
			SPLIT_DIREC_TYPE3.setSelected(true);
			break;
		default:
			SPLIT_DIREC_TYPE0.setSelected(true);
			isYoko = true;
			break;
		}
		switch (g_param.IMAGE_PREROTATE_DIR()) {
		case 1:
			IMAGE_PREROTATE_DIR_TYPE1.setSelected(true);
			break;
		case 2:
			IMAGE_PREROTATE_DIR_TYPE2.setSelected(true);
			break;
		case 3:
			IMAGE_PREROTATE_DIR_TYPE3.setSelected(true);
			break;
		default:
			IMAGE_PREROTATE_DIR_TYPE0.setSelected(true);
			break;
		}
		// The unit and limits change before the values are set, since spinner factories and
		// sliders clamp a value to their current range.
		switch (g_param.IMAGE_MARGIN_FORMAT()) {
		case 1:
			IMAGE_MARGIN_FORMAT_TYPE1.setSelected(true);
			setUnitToPercent();
			break;
		default:
			IMAGE_MARGIN_FORMAT_TYPE0.setSelected(true);
			setUnitToPixel(isYoko);
			break;
		}
		//左余白
		IMAGE_MARGIN_LEFT.getValueFactory().setValue(g_param.IMAGE_MARGIN_LEFT());
		IMAGE_MARGIN_LEFT_SLIDER.setValue(g_param.IMAGE_MARGIN_LEFT());
		//右余白
		IMAGE_MARGIN_RIGHT.getValueFactory().setValue(g_param.IMAGE_MARGIN_RIGHT());
		IMAGE_MARGIN_RIGHT_SLIDER.setValue(g_param.IMAGE_MARGIN_RIGHT());
		//上余白
		IMAGE_MARGIN_TOP.getValueFactory().setValue(g_param.IMAGE_MARGIN_TOP());
		IMAGE_MARGIN_TOP_SLIDER.setValue(g_param.IMAGE_MARGIN_TOP());
		//下余白
		IMAGE_MARGIN_BOTTOM.getValueFactory().setValue(g_param.IMAGE_MARGIN_BOTTOM());
		IMAGE_MARGIN_BOTTOM_SLIDER.setValue(g_param.IMAGE_MARGIN_BOTTOM());
		//中央余白 & 中央オフセット
		IMAGE_MARGIN_CENTER.getValueFactory().setValue(g_param.IMAGE_MARGIN_CENTER());
		IMAGE_MARGIN_CENTER_SLIDER.setValue(g_param.IMAGE_MARGIN_CENTER());
		IMAGE_MARGIN_COFFSET.getValueFactory().setValue(g_param.IMAGE_MARGIN_COFFSET());
		IMAGE_MARGIN_COFFSET_SLIDER.setValue(g_param.IMAGE_MARGIN_COFFSET());

		//傾き補正
		IMAGE_SLANT_CORRECT.getValueFactory().setValue(g_param.IMAGE_SLANT_CORRECT());
		IMAGE_SLANT_CORRECT_SLIDER.setValue(g_param.IMAGE_SLANT_CORRECT());
		//空白の有無
		IMAGE_SLANT_BGWHITE.setSelected(g_param.IMAGE_SLANT_BGWHITE());
		//グレースケール化
		IMAGE_TO_GRAYSCALE.setSelected(g_param.IMAGE_TO_GRAYSCALE());
		//コントラスト
		IMAGE_CONTRAST.getValueFactory().setValue(g_param.IMAGE_CONTRAST());
		IMAGE_CONTRAST_SLIDER.setValue(g_param.IMAGE_CONTRAST());
		//輝度
		IMAGE_BRIGHTNESS.getValueFactory().setValue(g_param.IMAGE_BRIGHTNESS());
		IMAGE_BRIGHTNESS_SLIDER.setValue(g_param.IMAGE_BRIGHTNESS());

		//結合・並び
		switch (g_param.IMAGE_JOIN_DIR()) {
		case 1:
			IMAGE_JOIN_DIR_TYPE1.setSelected(true);
			break;
		case 2:
			IMAGE_JOIN_DIR_TYPE2.setSelected(true);
			break;
		case 3:
			IMAGE_JOIN_DIR_TYPE3.setSelected(true);
			break;
		case 4:
			IMAGE_JOIN_DIR_TYPE4.setSelected(true);
			break;
		default:
			IMAGE_JOIN_DIR_TYPE0.setSelected(true);
			break;
		}
		//オフセット
		IMAGE_JOIN_OFFSET.getValueFactory().setValue(g_param.IMAGE_JOIN_OFFSET());
		IMAGE_JOIN_OFFSET_SLIDER.setValue(g_param.IMAGE_JOIN_OFFSET());
		//調整
		IMAGE_JOIN_ADJUST.getValueFactory().setValue(g_param.IMAGE_JOIN_ADJUST());
		IMAGE_JOIN_ADJUST_SLIDER.setValue(g_param.IMAGE_JOIN_ADJUST());
		IMAGE_JOIN_OVERRIDE.setSelected(g_param.IMAGE_JOIN_OVERRIDE());
		g_ModifyingParams = false;
	}

	// イメージページ設定をユーザーインターフェースに反映
	private void setMarginSettingsIndividual(int index) {
		// Shows one entry's values in the controls; an empty table or an index past its end leaves
		// the controls as they are.
		if (0 == g_param.imageTable().size()) {
			return;
		}
		if (index >= g_param.imageTable().size()) {
			return;
		}
		ImagePageStructure settings = g_param.imageTable().get(index);

		g_ModifyingParams = true;
		boolean isHorizontal = true;
		// Besides the split choice this also enables or disables the center margin and offset
		// controls, so an entry without splitting greys them out.
		if (settings.IMAGE_SPLIT_DO()) {
			SPLIT_DO_TYPE0.setSelected(true);
			SPLIT_DIREC_TYPE0.setDisable(false);
			SPLIT_DIREC_TYPE1.setDisable(false);
			SPLIT_DIREC_TYPE2.setDisable(false);
			SPLIT_DIREC_TYPE3.setDisable(false);
			IMAGE_MARGIN_CENTER.setDisable(false);
			IMAGE_MARGIN_CENTER_SLIDER.setDisable(false);
			IMAGE_MARGIN_COFFSET.setDisable(false);
			IMAGE_MARGIN_COFFSET_SLIDER.setDisable(false);
		} else {
			SPLIT_DO_TYPE1.setSelected(true);
			SPLIT_DIREC_TYPE0.setDisable(true);
			SPLIT_DIREC_TYPE1.setDisable(true);
			SPLIT_DIREC_TYPE2.setDisable(true);
			SPLIT_DIREC_TYPE3.setDisable(true);
			IMAGE_MARGIN_CENTER.setDisable(true);
			IMAGE_MARGIN_CENTER_SLIDER.setDisable(true);
			IMAGE_MARGIN_COFFSET.setDisable(true);
			IMAGE_MARGIN_COFFSET_SLIDER.setDisable(true);
		}		
		int index_type_split_direction = settings.IMAGE_SPLIT_DIR();
		switch (index_type_split_direction) {
		case 1:
			SPLIT_DIREC_TYPE1.setSelected(true);
			isHorizontal = true;
			break;
		case 2:
			SPLIT_DIREC_TYPE2.setSelected(true);
			isHorizontal = false;
			break;
		case 3:
			SPLIT_DIREC_TYPE3.setSelected(true);
			isHorizontal = false;
			break;
		default:
			SPLIT_DIREC_TYPE0.setSelected(true);
			isHorizontal = true;
			break;
		}
		int index_type_prerotate_direction = settings.IMAGE_PREROTATE_DIR();
		switch (index_type_prerotate_direction) {
		case 1:
			IMAGE_PREROTATE_DIR_TYPE1.setSelected(true);
			break;
		case 2:
			IMAGE_PREROTATE_DIR_TYPE2.setSelected(true);
			break;
		case 3:
			IMAGE_PREROTATE_DIR_TYPE3.setSelected(true);
			break;
		default:
			IMAGE_PREROTATE_DIR_TYPE0.setSelected(true);
			break;
		}
		// As in setMarginSettings, the unit and limits change before the values are set, so the
		// values are not clamped to the old range.
		int index_type_margin_format = settings.IMAGE_MARGIN_FORMAT();
		switch (index_type_margin_format) {
		case 1:
			IMAGE_MARGIN_FORMAT_TYPE1.setSelected(true);
			setUnitToPercent();
			break;
		default:
			IMAGE_MARGIN_FORMAT_TYPE0.setSelected(true);
			setUnitToPixel(isHorizontal);
			break;
		}
		IMAGE_MARGIN_LEFT.getValueFactory().setValue(settings.IMAGE_MARGIN_LEFT());
		IMAGE_MARGIN_LEFT_SLIDER.setValue(settings.IMAGE_MARGIN_LEFT());
		IMAGE_MARGIN_RIGHT.getValueFactory().setValue(settings.IMAGE_MARGIN_RIGHT());
		IMAGE_MARGIN_RIGHT_SLIDER.setValue(settings.IMAGE_MARGIN_RIGHT());
		IMAGE_MARGIN_TOP.getValueFactory().setValue(settings.IMAGE_MARGIN_TOP());
		IMAGE_MARGIN_TOP_SLIDER.setValue(settings.IMAGE_MARGIN_TOP());
		IMAGE_MARGIN_BOTTOM.getValueFactory().setValue(settings.IMAGE_MARGIN_BOTTOM());
		IMAGE_MARGIN_BOTTOM_SLIDER.setValue(settings.IMAGE_MARGIN_BOTTOM());
		IMAGE_MARGIN_CENTER.getValueFactory().setValue(settings.IMAGE_MARGIN_CENTER());
		IMAGE_MARGIN_CENTER_SLIDER.setValue(settings.IMAGE_MARGIN_CENTER());
		IMAGE_MARGIN_COFFSET.getValueFactory().setValue(settings.IMAGE_MARGIN_COFFSET());
		IMAGE_MARGIN_COFFSET_SLIDER.setValue(settings.IMAGE_MARGIN_COFFSET());
		IMAGE_SLANT_CORRECT.getValueFactory().setValue(settings.IMAGE_SLANT_CORRECT());
		IMAGE_SLANT_CORRECT_SLIDER.setValue(settings.IMAGE_SLANT_CORRECT());
		IMAGE_SLANT_BGWHITE.setSelected(settings.IMAGE_SLANT_BGWHITE());
		IMAGE_TO_GRAYSCALE.setSelected(settings.IMAGE_TO_GRAYSCALE());
		IMAGE_CONTRAST.getValueFactory().setValue(settings.IMAGE_CONTRAST());
		IMAGE_CONTRAST_SLIDER.setValue(settings.IMAGE_CONTRAST());
		IMAGE_BRIGHTNESS.getValueFactory().setValue(settings.IMAGE_BRIGHTNESS());
		IMAGE_BRIGHTNESS_SLIDER.setValue(settings.IMAGE_BRIGHTNESS());
		int index_type_join_direction = settings.IMAGE_JOIN_DIR();
		switch (index_type_join_direction) {
		case 1:
			IMAGE_JOIN_DIR_TYPE1.setSelected(true);
			break;
		case 2:
			IMAGE_JOIN_DIR_TYPE2.setSelected(true);
			break;
		case 3:
			IMAGE_JOIN_DIR_TYPE3.setSelected(true);
			break;
		case 4:
			IMAGE_JOIN_DIR_TYPE4.setSelected(true);
			break;
		default:
			IMAGE_JOIN_DIR_TYPE0.setSelected(true);
			break;
		}
		IMAGE_JOIN_OFFSET.getValueFactory().setValue(settings.IMAGE_JOIN_OFFSET());
		IMAGE_JOIN_OFFSET_SLIDER.setValue(settings.IMAGE_JOIN_OFFSET());
		IMAGE_JOIN_ADJUST.getValueFactory().setValue(settings.IMAGE_JOIN_ADJUST());
		IMAGE_JOIN_ADJUST_SLIDER.setValue(settings.IMAGE_JOIN_ADJUST());
		IMAGE_JOIN_OVERRIDE.setSelected(settings.IMAGE_JOIN_OVERRIDE());
		g_ModifyingParams = false;
	}

	private void resetParameters() {
		// Puts the controls back to defaults: split on, first direction, no prerotation, zero
		// margins and correction, white background, no join, override on. The margin format radios
		// and unit labels are left as they are, and g_param is not touched.
		g_ModifyingParams = true;
		SPLIT_DO_TYPE0.setSelected(true);
		SPLIT_DIREC_TYPE0.setDisable(false);
		SPLIT_DIREC_TYPE1.setDisable(false);
		SPLIT_DIREC_TYPE2.setDisable(false);
		SPLIT_DIREC_TYPE3.setDisable(false);
		IMAGE_MARGIN_CENTER.setDisable(false);
		IMAGE_MARGIN_CENTER_SLIDER.setDisable(false);
		IMAGE_MARGIN_COFFSET.setDisable(false);
		IMAGE_MARGIN_COFFSET_SLIDER.setDisable(false);
		SPLIT_DIREC_TYPE0.setSelected(true);
		IMAGE_PREROTATE_DIR_TYPE0.setSelected(true);
		IMAGE_MARGIN_LEFT.getValueFactory().setValue(0.0);
		IMAGE_MARGIN_LEFT_SLIDER.setValue(0.0);
		IMAGE_MARGIN_RIGHT.getValueFactory().setValue(0.0);
		IMAGE_MARGIN_RIGHT_SLIDER.setValue(0.0);
		IMAGE_MARGIN_TOP.getValueFactory().setValue(0.0);
		IMAGE_MARGIN_TOP_SLIDER.setValue(0.0);
		IMAGE_MARGIN_BOTTOM.getValueFactory().setValue(0.0);
		IMAGE_MARGIN_BOTTOM_SLIDER.setValue(0.0);
		IMAGE_MARGIN_CENTER.getValueFactory().setValue(0.0);
		IMAGE_MARGIN_CENTER_SLIDER.setValue(0.0);
		IMAGE_MARGIN_COFFSET.getValueFactory().setValue(0.0);
		IMAGE_MARGIN_COFFSET_SLIDER.setValue(0.0);
		IMAGE_SLANT_CORRECT.getValueFactory().setValue(0.0);
		IMAGE_SLANT_CORRECT_SLIDER.setValue(0.0);
		IMAGE_SLANT_BGWHITE.setSelected(true);
		IMAGE_TO_GRAYSCALE.setSelected(false);
		IMAGE_CONTRAST.getValueFactory().setValue(0.0);
		IMAGE_CONTRAST_SLIDER.setValue(0.0);
		IMAGE_BRIGHTNESS.getValueFactory().setValue(0.0);
		IMAGE_BRIGHTNESS_SLIDER.setValue(0.0);
		IMAGE_JOIN_DIR_TYPE0.setSelected(true);
		IMAGE_JOIN_OFFSET.getValueFactory().setValue(0);
		IMAGE_JOIN_OFFSET_SLIDER.setValue(0.0);
		IMAGE_JOIN_ADJUST.getValueFactory().setValue(0);
		IMAGE_JOIN_ADJUST_SLIDER.setValue(0.0);
		IMAGE_JOIN_OVERRIDE.setSelected(true);
		g_ModifyingParams = false;
	}

	private void setContollerMax() {
		boolean isHorizontal = true;
		// A vertical split line for TYPE0/TYPE1, then limits by the selected unit; called after
		// the current image or the format changes.
		if (SPLIT_DIREC_TYPE0.isSelected() || SPLIT_DIREC_TYPE1.isSelected()) {
			isHorizontal = true;
		} else {
			isHorizontal = false;
		}
		if (IMAGE_MARGIN_FORMAT_TYPE0.isSelected()) {
			setContollerMaxPixel(isHorizontal);
		} else {
			setContollerMaxPercent();
		}
	}

	private void setUnitToPixel(boolean isHorizontal) {
		// Labels and limits change together; converting the values themselves from percent to
		// pixels is done by switchUnitToPixel, not here.
		IMAGE_MARGIN_LEFT_UNIT.setText(g_param.lang("ピクセル"));
		IMAGE_MARGIN_RIGHT_UNIT.setText(g_param.lang("ピクセル"));
		IMAGE_MARGIN_TOP_UNIT.setText(g_param.lang("ピクセル"));
		IMAGE_MARGIN_BOTTOM_UNIT.setText(g_param.lang("ピクセル"));
		IMAGE_MARGIN_CENTER_UNIT.setText(g_param.lang("ピクセル"));
		IMAGE_MARGIN_COFFSET_UNIT.setText(g_param.lang("ピクセル"));
		setContollerMaxPixel(isHorizontal);
	}

	private void setContollerMaxPixel(boolean isHorizontal) {
		// Pixel limits are IMAGE_MARGIN_MAX_PER percent of the current page size; e.g. a 2000x3000
		// page with 50 gives 1000 for left/right and 1500 for top/bottom. The center margin uses
		// the width for a vertical split line and the height otherwise, and the offset runs from
		// minus half to plus half of that, e.g. -500..500.
		double MaxWidth = getImagePreviewWidth() * (g_param.IMAGE_MARGIN_MAX_PER() / 100.);
		double MaxHeight = getImagePreviewHeight() * (g_param.IMAGE_MARGIN_MAX_PER() / 100.);
		// A caller that raised the flag still writes values after this, so it is restored, not cleared.
		boolean modifying = g_ModifyingParams;
		g_ModifyingParams = true;
		SpinnerValueFactory.DoubleSpinnerValueFactory.class.cast(IMAGE_MARGIN_LEFT.getValueFactory()).setMax(MaxWidth);
		SpinnerValueFactory.DoubleSpinnerValueFactory.class.cast(IMAGE_MARGIN_LEFT.getValueFactory()).setAmountToStepBy(1.0);
		IMAGE_MARGIN_LEFT_SLIDER.setMax(MaxWidth);
		SpinnerValueFactory.DoubleSpinnerValueFactory.class.cast(IMAGE_MARGIN_RIGHT.getValueFactory()).setMax(MaxWidth);
		SpinnerValueFactory.DoubleSpinnerValueFactory.class.cast(IMAGE_MARGIN_RIGHT.getValueFactory()).setAmountToStepBy(1.0);
		IMAGE_MARGIN_RIGHT_SLIDER.setMax(MaxWidth);
		SpinnerValueFactory.DoubleSpinnerValueFactory.class.cast(IMAGE_MARGIN_TOP.getValueFactory()).setMax(MaxHeight);
		SpinnerValueFactory.DoubleSpinnerValueFactory.class.cast(IMAGE_MARGIN_TOP.getValueFactory()).setAmountToStepBy(1.0);
		IMAGE_MARGIN_TOP_SLIDER.setMax(MaxHeight);
		SpinnerValueFactory.DoubleSpinnerValueFactory.class.cast(IMAGE_MARGIN_BOTTOM.getValueFactory()).setMax(MaxHeight);
		SpinnerValueFactory.DoubleSpinnerValueFactory.class.cast(IMAGE_MARGIN_BOTTOM.getValueFactory()).setAmountToStepBy(1.0);
		IMAGE_MARGIN_BOTTOM_SLIDER.setMax(MaxHeight);

		if (isHorizontal) {
			SpinnerValueFactory.DoubleSpinnerValueFactory.class.cast(IMAGE_MARGIN_CENTER.getValueFactory()).setMax(MaxWidth);
			IMAGE_MARGIN_CENTER_SLIDER.setMax(MaxWidth);
			SpinnerValueFactory.DoubleSpinnerValueFactory.class.cast(IMAGE_MARGIN_COFFSET.getValueFactory()).setMax(MaxWidth / 2.);
			SpinnerValueFactory.DoubleSpinnerValueFactory.class.cast(IMAGE_MARGIN_COFFSET.getValueFactory()).setMin(-1.0 * MaxWidth / 2.);
			IMAGE_MARGIN_COFFSET_SLIDER.setMax(MaxWidth / 2.);
			IMAGE_MARGIN_COFFSET_SLIDER.setMin(-1.0 * MaxWidth / 2.);
		} else {
			SpinnerValueFactory.DoubleSpinnerValueFactory.class.cast(IMAGE_MARGIN_CENTER.getValueFactory()).setMax(MaxHeight);
			IMAGE_MARGIN_CENTER_SLIDER.setMax(MaxHeight);
			SpinnerValueFactory.DoubleSpinnerValueFactory.class.cast(IMAGE_MARGIN_COFFSET.getValueFactory()).setMax(MaxHeight / 2.);
			SpinnerValueFactory.DoubleSpinnerValueFactory.class.cast(IMAGE_MARGIN_COFFSET.getValueFactory()).setMin(-1.0 * MaxHeight / 2.);
			IMAGE_MARGIN_COFFSET_SLIDER.setMax(MaxHeight / 2.);
			IMAGE_MARGIN_COFFSET_SLIDER.setMin(-1.0 * MaxHeight / 2.);
		}
		SpinnerValueFactory.DoubleSpinnerValueFactory.class.cast(IMAGE_MARGIN_CENTER.getValueFactory()).setAmountToStepBy(1.0);
		SpinnerValueFactory.DoubleSpinnerValueFactory.class.cast(IMAGE_MARGIN_COFFSET.getValueFactory()).setAmountToStepBy(1.0);
		g_ModifyingParams = modifying;
	}

	private void setUnitToPercent() {
		IMAGE_MARGIN_LEFT_UNIT.setText(g_param.lang("パーセント"));
		IMAGE_MARGIN_RIGHT_UNIT.setText(g_param.lang("パーセント"));
		IMAGE_MARGIN_TOP_UNIT.setText(g_param.lang("パーセント"));
		IMAGE_MARGIN_BOTTOM_UNIT.setText(g_param.lang("パーセント"));
		IMAGE_MARGIN_CENTER_UNIT.setText(g_param.lang("パーセント"));
		IMAGE_MARGIN_COFFSET_UNIT.setText(g_param.lang("パーセント"));
		setContollerMaxPercent();
	}
	//────────────────────────────────────────　
	private void setContollerMaxPercent(){
		// Raised for the whole block and restored only at the end, so these range changes can be
		// told apart from user input.
		boolean modifying = g_ModifyingParams;
		// Percent limits: margins and center up to IMAGE_MARGIN_MAX_PER, offset within plus or
		// minus half of it, e.g. 50 gives 0..50 and -25..25, all stepping by 0.01.
		g_ModifyingParams=true;
		((SpinnerValueFactory.DoubleSpinnerValueFactory)IMAGE_MARGIN_LEFT.getValueFactory()).setMax(g_param.IMAGE_MARGIN_MAX_PER());
		((SpinnerValueFactory.DoubleSpinnerValueFactory)IMAGE_MARGIN_LEFT.getValueFactory()).setAmountToStepBy(0.01);
		IMAGE_MARGIN_LEFT_SLIDER.setMax(g_param.IMAGE_MARGIN_MAX_PER());
		((SpinnerValueFactory.DoubleSpinnerValueFactory)IMAGE_MARGIN_RIGHT.getValueFactory()).setMax(g_param.IMAGE_MARGIN_MAX_PER());
		((SpinnerValueFactory.DoubleSpinnerValueFactory)IMAGE_MARGIN_RIGHT.getValueFactory()).setAmountToStepBy(0.01);
		IMAGE_MARGIN_RIGHT_SLIDER.setMax(g_param.IMAGE_MARGIN_MAX_PER());
		((SpinnerValueFactory.DoubleSpinnerValueFactory)IMAGE_MARGIN_TOP.getValueFactory()).setMax(g_param.IMAGE_MARGIN_MAX_PER());
		((SpinnerValueFactory.DoubleSpinnerValueFactory)IMAGE_MARGIN_TOP.getValueFactory()).setAmountToStepBy(0.01);
		IMAGE_MARGIN_TOP_SLIDER.setMax(g_param.IMAGE_MARGIN_MAX_PER());
		((SpinnerValueFactory.DoubleSpinnerValueFactory)IMAGE_MARGIN_BOTTOM.getValueFactory()).setMax(g_param.IMAGE_MARGIN_MAX_PER());
		((SpinnerValueFactory.DoubleSpinnerValueFactory)IMAGE_MARGIN_BOTTOM.getValueFactory()).setAmountToStepBy(0.01);
		IMAGE_MARGIN_BOTTOM_SLIDER.setMax(g_param.IMAGE_MARGIN_MAX_PER());
		((SpinnerValueFactory.DoubleSpinnerValueFactory)IMAGE_MARGIN_CENTER.getValueFactory()).setMax(g_param.IMAGE_MARGIN_MAX_PER());
		((SpinnerValueFactory.DoubleSpinnerValueFactory)IMAGE_MARGIN_CENTER.getValueFactory()).setAmountToStepBy(0.01);
		IMAGE_MARGIN_CENTER_SLIDER.setMax(g_param.IMAGE_MARGIN_MAX_PER());
		((SpinnerValueFactory.DoubleSpinnerValueFactory)IMAGE_MARGIN_COFFSET.getValueFactory()).setMax(g_param.IMAGE_MARGIN_MAX_PER()/2.0);
		((SpinnerValueFactory.DoubleSpinnerValueFactory)IMAGE_MARGIN_COFFSET.getValueFactory()).setMin((-1)*g_param.IMAGE_MARGIN_MAX_PER()/2.0);
		((SpinnerValueFactory.DoubleSpinnerValueFactory)IMAGE_MARGIN_COFFSET.getValueFactory()).setAmountToStepBy(0.01);
		IMAGE_MARGIN_COFFSET_SLIDER.setMax(g_param.IMAGE_MARGIN_MAX_PER()/2.0);
		IMAGE_MARGIN_COFFSET_SLIDER.setMin((-1)*g_param.IMAGE_MARGIN_MAX_PER()/2.0);
		g_ModifyingParams=modifying;
	}
	//────────────────────────────────────────　
	private void switchUnitToPixel(boolean isPortrate){
		// Converts percent values to pixels of the current page: left, right and a vertical-line
		// center/offset use the width, the rest the height; e.g. 5% of 2000 is 100. The values are
		// read before setUnitToPixel narrows or widens the ranges, which would otherwise clamp
		// them.
		double leftValue=IMAGE_MARGIN_LEFT.getValueFactory().getValue()/100.0*getImagePreviewWidth();
		double rightValue=IMAGE_MARGIN_RIGHT.getValueFactory().getValue()/100.0*getImagePreviewWidth();
		double topValue=IMAGE_MARGIN_TOP.getValueFactory().getValue()/100.0*getImagePreviewHeight();
		double bottomValue=IMAGE_MARGIN_BOTTOM.getValueFactory().getValue()/100.0*getImagePreviewHeight();
		double centerValue=IMAGE_MARGIN_CENTER.getValueFactory().getValue()/100.0*getImagePreviewHeight();
		if(isPortrate)centerValue=IMAGE_MARGIN_CENTER.getValueFactory().getValue()/100.0*getImagePreviewWidth();
		double offsetValue=IMAGE_MARGIN_COFFSET.getValueFactory().getValue()/100.0*getImagePreviewHeight();
		if(isPortrate)offsetValue=IMAGE_MARGIN_COFFSET.getValueFactory().getValue()/100.0*getImagePreviewWidth();
		// The flag is raised so the writes below do not redraw one by one; onMarginFormatChanged
		// redraws once afterwards.
		g_ModifyingParams=true;
		setUnitToPixel(isPortrate);
		IMAGE_MARGIN_LEFT.getValueFactory().setValue(leftValue);
		IMAGE_MARGIN_LEFT_SLIDER.setValue(leftValue);
		IMAGE_MARGIN_RIGHT.getValueFactory().setValue(rightValue);
		IMAGE_MARGIN_RIGHT_SLIDER.setValue(rightValue);
		IMAGE_MARGIN_TOP.getValueFactory().setValue(topValue);
		IMAGE_MARGIN_TOP_SLIDER.setValue(topValue);
		IMAGE_MARGIN_BOTTOM.getValueFactory().setValue(bottomValue);
		IMAGE_MARGIN_BOTTOM_SLIDER.setValue(bottomValue);
		IMAGE_MARGIN_CENTER.getValueFactory().setValue(centerValue);
		IMAGE_MARGIN_CENTER_SLIDER.setValue(centerValue);
		IMAGE_MARGIN_COFFSET.getValueFactory().setValue(offsetValue);
		IMAGE_MARGIN_COFFSET_SLIDER.setValue(offsetValue);
		g_ModifyingParams=false;
	}
//────────────────────────────────────────　
	private void switchUnitToPercent(boolean isPortrate){
		// The reverse: pixels divided by the page size times 100, e.g. 100 of 2000 is 5.0; with no
		// current image the divisor is IMAGE_MARGIN_MAX from getImagePreviewWidth/Height.
		double leftValue=IMAGE_MARGIN_LEFT.getValueFactory().getValue()/getImagePreviewWidth()*100.0;
		double rightValue=IMAGE_MARGIN_RIGHT.getValueFactory().getValue()/getImagePreviewWidth()*100.0;
		double topValue=IMAGE_MARGIN_TOP.getValueFactory().getValue()/getImagePreviewHeight()*100.0;
		double bottomValue=IMAGE_MARGIN_BOTTOM.getValueFactory().getValue()/getImagePreviewHeight()*100.0;
		double centerValue=IMAGE_MARGIN_CENTER.getValueFactory().getValue()/getImagePreviewHeight()*100.0;
		if(isPortrate)centerValue=IMAGE_MARGIN_CENTER.getValueFactory().getValue()/getImagePreviewWidth()*100.0;
		double offsetValue=IMAGE_MARGIN_COFFSET.getValueFactory().getValue()/getImagePreviewHeight()*100.0;
		if(isPortrate)offsetValue=IMAGE_MARGIN_COFFSET.getValueFactory().getValue()/getImagePreviewWidth()*100.0;
		g_ModifyingParams=true;
		setUnitToPercent();
		IMAGE_MARGIN_LEFT.getValueFactory().setValue(leftValue);
		IMAGE_MARGIN_LEFT_SLIDER.setValue(leftValue);
		IMAGE_MARGIN_RIGHT.getValueFactory().setValue(rightValue);
		IMAGE_MARGIN_RIGHT_SLIDER.setValue(rightValue);
		IMAGE_MARGIN_TOP.getValueFactory().setValue(topValue);
		IMAGE_MARGIN_TOP_SLIDER.setValue(topValue);
		IMAGE_MARGIN_BOTTOM.getValueFactory().setValue(bottomValue);
		IMAGE_MARGIN_BOTTOM_SLIDER.setValue(bottomValue);
		IMAGE_MARGIN_CENTER.getValueFactory().setValue(centerValue);
		IMAGE_MARGIN_CENTER_SLIDER.setValue(centerValue);
		IMAGE_MARGIN_COFFSET.getValueFactory().setValue(offsetValue);
		IMAGE_MARGIN_COFFSET_SLIDER.setValue(offsetValue);
		g_ModifyingParams=false;
	}
	//────────────────────────────────────────　
	private void setScalingLimit(){
		// Sets the size spinner's range from the scaling type and unit: both types allow
		// 1..IMAGE_SCALE_SIZE_LIMIT_PIX in pixels; in percent, shrinking allows 1..100 and
		// shrink-and-enlarge 1..IMAGE_SCALE_SIZE_LIMIT_PER. With type 0 the range is left as it
		// is.
		if(IMAGE_SCALE_TYPE_TYPE1.isSelected()){
			if(IMAGE_SCALE_FORMAT.getValue().equals(g_param.lang("ピクセル"))){
				((SpinnerValueFactory.IntegerSpinnerValueFactory)IMAGE_SCALE_SIZE.getValueFactory()).setMax(g_param.IMAGE_SCALE_SIZE_LIMIT_PIX());
				((SpinnerValueFactory.IntegerSpinnerValueFactory)IMAGE_SCALE_SIZE.getValueFactory()).setMin(1);
			}
			if(IMAGE_SCALE_FORMAT.getValue().equals(g_param.lang("パーセント"))){
				((SpinnerValueFactory.IntegerSpinnerValueFactory)IMAGE_SCALE_SIZE.getValueFactory()).setMax(100);
				((SpinnerValueFactory.IntegerSpinnerValueFactory)IMAGE_SCALE_SIZE.getValueFactory()).setMin(1);
			}
		}
		if(IMAGE_SCALE_TYPE_TYPE2.isSelected()){
			if(IMAGE_SCALE_FORMAT.getValue().equals(g_param.lang("ピクセル"))){
				((SpinnerValueFactory.IntegerSpinnerValueFactory)IMAGE_SCALE_SIZE.getValueFactory()).setMax(g_param.IMAGE_SCALE_SIZE_LIMIT_PIX());
				((SpinnerValueFactory.IntegerSpinnerValueFactory)IMAGE_SCALE_SIZE.getValueFactory()).setMin(1);
			}
			if(IMAGE_SCALE_FORMAT.getValue().equals(g_param.lang("パーセント"))){
				((SpinnerValueFactory.IntegerSpinnerValueFactory)IMAGE_SCALE_SIZE.getValueFactory()).setMax(g_param.IMAGE_SCALE_SIZE_LIMIT_PER());
				((SpinnerValueFactory.IntegerSpinnerValueFactory)IMAGE_SCALE_SIZE.getValueFactory()).setMin(1);
			}
		}
	}
	//────────────────────────────────────────
	private static boolean ReadDirList(ObservableList<ImagePageStructure> imageTable,String argPath,boolean allowReplace,boolean allowReplaceFormat,boolean selectDefault,Task task){
		// Runs on the read task's thread, so all screen updates go through the Platform.runLater
		// helpers. Returns false for a null, empty, missing or non-directory path or an unreadable
		// listing, and true otherwise, also when cancelled part way.
		int imageNum=1;
		if(argPath==null)return false;
		if(argPath.length()<1)return false;
		File dir=new File(argPath);
		if(dir.exists()==false)return false;
		if(dir.isDirectory()==false)return false;
		
		setprogressmessage01(GetFileName(argPath));
		// File.listFiles gives no set order; finishReadFiles sorts the table after the read.
		File[] files=dir.listFiles();
		if(files==null)return false;
		//at most 1000 entries are read
		int maxFiles=files.length;
		if(maxFiles>MAX_IMAGELIST)maxFiles=MAX_IMAGELIST;
		for(int i=0;i<maxFiles;i++){
			// The shown total and the progress fraction use files.length even when the loop is
			// capped; e.g. the 10th of 40 files shows [10/40] and a fraction of 0.225.
			setprogressmessage02(String.format("[%d/%d] %s\n",i+1,files.length,files[i].getName()));
			modifyProgress((double)i/(double)files.length);
			// Cancellation is checked once per file after the progress is posted; the loop just
			// stops and the entries added so far stay.
			if(task.isCancelled())break;
			String fileStr=argPath+File.separator+files[i].getName();
			File file=new File(fileStr);
			if(file.exists()==false)continue;
			if(file.isDirectory())continue;
			ImagePageStructure page00=new ImagePageStructure();
			page00.SetimagePath(fileStr);
			// imageNum grows for every non-directory file, including ones AddImageFilename then
			// drops as non-images, so numbers may have gaps until sortImageTable renumbers them.
			AddImageFilename(imageNum++,imageTable,page00,allowReplace,allowReplaceFormat,selectDefault);
		}
		g_param.SetIMAGE_TABLE_INDEX(0);//選択をクリア
		// A negative count makes modifyProgress show a full bar.
		modifyProgress(-1.0);
		return true;
	}
	//────────────────────────────────────────　
	private static void AddImageFilename(int fileCount,ObservableList<ImagePageStructure> imageTable,ImagePageStructure page00,boolean allowReplace,boolean allowReplaceFormat,boolean selectDefault){
		// Adds one entry if its file exists and its name ends, in any letter case, in .jpg, .jpeg,
		// .png, .bmp or .gif; the type is stored as jpg, png, bmp or gif, and anything else is
		// dropped.
		String filenameFullPath=page00.imagePath();
		File file=new File(filenameFullPath);
		if(file.exists()==false)return;
		if((page00.imagePath().toLowerCase().endsWith(".jpg")==false)&&(page00.imagePath().toLowerCase().endsWith(".jpeg")==false)){
			if(page00.imagePath().toLowerCase().endsWith(".png")){page00.SetimageType("png");}
			else if(page00.imagePath().toLowerCase().endsWith(".bmp")){page00.SetimageType("bmp");}
			else if(page00.imagePath().toLowerCase().endsWith(".gif")){page00.SetimageType("gif");}
			else return;
		}else page00.SetimageType("jpg");
		// Earlier values are found by exact path comparison, so a folder reached through a
		// different path text (relative or absolute) finds no match. The matched earlier entry is
		// flagged with matchOldImage.
		if(allowReplace){//編集項目の値を置き換える
			for(int i=0;i<g_imageTablePrev.size();i++){
				ImagePageStructure prevPage=g_imageTablePrev.get(i);
				if(prevPage.imagePath().equals(page00.imagePath())){
					prevPage.SetmatchOldImage(true);
					//stop after the first match
					i=g_imageTablePrev.size();
					
					// Copies the timestamp, selection and every split, trim, correction and join
					// value of the earlier entry onto the new one.
					page00.SetADDTIME(prevPage.ADDTIME());
					page00.Setselected(prevPage.selected());
					page00.SetIMAGE_SPLIT_DO(prevPage.IMAGE_SPLIT_DO());
					page00.SetIMAGE_SPLIT_DIR(prevPage.IMAGE_SPLIT_DIR());
					page00.SetIMAGE_PREROTATE_DIR(prevPage.IMAGE_PREROTATE_DIR());
					page00.SetIMAGE_MARGIN_LEFT(prevPage.IMAGE_MARGIN_LEFT());
					page00.SetIMAGE_MARGIN_RIGHT(prevPage.IMAGE_MARGIN_RIGHT());
					page00.SetIMAGE_MARGIN_TOP(prevPage.IMAGE_MARGIN_TOP());
					page00.SetIMAGE_MARGIN_BOTTOM(prevPage.IMAGE_MARGIN_BOTTOM());
					page00.SetIMAGE_MARGIN_CENTER(prevPage.IMAGE_MARGIN_CENTER());
					page00.SetIMAGE_MARGIN_COFFSET(prevPage.IMAGE_MARGIN_COFFSET());
					page00.SetIMAGE_MARGIN_FORMAT(prevPage.IMAGE_MARGIN_FORMAT());
					page00.SetIMAGE_SLANT_CORRECT(prevPage.IMAGE_SLANT_CORRECT());
					page00.SetIMAGE_SLANT_BGWHITE(prevPage.IMAGE_SLANT_BGWHITE());
					page00.SetIMAGE_TO_GRAYSCALE(prevPage.IMAGE_TO_GRAYSCALE());
					page00.SetIMAGE_CONTRAST(prevPage.IMAGE_CONTRAST());
					page00.SetIMAGE_BRIGHTNESS(prevPage.IMAGE_BRIGHTNESS());
					page00.SetIMAGE_JOIN_DIR(prevPage.IMAGE_JOIN_DIR());
					page00.SetIMAGE_JOIN_OFFSET(prevPage.IMAGE_JOIN_OFFSET());
					page00.SetIMAGE_JOIN_ADJUST(prevPage.IMAGE_JOIN_ADJUST());
					page00.SetIMAGE_JOIN_OVERRIDE(prevPage.IMAGE_JOIN_OVERRIDE());
				}
			}
		}
		// selectDefault overrides any restored selection.
		if(selectDefault){
			page00.Setselected(true);
		}
		// Every path that reaches here has set a type, so the number and name are filled in and
		// the entry is added.
		if(page00.imageType()!=null){
			page00.SetimageNum(fileCount);
			page00.SetimageName(GetFileName(page00.imagePath()));
			//heavy process
			if(allowReplaceFormat){
				// Date as year/month/day hour:minute from the file's last-modified time; size in
				// bytes from File.length.
				page00.SetimageDate(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(file.lastModified()));
				page00.SetimageSize(file.length());
				page00.LoadImage(page00.imagePath());
			}
			imageTable.add(page00);
		}
		
	}
	//────────────────────────────────────────


  private boolean checkParameter(
    boolean checkInputs,
    boolean save
  ) {
    // Reads the controls into g_param (and, in individual mode, into the current entry) and saves
    // the image list; with checkInputs it first validates and stops at the first problem with a
    // message and false. With save it also writes the parameter file.
    boolean result = true;

    String dirName0;
    String dirName1;
    File dirFile;
    String dirName;
    String file;
    int selectedCount;

    dirName0 = selectInputDir_text.getText();
    dirName1 = selectOutputDir_text.getText();

    // Checks run in order: input folder set, non-empty and an existing directory; output folder
    // set and non-empty; then the log folder when file logging is on.
    if ( checkInputs ) {
      if ( dirName0 == null ) {
        messagebox(g_param.lang("エラー：入力フォルダが未定義です。「フォルダ設定」画面で入力してください。"));
        result = false;
        return result;

      } else if ( dirName0.length() <= 0 ) {
        messagebox(g_param.lang("エラー：入力フォルダ名が空白です。「フォルダ設定」画面で入力してください。"));
        result = false;
        return result;

      } else {
        dirFile = new File(dirName0);

        if (!( dirFile.exists()) || !( dirFile.isDirectory())) {
          messagebox(g_param.lang("エラー：入力フォルダは存在しません。「フォルダ設定」画面で修正してください。"));
          result = false;
          return result;
        }
      }

      if ( dirName1 == null ) {
        messagebox(g_param.lang("エラー：出力フォルダが未定義です。「フォルダ設定」画面で入力してください。"));
        result = false;
        return result;

      } else if ( dirName1.length() <= 0 ) {
        messagebox(g_param.lang("エラー：出力フォルダ名が空白です。「フォルダ設定」画面で入力してください。"));
        result = false;
        return result;
      }

      // The log folder is checked only when file output is on, and a path that names a file is
      // reported apart from a missing path.
      if ( LOGGER_FILEOUTPUT.isSelected() ) {
        dirName = LOGGER_OUTPUTPATH.getText();
        if ( dirName == null ) {
          messagebox(g_param.lang("[ログ]ログ出力先フォルダが未定義です。「ログ」画面で入力してください。"));
          result = false;
          return result;

        } else if ( dirName.length() <= 0 ) {
          messagebox(g_param.lang("[ログ]ログ出力先フォルダ名が空白です。「ログ」画面で入力してください。"));
          result = false;
          return result;

        } else {
          dirFile = new File(dirName);

          if ( !dirFile.exists() ) {
            messagebox(g_param.lang("[ログ]ログ出力先フォルダは存在しません。「ログ」画面で修正してください。"));
            result = false;
            return result;

          } else if ( !dirFile.isDirectory() ) {
            messagebox(g_param.lang("[ログ]ログ出力先フォルダはフォルダではありません。「ログ」画面で修正してください。"));
            result = false;
            return result;
          }
        }
      }
    }

    // The list is saved whenever an input folder is set, even when save is false, e.g. on every
    // tab change; the returned count is the number of selected entries.
    if ( dirName0 != null ) {
      file = generateDataFileName(selectInputDir_text.getText());
      selectedCount = SaveImageList(file);

      if ( checkInputs ) {
        // With no selected image there is nothing to process, so validation fails even though the
        // list was just saved.
        if ( selectedCount <= 0 ) {
          // 処理対象の画像が１つもないので
          messagebox(g_param.lang("エラー：処理の対象となるファイルがありません。"));
          result = false;
          return result;
        }
      }
    }

    // An unset folder is stored as an empty string; a set one loses a single trailing separator.
    if ( dirName0 == null ) {
      g_param.SetINPUT_BASEPATH("");
    } else {
      g_param.SetINPUT_BASEPATH(DeleteLastFileSepalaeter(dirName0));
    }
    if ( dirName1 == null ) {
      g_param.SetOUTPUT_BASEPATH("");
    } else {
      g_param.SetOUTPUT_BASEPATH(DeleteLastFileSepalaeter(dirName1));
    }

    // The margin and correction controls go into g_param in common mode and into the current entry
    // in individual mode.
    if ( g_param.IMAGE_SPLIT_COMMON() ) {
      getMarginSettings();
    } else {
      getMarginSettingsIndividual(g_param.IMAGE_TABLE_INDEX());
    }

    // 言語
    if (LANGUAGE_TYPE00.isSelected()) { g_param.SetLANGUAGE("ja"); }
    // Each radio group is read with independent ifs; with none selected the stored value stays as
    // it was.
    if (LANGUAGE_TYPE01.isSelected()) { g_param.SetLANGUAGE("en"); }

    // IPARAM_CHECK
    if ( this.IPARAM_CHECK.isSelected() ) {
      g_param.SetIPARAM_CHECK(true);
    } else {
      g_param.SetIPARAM_CHECK(false);
    }
    if (IMAGE_ROTATE_DIR_TYPE0.isSelected()) { g_param.SetIMAGE_ROTATE_DIR(0); }
    if (IMAGE_ROTATE_DIR_TYPE1.isSelected()) { g_param.SetIMAGE_ROTATE_DIR(1);}
    if (IMAGE_ROTATE_DIR_TYPE2.isSelected()) { g_param.SetIMAGE_ROTATE_DIR(2);}
    if (IMAGE_ROTATE_DIR_TYPE3.isSelected()) { g_param.SetIMAGE_ROTATE_DIR(3);}

    if (IMAGE_SCALE_TYPE_TYPE0.isSelected()) { g_param.SetIMAGE_SCALE_TYPE(0);}
    if (IMAGE_SCALE_TYPE_TYPE1.isSelected()) { g_param.SetIMAGE_SCALE_TYPE(1);}
    if (IMAGE_SCALE_TYPE_TYPE2.isSelected()) { g_param.SetIMAGE_SCALE_TYPE(2);}
    g_param.SetIMAGE_SCALE_ALGORITHM(this.IMAGE_SCALE_ALGORITHM.getValue());
    // Combo text is mapped back to 0/1 by comparing with the same localized strings used to fill
    // the combos.
    if ( this.IMAGE_SCALE_DIREC.getValue().equals(g_param.lang("縦")) ) {
      g_param.SetIMAGE_SCALE_DIREC(0);
    }
    if ( this.IMAGE_SCALE_DIREC.getValue().equals(g_param.lang("横")) ) {
      g_param.SetIMAGE_SCALE_DIREC(1);
    }
    if ( this.IMAGE_SCALE_FORMAT.getValue().equals(g_param.lang("ピクセル")) ) {
      g_param.SetIMAGE_SCALE_FORMAT(0);
    }
    if ( this.IMAGE_SCALE_FORMAT.getValue().equals(g_param.lang("パーセント")) ) {
      g_param.SetIMAGE_SCALE_FORMAT(1);
    }
    g_param.SetIMAGE_SCALE_SIZE(this.IMAGE_SCALE_SIZE.getValueFactory().getValue());

    g_param.SetIMAGE_COLOR_24BIT(IMAGE_COLOR_24BIT.isSelected());
    g_param.SetCOPY_NONSELECTED_IMAGES(COPY_NONSELECTED_IMAGES.isSelected());
    g_param.SetRESET_WHEN_OPENFOLDER(RESET_WHEN_OPENFOLDER.isSelected());
    g_param.SetFORCE_FULLCOLOR_SLANT(FORCE_FULLCOLOR_SLANT.isSelected());
    if (IMAGE_OUTFILE_TYPE0.isSelected()) { g_param.SetIMAGE_OUTFILE_TYPE(0); }
    if (IMAGE_OUTFILE_TYPE1.isSelected()) { g_param.SetIMAGE_OUTFILE_TYPE(1); }
    this.g_param.SetIMAGE_OUTFILE_TEXT(this.IMAGE_OUTFILE_TEXT.getText());
    this.g_param.SetIMAGE_OUTFILE_NUMBER(this.IMAGE_OUTFILE_NUMBER.getValueFactory().getValue());
    this.g_param.SetIMAGE_OUTFILE_INC(this.IMAGE_OUTFILE_INC.getValueFactory().getValue());
    // Grid
    g_param.SetGRID_DISPLAY(this.GRID_DISPLAY.isSelected());
    g_param.SetGRID_PITCH(this.GRID_PITCH.getValueFactory().getValue());

    // LOGGER
    if ( this.LOGGER_FILEOUTPUT.isSelected() ) {
      g_param.SetLOGGER_FILEOUTPUT(true);
    } else {
      g_param.SetLOGGER_FILEOUTPUT(false);
    }
    // A null path stays null through DeleteLastFileSepalaeter.
    g_param.SetLOGGER_OUTPUTPATH(DeleteLastFileSepalaeter(LOGGER_OUTPUTPATH.getText()));
    g_param.SetLOGGER_LEVEL( LOGGER_LEVEL.getValue() );

    // titledpane
    g_param.SetTP_TRIM_EXPANDED(titledPane_trim.isExpanded());
    g_param.SetTP_CORRECT_EXPANDED(titledPane_correct.isExpanded());
    g_param.SetTP_JOIN_EXPANDED(titledPane_join.isExpanded());

    // save governs only the parameter file, not the list file written above.
    if ( save ) {
      // パラメータファイル出力
      g_param.writeParameterFile();
    }
    return result;
  }
  /**
   * Copies the split, trim, correction and join controls into g_param's common fields; it runs in
   * both modes so that g_param matches the controls before index changes and redraws.
   */
  private void getMarginSettings() {

    // trim
    if (SPLIT_DO_TYPE0.isSelected()) { g_param.SetIMAGE_SPLIT_DO(true); }
    if (SPLIT_DO_TYPE1.isSelected()) { g_param.SetIMAGE_SPLIT_DO(false);}
    if (SPLIT_DIREC_TYPE0.isSelected()) { g_param.SetIMAGE_SPLIT_DIR(0); }
    if (SPLIT_DIREC_TYPE1.isSelected()) { g_param.SetIMAGE_SPLIT_DIR(1);}
    if (SPLIT_DIREC_TYPE2.isSelected()) { g_param.SetIMAGE_SPLIT_DIR(2);}
    if (SPLIT_DIREC_TYPE3.isSelected()) { g_param.SetIMAGE_SPLIT_DIR(3);}
    // 前回転方向
    if (IMAGE_PREROTATE_DIR_TYPE0.isSelected()) { g_param.SetIMAGE_PREROTATE_DIR(0); }
    if (IMAGE_PREROTATE_DIR_TYPE1.isSelected()) { g_param.SetIMAGE_PREROTATE_DIR(1);}
    if (IMAGE_PREROTATE_DIR_TYPE2.isSelected()) { g_param.SetIMAGE_PREROTATE_DIR(2);}
    if (IMAGE_PREROTATE_DIR_TYPE3.isSelected()) { g_param.SetIMAGE_PREROTATE_DIR(3);}
    g_param.SetIMAGE_MARGIN_LEFT(IMAGE_MARGIN_LEFT.getValueFactory().getValue());
    g_param.SetIMAGE_MARGIN_RIGHT(IMAGE_MARGIN_RIGHT.getValueFactory().getValue());
    g_param.SetIMAGE_MARGIN_TOP(IMAGE_MARGIN_TOP.getValueFactory().getValue());
    g_param.SetIMAGE_MARGIN_BOTTOM(IMAGE_MARGIN_BOTTOM.getValueFactory().getValue());
    g_param.SetIMAGE_MARGIN_CENTER(IMAGE_MARGIN_CENTER.getValueFactory().getValue());
    g_param.SetIMAGE_MARGIN_COFFSET(IMAGE_MARGIN_COFFSET.getValueFactory().getValue()); // 中央オフセット
    if (IMAGE_MARGIN_FORMAT_TYPE0.isSelected()) { g_param.SetIMAGE_MARGIN_FORMAT(0); }
    if (IMAGE_MARGIN_FORMAT_TYPE1.isSelected()) { g_param.SetIMAGE_MARGIN_FORMAT(1); }

    // correct
    this.g_param.SetIMAGE_SLANT_CORRECT(this.IMAGE_SLANT_CORRECT.getValueFactory().getValue());
    this.g_param.SetIMAGE_SLANT_BGWHITE(this.IMAGE_SLANT_BGWHITE.isSelected());  // 傾き補正時に背景を白色にする。
    this.g_param.SetIMAGE_TO_GRAYSCALE(this.IMAGE_TO_GRAYSCALE.isSelected());  // グレースケールに変換。
    this.g_param.SetIMAGE_CONTRAST(this.IMAGE_CONTRAST.getValueFactory().getValue());
    this.g_param.SetIMAGE_BRIGHTNESS(this.IMAGE_BRIGHTNESS.getValueFactory().getValue());

    if (IMAGE_JOIN_DIR_TYPE0.isSelected()) g_param.SetIMAGE_JOIN_DIR(0);
    if (IMAGE_JOIN_DIR_TYPE1.isSelected()) g_param.SetIMAGE_JOIN_DIR(1);
    if (IMAGE_JOIN_DIR_TYPE2.isSelected()) g_param.SetIMAGE_JOIN_DIR(2);
    if (IMAGE_JOIN_DIR_TYPE3.isSelected()) g_param.SetIMAGE_JOIN_DIR(3);
    if (IMAGE_JOIN_DIR_TYPE4.isSelected()) g_param.SetIMAGE_JOIN_DIR(4);
    g_param.SetIMAGE_JOIN_OFFSET(IMAGE_JOIN_OFFSET.getValueFactory().getValue());
    g_param.SetIMAGE_JOIN_ADJUST(IMAGE_JOIN_ADJUST.getValueFactory().getValue());
    g_param.SetIMAGE_JOIN_OVERRIDE(this.IMAGE_JOIN_OVERRIDE.isSelected());

  }

	/************************************************************************************/
	/*   画像パラメータ取得							*/
	/************************************************************************************/
	private void getMarginSettingsIndividual(int i) {
		// Copies the same controls into one entry and stamps its ADDTIME with the current time in
		// milliseconds; that non-zero stamp is what selectImageSetEnd's walk tests. An empty table
		// or an index past its end changes nothing.
		ImagePageStructure pstruct;

		/**********/
		/* 初期化 */
		/**********/
		if (0 == g_param.imageTable().size()) return;
		if (i >= g_param.imageTable().size()) return;

		/**********/
		/* 個別設定 */
		/**********/
		pstruct = g_param.imageTable().get(i);

		/* スキャン画像を分割する */
		if (SPLIT_DO_TYPE0.isSelected()) pstruct.SetIMAGE_SPLIT_DO(true);
		if (SPLIT_DO_TYPE1.isSelected()) pstruct.SetIMAGE_SPLIT_DO(false);
		/* 右始まり/左始まり/上始まり/下始まり */
		if (SPLIT_DIREC_TYPE0.isSelected()) pstruct.SetIMAGE_SPLIT_DIR(0);
		if (SPLIT_DIREC_TYPE1.isSelected()) pstruct.SetIMAGE_SPLIT_DIR(1);
		if (SPLIT_DIREC_TYPE2.isSelected()) pstruct.SetIMAGE_SPLIT_DIR(2);
		if (SPLIT_DIREC_TYPE3.isSelected()) pstruct.SetIMAGE_SPLIT_DIR(3);

		/* 画像前回転の向き */
		if (IMAGE_PREROTATE_DIR_TYPE0.isSelected()) pstruct.SetIMAGE_PREROTATE_DIR(0);
		if (IMAGE_PREROTATE_DIR_TYPE1.isSelected()) pstruct.SetIMAGE_PREROTATE_DIR(1);
		if (IMAGE_PREROTATE_DIR_TYPE2.isSelected()) pstruct.SetIMAGE_PREROTATE_DIR(2);
		if (IMAGE_PREROTATE_DIR_TYPE3.isSelected()) pstruct.SetIMAGE_PREROTATE_DIR(3);

		/* 画像余白設定 */
		pstruct.SetIMAGE_MARGIN_LEFT(IMAGE_MARGIN_LEFT.getValueFactory().getValue());
		// The spinner value is unboxed, so a null value here throws NullPointerException
		// before the remaining fields are set.
		pstruct.SetIMAGE_MARGIN_RIGHT(IMAGE_MARGIN_RIGHT.getValueFactory().getValue());
		pstruct.SetIMAGE_MARGIN_TOP(IMAGE_MARGIN_TOP.getValueFactory().getValue());
		pstruct.SetIMAGE_MARGIN_BOTTOM(IMAGE_MARGIN_BOTTOM.getValueFactory().getValue());
		pstruct.SetIMAGE_MARGIN_CENTER(IMAGE_MARGIN_CENTER.getValueFactory().getValue());
		pstruct.SetIMAGE_MARGIN_COFFSET(IMAGE_MARGIN_COFFSET.getValueFactory().getValue());
		if (IMAGE_MARGIN_FORMAT_TYPE0.isSelected()) pstruct.SetIMAGE_MARGIN_FORMAT(0);
		if (IMAGE_MARGIN_FORMAT_TYPE1.isSelected()) pstruct.SetIMAGE_MARGIN_FORMAT(1);

		/* 画像傾き自動補正 */
		pstruct.SetIMAGE_SLANT_CORRECT(IMAGE_SLANT_CORRECT.getValueFactory().getValue());
		/* 背景白塗り */
		pstruct.SetIMAGE_SLANT_BGWHITE(IMAGE_SLANT_BGWHITE.isSelected());
		/* 画像グレースケール化 */
		pstruct.SetIMAGE_TO_GRAYSCALE(IMAGE_TO_GRAYSCALE.isSelected());
		/* 画像コントラスト */
		pstruct.SetIMAGE_CONTRAST(IMAGE_CONTRAST.getValueFactory().getValue());
		pstruct.SetIMAGE_BRIGHTNESS(IMAGE_BRIGHTNESS.getValueFactory().getValue());

		/* ページ結合方向 */
		if (IMAGE_JOIN_DIR_TYPE0.isSelected()) pstruct.SetIMAGE_JOIN_DIR(0);
		if (IMAGE_JOIN_DIR_TYPE1.isSelected()) pstruct.SetIMAGE_JOIN_DIR(1);
		if (IMAGE_JOIN_DIR_TYPE2.isSelected()) pstruct.SetIMAGE_JOIN_DIR(2);
		if (IMAGE_JOIN_DIR_TYPE3.isSelected()) pstruct.SetIMAGE_JOIN_DIR(3);
		if (IMAGE_JOIN_DIR_TYPE4.isSelected()) pstruct.SetIMAGE_JOIN_DIR(4);
		// Integer spinner values are unboxed the same way as the Double ones above.
		pstruct.SetIMAGE_JOIN_OFFSET(IMAGE_JOIN_OFFSET.getValueFactory().getValue());
		pstruct.SetIMAGE_JOIN_ADJUST(IMAGE_JOIN_ADJUST.getValueFactory().getValue());
		pstruct.SetIMAGE_JOIN_OVERRIDE(IMAGE_JOIN_OVERRIDE.isSelected());

		/* 現在時を設定 */
		pstruct.SetADDTIME(new Date().getTime());

		return;
	}
	/* リスト保存 */
	static private int SaveImageList(String csv_filename) {
		// Writes one line per image-table entry to the named file in Shift-JIS through
		// WriteItemEntry, replacing any earlier file, and returns how many entries are selected.
		FileOutputStream fileOutputStream = null;
		OutputStreamWriter outputStreamWriter = null;
		BufferedWriter bufferedWriter = null;
		PrintWriter printWriter;
		ImagePageStructure pstruct;
		int selectedcount;

		selectedcount = 0;

		/**********/
		/* 初期化 */
		/**********/
		/* ファイル名チェック */
		if (null == csv_filename) return(0);
		// Without a name or without entries nothing is written and 0 is returned, so an earlier
		// file for that folder stays untouched.
		if (csv_filename.length() < 1) return(0);

		/* リスト数チェック */
		if (g_param.imageTable().size() < 1) return(0);

		/**************/
		/* 出力オープン */
		/**************/
		try {
			fileOutputStream = new FileOutputStream(csv_filename);
			// ReadImageList decodes with the same charset, which is needed for the saved paths to
			// read back as written.
			outputStreamWriter = new OutputStreamWriter(fileOutputStream, "Shift-JIS");
			bufferedWriter = new BufferedWriter(outputStreamWriter);
		} catch (Exception exception) {
			System.out.printf("ERROR:SaveImageList:Open files:Output[%s]:%s\n",csv_filename,exception.toString());
			return(0);
		}
		printWriter = new PrintWriter(bufferedWriter);

		/************/
		/* リスト出力 */
		/************/
		for (int doc_cnt = 0;doc_cnt < g_param.imageTable().size(); doc_cnt++) {
			pstruct = g_param.imageTable().get(doc_cnt);

			/* 書き込み */
			pstruct.WriteItemEntry(printWriter);

			/* パラメータカウント */
			if (pstruct.selected()) selectedcount++;
		}

		/********/
		/* 終了 */
		/********/
		/* 出力クローズ */
		// checkError flushes and tells of a write error that PrintWriter hides.
		if (printWriter.checkError()) {
			System.out.printf("ERROR:SaveImageList:Write files:Output[%s]\n",csv_filename);
		}
		try{
			// Closing the BufferedWriter also closes the writer and stream beneath it, so the two
			// closes that follow act on streams already closed.
			bufferedWriter.close();
			outputStreamWriter.close();
			fileOutputStream.close();
		} catch (Exception exception) {
			System.out.printf("ERROR:SaveImageList:Close files:Output[%s]:%s\n",csv_filename,exception.toString());
		}

		// Returns the number of selected entries, not the number of lines written. It is 0 for a
		// null or empty name, an empty table or a failed open; a failed write is only reported.
		return(selectedcount);
    }
	/* リスト読込 */
	static private void ReadImageList(ObservableList<ImagePageStructure> image_table_list,String csv_filename) {
		// Reads a saved list file in Shift-JIS into the given list, one entry per line parsed by
		// ReadItemEntry; a null or empty name or a missing file leaves the list unchanged.
		FileInputStream fileInputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		ImagePageStructure pstruct;
		int page_index;

		/**********/
		/* 初期化 */
		/**********/
		/* ファイル名チェック */
		if (null == csv_filename) return;
		if (csv_filename.length() < 1) return;

		/* ファイル存在チェック */
		File check_file;
		check_file = new File(csv_filename);
		if (!check_file.exists()) return;

		try {
			/* オープン */
			fileInputStream = new FileInputStream(csv_filename);
			inputStreamReader = new InputStreamReader(fileInputStream, "Shift-JIS");
			bufferedReader = new BufferedReader(inputStreamReader);

			/************/
			/* リスト読込 */
			/************/
			page_index = 1;
			String line = bufferedReader.readLine();
			while (line != null) {
				// Reads at most 999 lines; each line counts toward that limit, even one that
				// AddImageFilename then drops.
				if (page_index > 999) break;

				/* 解析して追加 */
				pstruct = new ImagePageStructure();
				pstruct.ReadItemEntry(line);
				// No settings are replaced, no file details or pixels are loaded and selections
				// are kept; entries whose file is gone or is not an image are dropped.
				AddImageFilename(page_index++,image_table_list,pstruct,false,false,false);

				line = bufferedReader.readLine();
			}

			/********/
			/* 終了 */
			/********/
			bufferedReader.close();
			inputStreamReader.close();
			fileInputStream.close();
		} catch (Exception exception) {
			// On a failure the entries added so far stay in the list; only the innermost stream is
			// closed here.
			System.out.printf("ERROR:ReadImageList:%s\n", exception.toString());
			try { if (fileInputStream != null) fileInputStream.close(); } catch (Exception e) { }
		}

		return;
    }

	/* ボタンの表示状態を修正する */
	private void refreshButtonsStatus() {
		// Enables navigation by position: with one image or none all are off; on the first image
		// only forward moves, on the last only backward moves. Set-end and copy need individual
		// mode, paste also a copied index; e.g. with 5 images at index 2 in individual mode all
		// move buttons, set-end and copy are on.
		if (g_param.imageTable().size() <= 1) {
			BUTTON_IMAGE_PREV.setDisable(true);
			BUTTON_IMAGE_START.setDisable(true);
			BUTTON_IMAGE_NEXT.setDisable(true);
			BUTTON_IMAGE_END.setDisable(true);
			BUTTON_IMAGE_SETEND.setDisable(true);
			/* コピー指示ボタン */
			BUTTON_PARAM_COPY_NOW.setDisable(true);
			BUTTON_PARAM_PASTE.setDisable(true);
		} else if (g_param.IMAGE_TABLE_INDEX() == 0) {
			BUTTON_IMAGE_PREV.setDisable(true);
			BUTTON_IMAGE_START.setDisable(true);
			BUTTON_IMAGE_NEXT.setDisable(false);
			BUTTON_IMAGE_END.setDisable(false);
			if (!g_param.IMAGE_SPLIT_COMMON()) {
				BUTTON_IMAGE_SETEND.setDisable(false);
				BUTTON_PARAM_COPY_NOW.setDisable(false);
				if (0 <= g_copy_index) {
					BUTTON_PARAM_PASTE.setDisable(false);
				} else {
					BUTTON_PARAM_PASTE.setDisable(true);
				}
			} else {
				/* コピー指示ボタン */
				BUTTON_PARAM_COPY_NOW.setDisable(true);
				BUTTON_PARAM_PASTE.setDisable(true);
				BUTTON_IMAGE_SETEND.setDisable(true);
			}
		} else if (g_param.IMAGE_TABLE_INDEX() == g_param.imageTable().size() - 1) {
			BUTTON_IMAGE_PREV.setDisable(false);
			BUTTON_IMAGE_START.setDisable(false);
			BUTTON_IMAGE_NEXT.setDisable(true);
			BUTTON_IMAGE_END.setDisable(true);
			BUTTON_IMAGE_SETEND.setDisable(true);
			if (!g_param.IMAGE_SPLIT_COMMON()) {
				/* コピー指示ボタン */
				BUTTON_PARAM_COPY_NOW.setDisable(false);
				if (0 <= g_copy_index) {
					BUTTON_PARAM_PASTE.setDisable(false);
				} else {
					BUTTON_PARAM_PASTE.setDisable(true);
				}
			} else {
				/* コピー指示ボタン */
				BUTTON_PARAM_COPY_NOW.setDisable(true);
				BUTTON_PARAM_PASTE.setDisable(true);
				BUTTON_IMAGE_SETEND.setDisable(true);
			}
		} else {
			BUTTON_IMAGE_PREV.setDisable(false);
			BUTTON_IMAGE_START.setDisable(false);
			BUTTON_IMAGE_NEXT.setDisable(false);
			BUTTON_IMAGE_END.setDisable(false);
			if (!g_param.IMAGE_SPLIT_COMMON()) {
				/* コピー指示ボタン */
				BUTTON_PARAM_COPY_NOW.setDisable(false);
				if (0 <= g_copy_index) {
					BUTTON_PARAM_PASTE.setDisable(false);
				} else {
					BUTTON_PARAM_PASTE.setDisable(true);
				}
				BUTTON_IMAGE_SETEND.setDisable(false);
			} else {
				/* コピー指示ボタン */
				BUTTON_PARAM_COPY_NOW.setDisable(true);
				BUTTON_PARAM_PASTE.setDisable(true);
				BUTTON_IMAGE_SETEND.setDisable(true);
			}
		}
		return;
	}

	/* 読み取ったテーブルをソートする */
	private void sortImageTable(ObservableList<ImagePageStructure> image_table_list) {
		// Left-pads purely numeric sort keys with zeros to the longest key length, sorts by the
		// entries' natural order, then renumbers from 1; e.g. keys 2, 10 and abc become 002, 010
		// and abc. The padded keys are stored back into the entries.
		int w_width,max_width,i;

		/* 最大幅をチェック */
		max_width = 0;
		for(i = 0;i < image_table_list.size();i++) {
			w_width = image_table_list.get(i).SORTKEY().length();
			if (w_width > max_width) max_width = w_width;
		}

		/* 数字だけのキーの先頭を0で埋める */
		for(i = 0;i < image_table_list.size();i++) {
			if (image_table_list.get(i).SORTKEY().matches("[0-9]+")) {
				w_width = max_width - image_table_list.get(i).SORTKEY().length();
				if (0 < w_width) {
					// A new char array is filled with '\0' characters, and each is replaced by '0'
					// to build the padding.
					String zeros = new String(new char[w_width]).replace("\0","0");
					StringBuilder sb = new StringBuilder();
					sb.append(zeros);
					sb.append(image_table_list.get(i).SORTKEY());
					image_table_list.get(i).SetSORTKEY(sb.toString());
				}
			}
		}

		/* ソート */
		FXCollections.sort(image_table_list);

		/* ナンバリング */
		for (i = 0; i < image_table_list.size(); i++) {
			// Numbers follow the sorted order, closing any gaps left by the read.
			image_table_list.get(i).SetimageNum(i + 1);
		}

		return;
	}

	/************************************************************************************/
	/*  画像サイズ取得		*/
	/************************************************************************************/
	/* プレビュー画面の画像の幅を返す */
	private double getImagePreviewWidth() {

		/**********/
		/* 初期化 */
		/**********/
		if (g_param.imageTable().size() < 1) {
			// With no table or no current entry, IMAGE_MARGIN_MAX is returned, so limits and
			// percent conversions still get a non-zero size.
			return(g_param.IMAGE_MARGIN_MAX());
		}
		if (g_param.IMAGE_TABLE_NOW() == null) {
			return(g_param.IMAGE_MARGIN_MAX());
		}

		/********/
		/* 終了 */
		/********/
		return(g_param.IMAGE_TABLE_NOW().pageImageWidth());
	}
	/* プレビュー画面の画像の高さを返す */
	private double getImagePreviewHeight() {

		/**********/
		/* 初期化 */
		/**********/
		if (g_param.imageTable().size() < 1) {
			return(g_param.IMAGE_MARGIN_MAX());
		}
		if (g_param.IMAGE_TABLE_NOW() == null) {
			return(g_param.IMAGE_MARGIN_MAX());
		}

		/********/
		/* 終了 */
		/********/
		return(g_param.IMAGE_TABLE_NOW().pageImageHeight());
	}

	/**
	 * Repaints the whole preview from g_param and the controls: gray background, fitted image
	 * (joined with the next one if a join is set), masks around it, and for a selected image the
	 * trim, center and grid overlays plus the tooltip. It also stores the geometry the click
	 * handler uses, refreshes the buttons and runs the trim calculator, which may rewrite the
	 * margin controls.
	 */
	private void DrawPreview(Canvas xcanvas) {

		if(xcanvas == null) {
			System.out.printf("ERROR:DrawPreview:canvasNow null\n");
			return;
		}
	
		GraphicsContext gc = xcanvas.getGraphicsContext2D();	

		//状態反映
		refreshButtonsStatus();

		// Fills the whole canvas size stored in g_param, which SetCanvasSize and adjustScreenItems
		// keep equal to the canvas's own size.
		gc.setFill(Color.rgb(128,128,128));
		gc.fillRect(0, 0, g_param.CANVAS_WIDTH(), g_param.CANVAS_HEIGHT());

		// With no image, all stored geometry goes to 0 so the click handler, which needs a
		// positive scale, ignores clicks.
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
		// Fraction of the list reached, e.g. index 4 of 10 gives 0.5.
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
		if((IMAGE_JOIN_DIR_TYPE1.isSelected() || IMAGE_JOIN_DIR_TYPE2.isSelected() || IMAGE_JOIN_DIR_TYPE3.isSelected() || IMAGE_JOIN_DIR_TYPE4.isSelected()) && g_param.IMAGE_TABLE_INDEX() < g_param.imageTable().size()-1){
			displayWidth = g_param.JOINCALC().newWidth();
			displayHeight = g_param.JOINCALC().newHeight();
		}
		//実画像の比率
		g_imageRealWidth	= g_param.IMAGE_TABLE_NOW().pageImageWidth();
		g_imageRealHeight	= g_param.IMAGE_TABLE_NOW().pageImageHeight();
		// Real scale maps page pixels to display pixels, e.g. a 1000-wide display image of a
		// 2000-wide page gives 0.5; for a quarter-turn the page's sides are swapped and the
		// display height is used instead.
		g_imageRealScale	= displayWidth/g_imageRealWidth;
		if(IMAGE_PREROTATE_DIR_TYPE1.isSelected()||IMAGE_PREROTATE_DIR_TYPE2.isSelected()) {
			g_imageRealHeight	= g_param.IMAGE_TABLE_NOW().pageImageWidth();
			g_imageRealWidth	= g_param.IMAGE_TABLE_NOW().pageImageHeight();
			g_imageRealScale	= displayHeight/g_imageRealWidth;
		}
		
		//画像表示比率
		double widthFactor = g_param.CANVAS_WIDTH() / displayWidth;
		double heightFactor = g_param.CANVAS_HEIGHT() / displayHeight;
		if(IMAGE_PREROTATE_DIR_TYPE1.isSelected() || IMAGE_PREROTATE_DIR_TYPE2.isSelected()) {
			widthFactor = g_param.CANVAS_WIDTH() / displayHeight;
			heightFactor = g_param.CANVAS_HEIGHT() / displayWidth;
		}
		g_canvas_imageScale = widthFactor;
		if(heightFactor < widthFactor) g_canvas_imageScale = heightFactor;

		//イメージ表示サイズ(回転前)
		displayWidth = displayWidth * g_canvas_imageScale;
		displayHeight = displayHeight * g_canvas_imageScale;

		// Sizes before rotation are kept, because DrawImagesOnCanvas draws the unrotated image
		// centered and then turns it about its center.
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
		// This and the X position above center the rotated image on the canvas, so the space to
		// its left equals the space to its right, and likewise above and below.
		g_canvas_displayY = (g_param.CANVAS_HEIGHT() - g_canvas_displayHeight)/2.0;

		// Top-left of the unrotated image, also centered, so turning it about the shared center
		// lands it on the display rectangle.
		double displayXRot = (g_param.CANVAS_WIDTH() - displayWidthSaved)/2.0;
		double displayYRot	  = (g_param.CANVAS_HEIGHT() - displayHeightSaved)/2.0;

		//Back Fill
		if(IMAGE_SLANT_BGWHITE.isSelected()) {
			// White or black under the image follows the slant background option and shows where a
			// slanted image leaves corners uncovered.
			gc.setFill(Color.rgb(255,255,255));
		}else{
			gc.setFill(Color.rgb(0,0,0));
		}
		gc.fillRect(g_canvas_displayX, g_canvas_displayY, g_canvas_displayWidth, g_canvas_displayHeight);

		//draw image
		DrawImagesOnCanvas(gc,displayXRot,displayYRot,displayWidthSaved,displayHeightSaved);

		//Back Fill Gray
		gc.setFill(Color.rgb(128,128,128,0.8));
		// Semi-opaque gray over the four bands outside the display rectangle hides what a slanted
		// image draws beyond it; the bands use displayX and displayY as their widths because the
		// image is centered.
		gc.fillRect(0, 0, g_param.CANVAS_WIDTH(), g_canvas_displayY);
		gc.fillRect(0, g_canvas_displayY+g_canvas_displayHeight, g_param.CANVAS_WIDTH(), g_canvas_displayY);
		gc.fillRect(0, g_canvas_displayY, g_canvas_displayX, g_canvas_displayHeight);
		gc.fillRect(g_canvas_displayX+g_canvas_displayWidth, g_canvas_displayY, g_canvas_displayX, g_canvas_displayHeight);

		// An unselected image is dimmed and shown without trim overlays, and the trim calculator
		// is not run for it.
		if(selected == false) {
			gc.setFill(Color.rgb(128,128,128,0.5));
			gc.fillRect(g_canvas_displayX, g_canvas_displayY, g_canvas_displayWidth, g_canvas_displayHeight);
			return;
		}

		//Adjust
		CalcTrimCoordinate(g_imageRealWidth,g_imageRealHeight);

		// The calculator has just been run by the call above; the blue bands draw its d-margins,
		// in page pixels, times both scales, e.g. 100 page pixels at 0.4 and 0.5 become 20 canvas
		// pixels.
		gc.setFill(Color.rgb(60,60,200,0.7));
		//top
		gc.fillRect(g_canvas_displayX, g_canvas_displayY, g_canvas_displayWidth, calculator.dmarginTop()*g_canvas_imageScale*g_imageRealScale);
		//bottom
		gc.fillRect(g_canvas_displayX, g_canvas_displayY+g_canvas_displayHeight-calculator.dmarginBottom()*g_canvas_imageScale*g_imageRealScale, g_canvas_displayWidth
				 , calculator.dmarginBottom()*g_canvas_imageScale*g_imageRealScale);
		//left
		gc.fillRect(g_canvas_displayX, g_canvas_displayY, calculator.dmarginLeft()*g_canvas_imageScale*g_imageRealScale, g_canvas_displayHeight);
		//right
		gc.fillRect(g_canvas_displayX+g_canvas_displayWidth-calculator.dmarginRight()*g_canvas_imageScale*g_imageRealScale, g_canvas_displayY, calculator.dmarginRight()*g_canvas_imageScale*g_imageRealScale, g_canvas_displayHeight);

		//parameter
		double dbSplitX = 0;
		double dbSplitY = 0;

		// The center band sits at the canvas middle plus the scaled offset, which matches the
		// image middle since the image is centered.
		if(SPLIT_DO_TYPE0.isSelected()) {
			//center line
			if(SPLIT_DIREC_TYPE0.isSelected() || SPLIT_DIREC_TYPE1.isSelected()) {
				dbSplitX = g_param.CANVAS_WIDTH()/2.0 + calculator.dmarginCenterOffset() * g_canvas_imageScale*g_imageRealScale;
				double margin = calculator.dmarginCenter() * g_canvas_imageScale*g_imageRealScale;
				gc.fillRect((dbSplitX-margin/2.0), g_canvas_displayY , margin, g_canvas_displayHeight);
			}
			if(SPLIT_DIREC_TYPE2.isSelected() || SPLIT_DIREC_TYPE3.isSelected()) {
				dbSplitY = g_param.CANVAS_HEIGHT()/2.0 + calculator.dmarginCenterOffset() * g_canvas_imageScale*g_imageRealScale;
				double margin = calculator.dmarginCenter() * g_canvas_imageScale*g_imageRealScale;
				gc.fillRect(g_canvas_displayX, (dbSplitY-margin/2.0), g_canvas_displayWidth, margin);
			}
		}

		// The red split line is drawn through the middle of the center band.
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
			// Grid lines start half a pitch either side of the canvas center and step outward to
			// the image edges; the pitch is in page pixels, e.g. 100 at scales 0.4 and 0.5 gives a
			// 20-pixel step.
			gc.setStroke(Color.rgb(0,255,0,0.5));
			gc.setLineWidth(1.0);
			int pitch = GRID_PITCH.getValueFactory().getValue();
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
	 * setTransform replaces the current transform rather than adding to it, so the caller saves
	 * and restores the context around it.
	 */
	private void gcrotate(GraphicsContext gc, double angle, double centerX, double centerY) {

	    Rotate r = new Rotate(angle, centerX, centerY);
	    gc.setTransform(r.getMxx(), r.getMyx(), r.getMxy(), r.getMyy(), r.getTx(), r.getTy());

	}

	/**
	 * Draws the current image, and the next one when joining, into the given unrotated rectangle,
	 * turning the drawing about the rectangle's center by the slant angle plus the prerotation.
	 */
	private void DrawImagesOnCanvas(GraphicsContext gc, double imageX, double imageY, double imageWidth, double imageHeight){

		//更新された画像
		Image img;
		ImageManipulater imgman = new ImageManipulater();

		//回転角度
		double rotate = IMAGE_SLANT_CORRECT.getValueFactory().getValue();
		// Prerotation adds +90 for TYPE1, -90 for TYPE2 and 180 for TYPE3 to the slant angle from
		// the spinner, e.g. slant 1.5 with TYPE1 gives 91.5 degrees.
		if(IMAGE_PREROTATE_DIR_TYPE1.isSelected()) {
			rotate += 90.0;
		}else if(IMAGE_PREROTATE_DIR_TYPE2.isSelected()) {
			rotate -= 90.0;
		}else if(IMAGE_PREROTATE_DIR_TYPE3.isSelected()) {
			rotate += 180.0;
		}
		
		
		//rotate
		gc.save(); // saves the current state on stack, including the current transform
		// The center of the unrotated rectangle is the pivot.
		gcrotate(gc, rotate, imageX+imageWidth/2.0, imageY+imageHeight/2.0);

	    // A white rectangle under the image, drawn inside the rotation so it turns with the image.
	    gc.setFill(Color.rgb(255,255,255));
	    gc.fillRect(imageX, imageY, imageWidth, imageHeight);

		/****************************************************
		Image Adjust
		****************************************************/
		img = g_param.IMAGE_NOW00();

		//Adjust
		double contrast = IMAGE_CONTRAST.getValueFactory().getValue();
		double brightness = IMAGE_BRIGHTNESS.getValueFactory().getValue();
		// Adjusted images are cached in g_param: built here only when the cache is empty,
		// otherwise taken as stored; the contrast and brightness handlers replace the cache when
		// the values change. Zero contrast and brightness use the plain image.
		if(contrast!=0 || brightness!=0) {
			if(g_param.IMAGE_NOW_ADJUSTED00() == null) {
				img = imgman.imageConvertContrast(img, contrast, brightness);
				g_param.SetIMAGE_NOW_ADJUSTED00(img);
			}
			img = g_param.IMAGE_NOW_ADJUSTED00();
		}

		//grayscale
		if(IMAGE_TO_GRAYSCALE.isSelected()) {
			// Grayscale is not cached and is converted again on each draw.
			img = imgman.imageConvertGrayscale(img);
		}
		
		// One scale is used for both images, so their relative placement from JOINCALC is kept.
		double scale = g_canvas_imageScale;
		if(IMAGE_JOIN_DIR_TYPE1.isSelected() || IMAGE_JOIN_DIR_TYPE2.isSelected() || IMAGE_JOIN_DIR_TYPE3.isSelected() || IMAGE_JOIN_DIR_TYPE4.isSelected()){
			// The last image has no next one and is drawn alone.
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

				// Drawing order decides the overlap: with override on, the current image is drawn
				// last and covers the next one; otherwise the next one covers it.
				if(IMAGE_JOIN_OVERRIDE.isSelected()) {
					gc.drawImage(img2, imageX + (g_param.JOINCALC().newX1()*scale) ,imageY + (g_param.JOINCALC().newY1()*scale),img2.getWidth()*scale,img2.getHeight()*scale);
					gc.drawImage(img, imageX + (g_param.JOINCALC().newX0()*scale) ,imageY + (g_param.JOINCALC().newY0()*scale),img.getWidth()*scale,img.getHeight()*scale);
				}else {
					gc.drawImage(img, imageX + (g_param.JOINCALC().newX0()*scale) ,imageY + (g_param.JOINCALC().newY0()*scale),img.getWidth()*scale,img.getHeight()*scale);
					gc.drawImage(img2, imageX + (g_param.JOINCALC().newX1()*scale) ,imageY + (g_param.JOINCALC().newY1()*scale),img2.getWidth()*scale,img2.getHeight()*scale);
				}
			}else {
				gc.drawImage(img, imageX, imageY, img.getWidth()*scale, img.getHeight()*scale);
			}
		}else {
			gc.drawImage(img, imageX, imageY, img.getWidth()*scale, img.getHeight()*scale);
		}

		//End Rotate
		gc.restore(); // back to original state (before rotation)

	}

	/**
	 * Passes the image size and the current split and margin controls to calculator and runs its
	 * Adjust; on success the calculator's values are written back to the margin controls. Returns
	 * Adjust's result.
	 */
	private boolean CalcTrimCoordinate(double imageWidth, double imageHeight) {

		//enable
		boolean splitOn = true;
		if(SPLIT_DO_TYPE1.isSelected()) splitOn = false;
		//direction
		int splitDir = 0;
		// Later ifs win, and with no radio selected the default 0 stays; the same holds for the
		// format below.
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
		        ,IMAGE_MARGIN_LEFT.getValueFactory().getValue()		//margin_left
		        ,IMAGE_MARGIN_RIGHT.getValueFactory().getValue()	//margin_right
		        ,IMAGE_MARGIN_TOP.getValueFactory().getValue()		//margin_top
		        ,IMAGE_MARGIN_BOTTOM.getValueFactory().getValue()	//margin_bottom
		        ,IMAGE_MARGIN_CENTER.getValueFactory().getValue()	//margin_center
		        ,IMAGE_MARGIN_COFFSET.getValueFactory().getValue()	//margin_center_offset
		        ,marginFormatType	//margin_format
		);

		boolean bOK = calculator.Adjust();
		if(bOK == true) {
			AdjustForCalcTrimCoordinate();
		}

		return(bOK);

	}

    
    //========================================================================
    // パラメーター調整
    //========================================================================
    
    // 計算された画像処理範囲をパラメーターにセットし、調整して画面に反映する
    private void AdjustForCalcTrimCoordinate() {
    	// Writes the calculator's p-margins into the left, right, top, bottom and center spinners
    	// and sliders under the guard; the offset is not written back. It ends with the flag false
    	// whatever it was on entry, so a caller that raised the flag before DrawPreview finds it
    	// lowered afterwards.
    	g_ModifyingParams = true;
		IMAGE_MARGIN_LEFT         .getValueFactory().setValue(calculator.pmarginLeft());
		IMAGE_MARGIN_LEFT_SLIDER  .setValue(calculator.pmarginLeft());
		IMAGE_MARGIN_RIGHT        .getValueFactory().setValue(calculator.pmarginRight());
		IMAGE_MARGIN_RIGHT_SLIDER .setValue(calculator.pmarginRight());
		IMAGE_MARGIN_TOP          .getValueFactory().setValue(calculator.pmarginTop());
		IMAGE_MARGIN_TOP_SLIDER   .setValue(calculator.pmarginTop());
		IMAGE_MARGIN_BOTTOM       .getValueFactory().setValue(calculator.pmarginBottom());
		IMAGE_MARGIN_BOTTOM_SLIDER.setValue(calculator.pmarginBottom());
		IMAGE_MARGIN_CENTER         .getValueFactory().setValue(calculator.pmarginCenter());
		IMAGE_MARGIN_CENTER_SLIDER  .setValue(calculator.pmarginCenter());
    	g_ModifyingParams = false;
	}
	
	
    //========================================================================
    // 汎用関数
    //========================================================================
	
	// ファイルのフルパスからファイル名を取り出す
	private static String GetFileName(String fullPath) {
		// Returns the text after the last slash or backslash, or the whole text when there is
		// none; e.g. C:/scan/p01.jpg gives p01.jpg.
		fullPath = fullPath.replace('/', '\\') ;
		String filepath = fullPath; 
		int p = fullPath.lastIndexOf("\\") + 1 ;
		if (p > 0) {
			filepath = fullPath.substring(p);
		}
		return filepath;
	}
	
	// ファイルのフルパスからフォルダー名を取り出す
	private static String GetFilePath(String fullPath) {
		// Returns the text before the last separator, e.g. C:\scan\vol2 gives C:\scan; with no
		// separator, or only one at the very start, it returns null. Slashes are turned into
		// backslashes first.
		fullPath = fullPath.replace('/', '\\') ;
		int p = fullPath.lastIndexOf("\\");
		if (p > 0) {
			return fullPath.substring(0, p);
		}
		return null;
	}
    
    // カレントディレクトリ配下のパスを相対パスにする
    private static String getLocalPath(String path) {
    	// A path under user.dir loses that prefix and the separator after it, e.g. C:\work\scan
    	// with user.dir C:\work gives scan; user.dir itself and other paths come back unchanged.
    	String userdir = System.getProperty("user.dir");
    	if (path.equals(userdir)) {
    		return(path);
    	}
    	if (path.startsWith(userdir)) {
    		return(path.substring(userdir.length()+1));
    	}
    	return(path);
    }
    
    // フォルダーパスの末尾の"\\"を取り除く
  	private static String DeleteLastFileSepalaeter(String OriginalPath) {
  		// Removes one trailing slash or backslash, e.g. C:\scan\ gives C:\scan; null and empty
  		// text come back as given.
  		if (OriginalPath == null) return null;
  		if (OriginalPath.length() < 1) return OriginalPath;
  		if (OriginalPath.endsWith("\\") || OriginalPath.endsWith("/")) {
  			OriginalPath = OriginalPath.substring(0, OriginalPath.length()-1) ;
  		}
  		return OriginalPath;
  	}

  	
  	// データファイルパスを生成
  	private static String generateDataFileName(String InputPath) {
		// The file name is a fixed prefix plus the URL-safe Base64 of the path's bytes in the
		// default charset plus .txt, so each distinct path text maps to its own file, and the same
		// folder written with a trailing separator or in relative form maps to another.
		byte[] encodedBytes = java.util.Base64.getUrlEncoder().encode(InputPath.getBytes());	
		String encodedStr = new String(encodedBytes);			
		String intext = String.format("%s%s.txt", g_param.INPUTPATH_FILEHEAD(), encodedStr);
		return(intext);
	}
    

	//========================================================================
    // イベント（プレビュー画面）
    //========================================================================

	
    // プレビュー拡大表示イベント
	private void imgprevwindow() {
		// Opens through the application singleton, with this page's window as owner.
		PeldaVel_2.getInstance().openImgPreview(this.getScene().getWindow());
	}
	// メッセージボックスを開く
    private void messagebox(String message) {
		PeldaVel_2.getInstance().openMessageBox00(this.getScene().getWindow(), message);
    }
    
    
    
    //========================================================================
    // プログレスウィンドウ
    //========================================================================
    
    // プログレスウィンドウを開く
    private void openProgressWindow(Task task, String foldername) {
    	// Platform.runLater queues the window creation; runnables run in the order posted and this
    	// one is posted before the read thread starts, so it runs before any close posted from a
    	// task callback.
    	Platform.runLater(new Runnable() {
    		@Override public void run() {
    			openProgressNonModal(task, foldername) ;
    		}
    	} ) ;
    }
    
	// プログレスウィンドウを閉じる
	private void closeProgressWindow() {
    	// Queued the same way, which puts the close after the open.
    	Platform.runLater(new Runnable() {
    		@Override public void run() {
    			progressStage.close() ;
    		}
    	} ) ;
	}

	// プログレスウィンドウを開く
	public void openProgressNonModal(Task task, String folderName) {
		// ウィンドウを開く
		progressStage = new Stage() ;
		// Non-modal, so the main window stays usable during the read; the task is handed to the
		// progress page.
		progressStage.initModality(Modality.NONE);
		progressStage.setTitle("File read") ;
		pageControllerProgress pageController = new pageControllerProgress(g_param, progressStage, task, folderName);
		Scene scene = new Scene(pageController);
		progressStage.setScene(scene);
		progressStage.show();
		progressStage.toFront();
	}

	// プログレスメッセージ01を表示
	private static void setprogressmessage01(String message) {
		// Callable from the read thread: the message is posted to the FX thread, and dropped when
		// no progress page is registered in g_param.
		if (g_param.PAGECONTROLLER_PROG() != null) {
			Platform.runLater(new Runnable() {
	    		@Override public void run() {
	    			g_param.PAGECONTROLLER_PROG().setprogressmessage01(message) ;
	    		}
			} ) ;
		}
	}
	
	// プログレスメッセージ02を表示
	private static void setprogressmessage02(String message) {
		if (g_param.PAGECONTROLLER_PROG() != null) {
			Platform.runLater(new Runnable() {
	    		@Override public void run() {
	    			g_param.PAGECONTROLLER_PROG().setprogressmessage02(message) ;
	    		}
			} ) ;
		}
	}
	
	// プログレスバーを表示
	private static void modifyProgress(double count) {
		// A negative count shows a full bar; other values are capped at 0.9999, so only the final
		// call fills it; e.g. 0.5 stays 0.5 and 1.2 becomes 0.9999.
		if (g_param.PAGECONTROLLER_PROG() != null) {
			Platform.runLater(new Runnable() {
	    		@Override public void run() {
	    			double cnt = 1;
	    			if (count >= 0) {
		    			cnt = count;
		    			if (cnt > 0.9999) cnt = 0.9999;
	    			}
	    			g_param.PAGECONTROLLER_PROG().setprogressbar(cnt) ;
	    		}
			} ) ;
		}
	}


    
    //========================================================================
    // 最新バージョンの確認
    //========================================================================
    
    // 新しいバージョンの有無をチェックしてお知らせ
    protected void checkNewVersion() {
    	
    	// ユーザーの設定でチェックが禁止されていたら抜ける
    	if (g_param.IPARAM_CHECK() == false) {
    		// Every way out clears IPARAM_FIRST, so either alert appears at most once until that
    		// flag is set true again; with checking turned off nothing is shown.
    		g_param.SetIPARAM_FIRST(false);
    		return;
    	}
    	
    	// 初回起動でなければ抜ける
    	if (g_param.IPARAM_FIRST() == false) {
    		g_param.SetIPARAM_FIRST(false);
    		return;
    	}

		// エラーが発生したらお知らせ
		if (g_param.IPARAM_ERROR()) {

    		// A failed check offers to turn checking off; YES clears IPARAM_CHECK and the settings
    		// checkbox with it.
    		Alert alert = new Alert(Alert.AlertType.WARNING, 
				"", ButtonType.YES, ButtonType.NO);
	        alert.setTitle("PeldaVel");
	        alert.setHeaderText(null);
	        alert.setContentText(g_param.lang("新しいバージョンのチェックに失敗しました。\n今後チェックは中止しますか？\n(設定画面でもチェックのON/OFFが可能です)\n")
	        		+ g_param.IPARAM_getErrorMesssage());
	        
			// アイコンを追加
			URL url = PeldaVel_2.class.getResource("fxml/icon-peldavel.png");
			Stage stage = (Stage) alert.getDialogPane().getScene().getWindow(); 
			stage.getIcons().add(new Image(url.toString()));
			
	        // モーダルダイアログを表示し、結果を確認
	        Optional<ButtonType> result = alert.showAndWait();
	        if (result.get() == ButtonType.YES) {
	        	g_param.SetIPARAM_CHECK(false);
	    		IPARAM_CHECK.setSelected(g_param.IPARAM_CHECK());
	        }
	        
	        g_param.SetIPARAM_FIRST(false);
	        return;
		}
		
		// 更新が発生したらお知らせ
		if (g_param.IPARAM_EFFECTIVE()) {
			if (g_param.IPARAM_NEWVER()) {
				
				// 更新通知システム
	    		Alert alert = new Alert(Alert.AlertType.WARNING, 
	    				"", ButtonType.YES, ButtonType.NO);
		        alert.setTitle("PeldaVel");
		        alert.setHeaderText(null);
		        alert.setContentText(g_param.lang("新しいバージョンがあります。ダウンロードページを開きますか？")
		        		+ "\nVersion : " + g_param.IPARAM_VERSION_STRING()
		        		+ "\nDate : " + g_param.IPARAM_RELEASE_DATE());
		        
        		// アイコンを追加
        		URL url = PeldaVel_2.class.getResource("fxml/icon-peldavel.png");
        		Stage stage = (Stage) alert.getDialogPane().getScene().getWindow(); 
        		stage.getIcons().add(new Image(url.toString()));
		        Optional<ButtonType> result = alert.showAndWait();
		        if (result.get() == ButtonType.YES) {
					String downloadurl = g_param.IPARAM_DOWNLOAD_URL();
					if (g_param.LANGUAGE().equals("ja") == false) {
						downloadurl = g_param.IPARAM_DOWNLOAD_URL_EN();
					}
					new OpenURL(null, 
							downloadurl).Do();
		        }
		    	g_param.SetIPARAM_FIRST(false);
		    	return;
			}
		} 
    	g_param.SetIPARAM_FIRST(false);
    	return;
    }
    
    
    //========================================================================
    // イベント（フォーム）
    //========================================================================
    
    // ロガーの「ファイルに出力」チェックボックスを切り替え
    private void onLoggerFileOutputChanged(ActionEvent event) {
    	// File-output options are usable only while output is on; setParameterToControll applies
    	// the same rule on load.
    	if (LOGGER_FILEOUTPUT.isSelected()) {
    		LOGGER_LEVEL             .setDisable(false);
    		LOGGER_OUTPUTPATH        .setDisable(false);
    		LOGGER_OUTPUTPATH_open   .setDisable(false);
    		LOGGER_OUTPUTPATH_clea   .setDisable(false);
    	} else {
    		LOGGER_LEVEL             .setDisable(true);
    		LOGGER_OUTPUTPATH        .setDisable(true);
    		LOGGER_OUTPUTPATH_open   .setDisable(true);
    		LOGGER_OUTPUTPATH_clea   .setDisable(true);
    	}
    }
    // 「グリッド線表示」チェックボックスを切り替え
    private void onGridDisplayChanged(ActionEvent event) {
    	// The redraw shows or hides the grid at once.
    	if (GRID_DISPLAY.isSelected()) {
    		GRID_PITCH               .setDisable(false);
    	} else {
    		GRID_PITCH               .setDisable(true);
    	}
    	// プレビューを更新
    	DrawPreview(canvas);
    }
    
    // OUTFILE_GROUP イベント（「有効」を選択）
    private void onOutfileRenameSelected(ActionEvent event) {
    	IMAGE_OUTFILE_TEXT       .setDisable(false);
    	IMAGE_OUTFILE_NUMBER     .setDisable(false);
    	IMAGE_OUTFILE_INC        .setDisable(false);
    }
    
    // OUTFILE_GROUP イベント（「無効」を選択）
    private void onOutfileKeepSelected(ActionEvent event) {
    	IMAGE_OUTFILE_TEXT       .setDisable(true);
    	IMAGE_OUTFILE_NUMBER     .setDisable(true);
    	IMAGE_OUTFILE_INC        .setDisable(true);
    }
	
    // SCALE:スケーリングの上限を設定し直す
    private void onScaleFormatChanged(ActionEvent event) {
    	// A unit change only resets the size range; the current number stays unless the spinner
    	// clamps it into the new range.
    	setScalingLimit();
    }

    // SCALE イベント（「有効」を選択）
    private void onScaleShrinkAndEnlargeSelected(ActionEvent event) {
    	// Both shrinking types enable the scaling controls and reset the size range for their own
    	// percent limit.
    	IMAGE_SCALE_ALGORITHM    .setDisable(false);
    	IMAGE_SCALE_DIREC        .setDisable(false);
    	IMAGE_SCALE_SIZE         .setDisable(false);
    	IMAGE_SCALE_FORMAT       .setDisable(false);
    	setScalingLimit();
    }

    // SCALE イベント（「有効」を選択）
    private void onScaleShrinkSelected(ActionEvent event) {
    	IMAGE_SCALE_ALGORITHM    .setDisable(false);
    	IMAGE_SCALE_DIREC        .setDisable(false);
    	IMAGE_SCALE_SIZE         .setDisable(false);
    	IMAGE_SCALE_FORMAT       .setDisable(false);
    	setScalingLimit();
    }
    
    // SCALE イベント（「無効」を選択）
    private void onScaleNoneSelected(ActionEvent event) {
    	// Disabling leaves the values and the range as they were.
    	IMAGE_SCALE_ALGORITHM    .setDisable(true);
    	IMAGE_SCALE_DIREC        .setDisable(true);
    	IMAGE_SCALE_SIZE         .setDisable(true);
    	IMAGE_SCALE_FORMAT       .setDisable(true);
    }

    // JOIN:IMAGE_JOIN_OVERRIDE チェックボックスが変わった時の処理
    private void onJoinOverrideChanged(ActionEvent event) {
    	// Override only changes the drawing order of joined images; it is written to g_param at
    	// once, before the index re-set and redraw.
    	g_param.SetIMAGE_JOIN_OVERRIDE(IMAGE_JOIN_OVERRIDE.isSelected());
    	g_param.SetIMAGE_TABLE_INDEX (g_param.IMAGE_TABLE_INDEX());
		DrawPreview(canvas);
    }
    
    // JOIN:IMAGE_JOIN_ADJUST スピナーが変わった時の処理（スライダーに反映）
    private void onJoinAdjustSpinnerChanged(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
    	// Spinner to slider: a guarded copy, stored in g_param, index re-set so the join layout
    	// uses the new value, then redraw; the slider listener fired by the copy returns at once
    	// because of the guard.
    	int valueNow = newValue.intValue();
    	if (g_ModifyingParams == false) {
    		g_ModifyingParams = true;
    		IMAGE_JOIN_ADJUST_SLIDER         .setValue(valueNow);
    		g_param.SetIMAGE_JOIN_ADJUST(valueNow);
        	g_param.SetIMAGE_TABLE_INDEX(g_param.IMAGE_TABLE_INDEX());
    		DrawPreview(canvas);
    		g_ModifyingParams = false;
    	}
    }
    
    // JOIN:IMAGE_JOIN_ADJUST スライダーが変わった時の処理（スピナーに反映）
    private void onJoinAdjustSliderChanged(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
    	// Slider positions are rounded to whole numbers for the integer spinner, e.g. 2.6 becomes
    	// 3.
    	double valueNow = Math.round(newValue.doubleValue());
    	if (g_ModifyingParams == false) {
    		g_ModifyingParams = true;
    		IMAGE_JOIN_ADJUST                .getValueFactory().setValue((int)valueNow);
    		g_param.SetIMAGE_JOIN_ADJUST((int)valueNow);
        	g_param.SetIMAGE_TABLE_INDEX(g_param.IMAGE_TABLE_INDEX());
    		DrawPreview(canvas);
    		g_ModifyingParams = false;
    	}
    }
    
    // JOIN:IMAGE_JOIN_OFFSET スピナーが変わった時の処理（スライダーに反映）
    private void onJoinOffsetSpinnerChanged(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
    	// The offset follows the same path as the adjust value: slider copy, g_param, index
    	// re-set, redraw.
    	int valueNow = newValue.intValue();
    	if (g_ModifyingParams == false) {
    		g_ModifyingParams = true;
    		IMAGE_JOIN_OFFSET_SLIDER         .setValue(valueNow);
    		g_param.SetIMAGE_JOIN_OFFSET(valueNow);
        	g_param.SetIMAGE_TABLE_INDEX(g_param.IMAGE_TABLE_INDEX());
    		DrawPreview(canvas);
    		g_ModifyingParams = false;
    	}
    }
    
    // JOIN:IMAGE_JOIN_OFFSET スライダーが変わった時の処理（スピナーに反映）
    private void onJoinOffsetSliderChanged(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
    	// Rounded like the adjust slider, e.g. -4.4 becomes -4.
    	double valueNow = Math.round(newValue.doubleValue());
    	if (g_ModifyingParams == false) {
    		g_ModifyingParams = true;
    		IMAGE_JOIN_OFFSET                .getValueFactory().setValue((int)valueNow);
    		g_param.SetIMAGE_JOIN_OFFSET((int)valueNow);
        	g_param.SetIMAGE_TABLE_INDEX(g_param.IMAGE_TABLE_INDEX());
    		DrawPreview(canvas);
    		g_ModifyingParams = false;
    	}
    }
    
    // MARGIN:内部パラメーター更新
    private void onJoinBelowSelected(ActionEvent event) {
    	// Each join choice copies all controls into g_param, so the join direction is current
    	// there before the index re-set and redraw.
    	getMarginSettings();
		g_param.SetIMAGE_TABLE_INDEX (g_param.IMAGE_TABLE_INDEX());
		DrawPreview(canvas);
    }
    
    // MARGIN:内部パラメーター更新
    private void onJoinAboveSelected(ActionEvent event) {
    	getMarginSettings();
		g_param.SetIMAGE_TABLE_INDEX (g_param.IMAGE_TABLE_INDEX());
		DrawPreview(canvas);
    }
    
    // MARGIN:内部パラメーター更新
    private void onJoinLeftSelected(ActionEvent event) {
    	getMarginSettings();
		g_param.SetIMAGE_TABLE_INDEX (g_param.IMAGE_TABLE_INDEX());
		DrawPreview(canvas);
    }
    
    // MARGIN:内部パラメーター更新
    private void onJoinRightSelected(ActionEvent event) {
    	getMarginSettings();
		g_param.SetIMAGE_TABLE_INDEX (g_param.IMAGE_TABLE_INDEX());
		DrawPreview(canvas);

    }
    
    // MARGIN:内部パラメーター更新
    private void onJoinNoneSelected(ActionEvent event) {
    	// No join also goes through g_param, after which the redraw shows the current image alone.
    	getMarginSettings();
		g_param.SetIMAGE_TABLE_INDEX (g_param.IMAGE_TABLE_INDEX());
		DrawPreview(canvas);
    }
    
    // プレビューを更新
    private void onGrayscaleChanged(ActionEvent event) {
    	// Grayscale is applied at draw time, so only a redraw is needed.
    	DrawPreview(canvas);
    }

    // プレビューを更新
    private void onSlantBackgroundChanged(ActionEvent event) {
    	// The background color is read from the checkbox at draw time.
    	DrawPreview(canvas);
    }
    
    // BRIGHTNESS:スピナーが変わった時の処理（スライダーに反映）
    private void onBrightnessSpinnerChanged(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
    	// Brightness from the spinner: copied to the slider under the guard, then the cached
    	// adjusted images are rebuilt from the originals with the current contrast, the second one
    	// only when joining.
    	double valueNow = newValue.doubleValue();
    	if (g_ModifyingParams == false) {
    		g_ModifyingParams = true;
    		IMAGE_BRIGHTNESS_SLIDER .setValue(valueNow);
    		// In both brightness and contrast handlers, imageConvertContrast receives contrast first
    		// and brightness second.
    		double valueContrastNow = IMAGE_CONTRAST.getValueFactory().getValue();
	    	ImageManipulater im = new ImageManipulater();
	    	g_param.SetIMAGE_NOW_ADJUSTED00(im.imageConvertContrast(
	    			g_param.IMAGE_NOW00(),
	    			valueContrastNow, valueNow));
	    	if (IMAGE_JOIN_DIR_TYPE1.isSelected() || IMAGE_JOIN_DIR_TYPE2.isSelected() || IMAGE_JOIN_DIR_TYPE3.isSelected()
	    		|| IMAGE_JOIN_DIR_TYPE4.isSelected()) {
		    	g_param.SetIMAGE_NOW_ADJUSTED01(im.imageConvertContrast(
		    			g_param.IMAGE_NOW01(),
		    			valueContrastNow, valueNow));
	    	}
			DrawPreview(canvas);
			g_ModifyingParams = false;
    	}
    }
    
    // BRIGHTNESS:スライダーが変わった時の処理（スピナーに反映）
    private void onBrightnessSliderChanged(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
    	// Slider values are rounded, e.g. 12.4 becomes 12, before going to the spinner and into
    	// the conversion.
    	double valueNow = Math.round(newValue.doubleValue());
    	if (g_ModifyingParams == false) {
    		g_ModifyingParams = true;
    		IMAGE_BRIGHTNESS                .getValueFactory().setValue(valueNow);
    		double valueContrastNow = IMAGE_CONTRAST.getValueFactory().getValue();
	    	ImageManipulater im = new ImageManipulater();
	    	g_param.SetIMAGE_NOW_ADJUSTED00(im.imageConvertContrast(
	    			g_param.IMAGE_NOW00(),
	    			valueContrastNow, valueNow));
	    	if (IMAGE_JOIN_DIR_TYPE1.isSelected() || IMAGE_JOIN_DIR_TYPE2.isSelected() || IMAGE_JOIN_DIR_TYPE3.isSelected()
		    	|| IMAGE_JOIN_DIR_TYPE4.isSelected()) {
		    	g_param.SetIMAGE_NOW_ADJUSTED01(im.imageConvertContrast(
		    			g_param.IMAGE_NOW01(),
		    			valueContrastNow, valueNow));
	    	}
			DrawPreview(canvas);
			g_ModifyingParams = false;
    	}
    }

    // CONTRAST:スピナーが変わった時の処理（スライダーに反映）
    private void onContrastSpinnerChanged(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
    	// Contrast from the spinner follows the same steps, with the brightness read from its
    	// spinner.
    	double valueNow = newValue.doubleValue();
    	if (g_ModifyingParams == false) {
    		g_ModifyingParams = true;
    		IMAGE_CONTRAST_SLIDER .setValue(valueNow);
    		double valueBrightNow = IMAGE_BRIGHTNESS.getValueFactory().getValue();
	    	ImageManipulater im = new ImageManipulater();
	    	g_param.SetIMAGE_NOW_ADJUSTED00(im.imageConvertContrast(
	    			g_param.IMAGE_NOW00(),
	    			valueNow, valueBrightNow));
	    	if (IMAGE_JOIN_DIR_TYPE1.isSelected() || IMAGE_JOIN_DIR_TYPE2.isSelected() || IMAGE_JOIN_DIR_TYPE3.isSelected()
		    	|| IMAGE_JOIN_DIR_TYPE4.isSelected()) {
		    	g_param.SetIMAGE_NOW_ADJUSTED01(im.imageConvertContrast(
		    	    		g_param.IMAGE_NOW01(),
		    	    		valueNow, valueBrightNow));
	    	}
			DrawPreview(canvas);
			g_ModifyingParams = false;
    	}
    }
    
    // CONTRAST:スライダーが変わった時の処理（スピナーに反映）
    private void onContrastSliderChanged(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
    	// Rounded like the brightness slider before the same rebuild of the cached images.
    	double valueNow = Math.round(newValue.doubleValue());
    	if (g_ModifyingParams == false) {
    		g_ModifyingParams = true;
    		IMAGE_CONTRAST                .getValueFactory().setValue(valueNow);
    		double valueBrightNow = IMAGE_BRIGHTNESS.getValueFactory().getValue();
	    	ImageManipulater im = new ImageManipulater();
	    	g_param.SetIMAGE_NOW_ADJUSTED00(im.imageConvertContrast(
	    			g_param.IMAGE_NOW00(),
	    			valueNow, valueBrightNow));
	    	if (IMAGE_JOIN_DIR_TYPE1.isSelected() || IMAGE_JOIN_DIR_TYPE2.isSelected() || IMAGE_JOIN_DIR_TYPE3.isSelected()
		    	|| IMAGE_JOIN_DIR_TYPE4.isSelected()) {
		    	g_param.SetIMAGE_NOW_ADJUSTED01(im.imageConvertContrast(
		    	    		g_param.IMAGE_NOW01(),
		    	    		valueNow, valueBrightNow));
	    	}
			DrawPreview(canvas);
			g_ModifyingParams = false;
    	}
    }

	
	//**********************************************************************************
	//**********************************************************************************
	//**********************************************************************************
	private void onSlantCorrectSpinnerChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		// Slant from the spinner: the slider copies it under the guard and the redraw turns the
		// image; nothing is cached for slant.
		double new_val_d =new_val.doubleValue();
		
		if(g_ModifyingParams ==false)
		{
			g_ModifyingParams =true;
			{
				IMAGE_SLANT_CORRECT_SLIDER.setValue(new_val_d);
				DrawPreview(canvas);
			}
			g_ModifyingParams =false;
		}
	}

	private void onSlantCorrectSliderChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		// Unlike the margin, contrast and join sliders, the slant slider value is passed on
		// without rounding.
		double new_val_d =new_val.doubleValue();
		
		if(g_ModifyingParams ==false)
		{
			g_ModifyingParams =true;
			{
				IMAGE_SLANT_CORRECT.getValueFactory().setValue(new_val_d);
				DrawPreview(canvas);
			}
			g_ModifyingParams =false;
		}
	}

	
	//**********************************************************************************
	private void onMarginFormatChanged(ObservableValue ol, Toggle old_val, Toggle new_val)
	{
		// The toggles' user data holds "0" for pixels and "1" for percent; values convert only on
		// a real 0-to-1 or 1-to-0 change, and the preview is redrawn in any case.
		String old_val_string =(String)old_val.getUserData();
		String new_val_string =(String)new_val.getUserData();
		
		boolean is_vertical =false;
		// Split direction TYPE0 or TYPE1 means the split line is vertical.
		if(SPLIT_DIREC_TYPE0.isSelected() || SPLIT_DIREC_TYPE1.isSelected())
			is_vertical =true;	//分割線が縦
		
		//スピン・スライダの単位を切り替える
		if(old_val_string.equals("1") && new_val_string.equals("0"))
			switchUnitToPixel(is_vertical);
		else if(old_val_string.equals("0") && new_val_string.equals("1"))
			switchUnitToPercent(is_vertical);
	
		DrawPreview(canvas);	//プレビュー表示更新要求
	}
	

	//**********************************************************************************
	private void onMarginOffsetSpinnerChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		// Offset from the spinner is taken as it is; only slider moves are rounded in pixel mode.
		double new_val_d =new_val.doubleValue();
		
		if(g_ModifyingParams ==false)
		{
			g_ModifyingParams =true;
			{
				IMAGE_MARGIN_COFFSET_SLIDER.setValue(new_val_d);
				DrawPreview(canvas);
			}
			g_ModifyingParams =false;
		}
	}	

	
	//**********************************************************************************
	private void onMarginOffsetSliderChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		// In pixel mode a slider move is rounded and put back into the slider, which calls this
		// listener again with the whole value; that inner call updates the spinner and redraws,
		// and the outer call then repeats the spinner write and redraw. E.g. 10.4 becomes 10.
		double new_val_d =new_val.doubleValue();

		if(IMAGE_MARGIN_FORMAT_TYPE0.isSelected())	//ピクセル指定の場合はintegerになる筈
		{
			new_val_d =Math.round(new_val_d);
			if(g_ModifyingParams ==false)
				IMAGE_MARGIN_COFFSET_SLIDER.setValue(new_val_d);	//再スライダ値更新
		}
		
		if(g_ModifyingParams ==false)
		{
			g_ModifyingParams =true;	
			{
				IMAGE_MARGIN_COFFSET.getValueFactory().setValue(new_val_d);	//再スピン値更新
				DrawPreview(canvas);
			}
			g_ModifyingParams =false;
		}
	}

	
	//**********************************************************************************
	private void onMarginCenterSpinnerChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		// The center margin follows the same pattern as the offset: spinner to slider under the
		// guard, then redraw.
		double new_val_d =new_val.doubleValue();
		
		if(g_ModifyingParams ==false)
		{
			g_ModifyingParams =true;
			{
				IMAGE_MARGIN_CENTER_SLIDER.setValue(new_val_d);	//新スライダ値更新
				DrawPreview(canvas);
			}
			g_ModifyingParams =false;
		}
	}	
	

	//**********************************************************************************
	private void onMarginCenterSliderChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		// Same rounding rule as the offset slider, for the center margin.
		double new_val_d =new_val.doubleValue();

		if(IMAGE_MARGIN_FORMAT_TYPE0.isSelected())	//ピクセル指定の場合はintegerになる筈
		{				
			new_val_d =Math.round(new_val_d);
			if(g_ModifyingParams ==false)
				IMAGE_MARGIN_CENTER_SLIDER.setValue(new_val_d);	//再スライダ値更新
		}
		
		if(g_ModifyingParams ==false)
		{
			g_ModifyingParams =true;
			{
				IMAGE_MARGIN_CENTER.getValueFactory().setValue(new_val_d);	//新スピン値更新
				DrawPreview(canvas);
			}
			g_ModifyingParams =false;
		}
	}
	

	//**********************************************************************************
	private void onMarginBottomSpinnerChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		// The bottom margin spinner is copied to its slider without rounding, like the other
		// margin spinners.
		double new_val_d =new_val.doubleValue();
		
		if(g_ModifyingParams ==false)
		{
			g_ModifyingParams =true;
			{
				IMAGE_MARGIN_BOTTOM_SLIDER.setValue(new_val_d);
				DrawPreview(canvas);
			}
			g_ModifyingParams =false;
		}	
	}	

	
	//**********************************************************************************
	private void onMarginBottomSliderChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		double new_val_d =new_val.doubleValue();

		if(IMAGE_MARGIN_FORMAT_TYPE0.isSelected())	//ピクセル指定の場合はintegerになる筈
		{
			new_val_d =Math.round(new_val_d);
			if(g_ModifyingParams ==false)
				IMAGE_MARGIN_BOTTOM_SLIDER.setValue(new_val_d);	//再スライダ値更新
		}
		
		if(g_ModifyingParams ==false)
		{
			g_ModifyingParams =true;
			{
				IMAGE_MARGIN_BOTTOM.getValueFactory().setValue(new_val_d);	//新スピン値更新
				DrawPreview(canvas);
			}
			g_ModifyingParams =false;
		}
	}


	//**********************************************************************************
	private void onMarginTopSpinnerChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		double new_val_d =new_val.doubleValue();
		
		if(g_ModifyingParams ==false)
		{
			g_ModifyingParams =true;
			{
				IMAGE_MARGIN_TOP_SLIDER.setValue(new_val_d);
				DrawPreview(canvas);
			}
			g_ModifyingParams =false;
		}
	}	

	
	//**********************************************************************************
	private void onMarginTopSliderChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		double new_val_d =new_val.doubleValue();

		if(IMAGE_MARGIN_FORMAT_TYPE0.isSelected())	//ピクセル指定の場合はintegerになる筈
		{
			new_val_d =Math.round(new_val_d);
			if(g_ModifyingParams ==false)
				IMAGE_MARGIN_TOP_SLIDER.setValue(new_val_d);	//再スライダ値更新
		}
		
		if(g_ModifyingParams ==false)
		{
			g_ModifyingParams =true;
			{
				IMAGE_MARGIN_TOP.getValueFactory().setValue(new_val_d);	//新スピン値更新
				DrawPreview(canvas);
			}
			g_ModifyingParams =false;
		}
	}
	
	
	//**********************************************************************************
	private void onMarginRightSpinnerChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		// The right margin spinner follows the same copy-and-redraw pattern.
		double new_val_d =new_val.doubleValue();
		
		if(g_ModifyingParams ==false)
		{
			g_ModifyingParams =true;
			{
				IMAGE_MARGIN_RIGHT_SLIDER.setValue(new_val_d);
				DrawPreview(canvas);
			}
			g_ModifyingParams =false;
		}
	}


	//**********************************************************************************
	private void onMarginRightSliderChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		double new_val_d =new_val.doubleValue();

		if(IMAGE_MARGIN_FORMAT_TYPE0.isSelected())	//ピクセル指定の場合はintegerになる筈
		{
			new_val_d =Math.round(new_val_d);
			if(g_ModifyingParams ==false)
				IMAGE_MARGIN_RIGHT_SLIDER.setValue(new_val_d);	//再スライダ値更新
		}
		
		if(g_ModifyingParams ==false)
		{
			g_ModifyingParams =true;
			{
				IMAGE_MARGIN_RIGHT.getValueFactory().setValue(new_val_d);	//新スピン値更新
				DrawPreview(canvas);
			}
			g_ModifyingParams =false;
		}
	}
	

	//**********************************************************************************
	private void onMarginLeftSpinnerChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		double new_val_d =new_val.doubleValue();
		
		if(g_ModifyingParams ==false)
		{
			g_ModifyingParams =true;
			{
				IMAGE_MARGIN_LEFT_SLIDER.setValue(new_val_d);
				DrawPreview(canvas);
			}
			g_ModifyingParams =false;
		}	
	}

	
	//**********************************************************************************
	private void onMarginLeftSliderChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		// The left margin slider is rounded only in pixel mode; in percent mode e.g. 2.35 stays
		// 2.35.
		double new_val_d =new_val.doubleValue();

		if(IMAGE_MARGIN_FORMAT_TYPE0.isSelected())	//ピクセル指定の場合はintegerになる筈
		{
			new_val_d =Math.round(new_val_d);
			if(g_ModifyingParams ==false)
				IMAGE_MARGIN_LEFT_SLIDER.setValue(new_val_d);	//再スライダ値更新
		}
		
		if(g_ModifyingParams ==false)
		{
			g_ModifyingParams =true;
			{
				IMAGE_MARGIN_LEFT.getValueFactory().setValue(new_val_d);	//新スピン値更新
				DrawPreview(canvas);
			}
			g_ModifyingParams =false;
		}
	}	
	

	//**********************************************************************************
	//**********************************************************************************
	//**********************************************************************************
	private void onPreviewRequest1(ActionEvent e)
	{
		// The split-direction and prerotation radios only need a redraw, since DrawPreview and the
		// click handler read those radios directly.
		DrawPreview(canvas);
	}

	private void onPreviewRequest2(ActionEvent e)
	{
		DrawPreview(canvas);
	}

	private void onPreviewRequest3(ActionEvent e)
	{
		DrawPreview(canvas);
	}

	private void onPreviewRequest4(ActionEvent e)
	{
		DrawPreview(canvas);
	}

	private void onPreviewRequest5(ActionEvent e)
	{
		DrawPreview(canvas);
	}

	private void onPreviewRequest6(ActionEvent e)
	{
		DrawPreview(canvas);
	}

	private void onPreviewRequest7(ActionEvent e)
	{
		DrawPreview(canvas);
	}

	private void onPreviewRequest8(ActionEvent e)
	{
		DrawPreview(canvas);
	}


	//**********************************************************************************
	private void disableCenterAndOffsetControls(ActionEvent e)
	{
		// Turning splitting off greys out the direction radios and the center controls;
		// DrawPreview then skips the center band and line, as SPLIT_DO_TYPE0 is no longer
		// selected.
		SPLIT_DIREC_TYPE0.setDisable(true);
		SPLIT_DIREC_TYPE1.setDisable(true);
		SPLIT_DIREC_TYPE2.setDisable(true);
		SPLIT_DIREC_TYPE3.setDisable(true);	//直線分割でなくなる
		
		IMAGE_MARGIN_CENTER.setDisable(true);
		IMAGE_MARGIN_CENTER_SLIDER.setDisable(true);
		IMAGE_MARGIN_COFFSET.setDisable(true);		
		IMAGE_MARGIN_COFFSET_SLIDER.setDisable(true);
		DrawPreview(canvas);
	}
		

	//**********************************************************************************
	private void enableCenterAndOffsetControls(ActionEvent e)
	{
		// Turning splitting on enables them again; the selected direction is kept.
		SPLIT_DIREC_TYPE0.setDisable(false);
		SPLIT_DIREC_TYPE1.setDisable(false);
		SPLIT_DIREC_TYPE2.setDisable(false);
		SPLIT_DIREC_TYPE3.setDisable(false);
		
		IMAGE_MARGIN_CENTER.setDisable(false);
		IMAGE_MARGIN_CENTER_SLIDER.setDisable(false);
		IMAGE_MARGIN_COFFSET.setDisable(false);		
		IMAGE_MARGIN_COFFSET_SLIDER.setDisable(false);
		DrawPreview(canvas);
	}
		
	
	//**********************************************************************************
	//**********************************************************************************
	//**********************************************************************************
	private static void onScrollVerticalChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		// Positions produced by code while the guard is up, such as during SetCanvasSize, are not
		// recorded.
		double new_val_d =new_val.doubleValue();
		
		if(g_ModifyingParams ==false)
		{
			g_scrollCanvas_vvalue =new_val_d;	//新ビューポートを記録
		}
	}


	//**********************************************************************************
	private static void onScrollHorizontalChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		// Same rule for the horizontal position.
		double new_val_d =new_val.doubleValue();

		if(g_ModifyingParams ==false)
		{
			g_scrollCanvas_hvalue =new_val_d;	//新ビューポートを記録
		}
	}
	

	//**********************************************************************************
	private void onCanvasSizeChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		// The slider's value goes straight to SetCanvasSize, which ignores values outside 1 to 3.
		double new_val_d =new_val.doubleValue();
		
		SetCanvasSize(new_val_d);
	}	


	//**********************************************************************************
	private void onTabChanged(ObservableValue ov, Tab old_val, Tab new_val)
	{
		// Every tab change commits the controls into g_param and saves the image list, without
		// checking folders or writing the parameter file; only the tab whose title equals the
		// g_param.lang result of that fixed label triggers a redraw.
		String new_val_name =new_val.getText();

		//パラメータ値を確定する
		checkParameter(false,false);
		
		//画像分割設定の場合のみプレビュー再描画する
		if(new_val_name.equals(g_param.lang("画像分割設定")))
			DrawPreview(canvas);
	}


	//**********************************************************************************
	private void onLayoutChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		// Every stage width or height change re-lays out the page, which resets the zoom to 1 and
		// redraws.
		adjustScreenItems();
	}
	

	//**********************************************************************************
	private static void onStagePositionChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		// Keeps the stage position in g_param on each move.
		g_param.SetAPP_POS_X(g_myStage.getX());
		g_param.SetAPP_POS_Y(g_myStage.getY());
	}

}
