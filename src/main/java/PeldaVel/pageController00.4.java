package PeldaVel;
import java.io.File;
import java.net.URL;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.stage.DirectoryChooser;
import javafx.stage.Stage;

public class pageController00 extends AnchorPane implements Initializable, ILoadFxml {

    @FXML Button buttonCancel;

    @FXML TableView<ImagePageStructure> fileTable;

    @FXML ScrollPane scrollCanvas;
    @FXML Canvas canvas;

    @FXML ToggleButton IMAGE_SPLIT_DO_INDIVIDUAL;
    @FXML ToggleButton IMAGE_SPLIT_DO_COMMON;

    @FXML Button BUTTON_PARAM_COPY_NOW;
    @FXML Button BUTTON_PARAM_PASTE;

    @FXML TextField LOGGER_OUTPUTPATH;

    //---- parameters
    private static parameter g_param;

    private static int g_copy_index = -1;

	/**
	 * These are static, so the scroll position is shared by all instances and kept across redraws.
	 */
	private static double g_scrollCanvas_hvalue = 0.5;
	private static double g_scrollCanvas_vvalue = 0.5;

	private static boolean g_ModifyingParams = false;

	private static Image imageButtonCheckOn = null;
	private static Image imageButtonCheckOff = null;

	/**
	 * 分割トグル「個別設定」が押されたときのイベント
	 * @param e
	 */
	@FXML protected void selectSplitIndividual(ActionEvent e) {
		// Confirmation is asked only when leaving common mode.
		if(g_param.IMAGE_SPLIT_COMMON()) {
			Alert alert = new Alert(Alert.AlertType.WARNING, "", ButtonType.OK, ButtonType.CANCEL);
			alert.setTitle(g_param.lang("確認"));
			alert.setHeaderText(null);
			alert.setContentText(g_param.lang("分割、トリミング、画像補正などの設定は、画像ごとに個別の設定値を使います。"));
			URL url = PeldaVel_2.class.getResource("fxml/icon-peldavel.png");
			Stage stage = (Stage) alert.getDialogPane().getScene().getWindow();
			stage.getIcons().add(new Image(url.toString()));
			// Any result other than OK counts as cancel, including closing the dialog.
			if(alert.showAndWait().get() != ButtonType.OK) {
				// The click has already moved the selection, so it is put back to match the
				// unchanged mode.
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

		// Copy needs a selected image. Paste also needs a copy source, where g_copy_index is -1
		// when there is none.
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

		// A negative IMAGE_SPLIT_DIR marks an image without individual settings yet. Only an
		// in-range selected image that already has them is passed on.
		if(0 <= g_param.IMAGE_TABLE_INDEX() && g_param.IMAGE_TABLE_INDEX() < g_param.imageTable().size()
				&& 0 <= g_param.imageTable().get(g_param.IMAGE_TABLE_INDEX()).IMAGE_SPLIT_DIR()) {
			setMarginSettingsIndividual(g_param.IMAGE_TABLE_INDEX());
		}
		getMarginSettings();

		// 個別設定がまだない画像（IMAGE_SPLIT_DIRが負）には、現在の設定を適用する
		for(int i = 0; i < g_param.imageTable().size(); i++) {
			ImagePageStructure structure = g_param.imageTable().get(i);
			if(0 <= structure.IMAGE_SPLIT_DIR()) {
				continue;
			}
			structure.SetIMAGE_SPLIT_DO(g_param.IMAGE_SPLIT_DO());
			structure.SetIMAGE_SPLIT_DIR(g_param.IMAGE_SPLIT_DIR());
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

		// The index is unchanged. This runs after the mode flag and the per-image values are set,
		// so the refresh reads the new state.
		g_param.SetIMAGE_TABLE_INDEX(g_param.IMAGE_TABLE_INDEX()); // レイアウトを更新
    	DrawPreview(canvas);
	}

	/**
	 * 分割トグル「共通設定」が押されたときのイベント
	 * @param e
	 */
	@FXML protected void selectSplitCommon(ActionEvent e) {
		// Confirmation is asked only when leaving individual mode, since the current settings then
		// overwrite every image.
		if(!g_param.IMAGE_SPLIT_COMMON()) {
			Alert alert = new Alert(Alert.AlertType.WARNING, "", ButtonType.OK, ButtonType.CANCEL);
			alert.setTitle(g_param.lang("確認"));
			alert.setHeaderText(null);
			alert.setContentText(g_param.lang("分割、トリミング、画像補正などの設定は、全画像に共通の設定を使います。現在の設定がすべての画像に適用されます。"));
			URL url = PeldaVel_2.class.getResource("fxml/icon-peldavel.png");
			Stage stage = (Stage) alert.getDialogPane().getScene().getWindow();
			stage.getIcons().add(new Image(url.toString()));
			if(alert.showAndWait().get() != ButtonType.OK) {
				// The click has already moved the selection, so it is put back to match the
				// unchanged mode.
				IMAGE_SPLIT_DO_INDIVIDUAL.setSelected(true);
				return;
			}
		}

		IMAGE_SPLIT_DO_INDIVIDUAL.setGraphic(new ImageView(imageButtonCheckOff));
		IMAGE_SPLIT_DO_COMMON.setGraphic(new ImageView(imageButtonCheckOn));
		IMAGE_SPLIT_DO_COMMON.setSelected(true);
		g_param.SetIMAGE_SPLIT_COMMON(true);

		// Copy and paste apply only in individual mode.
		BUTTON_PARAM_COPY_NOW.setDisable(true);
		BUTTON_PARAM_PASTE.setDisable(true);

		getMarginSettings();
		g_param.SetIMAGE_TABLE_INDEX(g_param.IMAGE_TABLE_INDEX()); // レイアウトを更新
		DrawPreview(canvas);
	}

	/**
	 * ログの出力先ディレクトリを選択するダイアログを表示する
	 * @param e
	 */
	@FXML protected void open_LOGGER_OUTPUTPATH(ActionEvent e) {
		DirectoryChooser layers = new DirectoryChooser();
		layers.setTitle("ログの出力先フォルダを選択してください");
		// If the typed path is missing, its parent from GetFilePath is tried. If that is null or
		// missing too, the field is cleared and the dialog starts in the home Documents folder.
		if (LOGGER_OUTPUTPATH.getText() != null) {
			File dir = new File(LOGGER_OUTPUTPATH.getText());
			if (dir.exists() == true) {
				layers.setInitialDirectory(dir);
			} else {
				String path = GetFilePath(LOGGER_OUTPUTPATH.getText());
				if (path == null) {
					LOGGER_OUTPUTPATH.setText(null);
					layers.setInitialDirectory(new File(
							System.getProperty("user.home") + File.separator + "Documents"));
				} else {
					dir = new File(path);
					if (dir.exists() == true) {
						layers.setInitialDirectory(dir);
					} else {
						LOGGER_OUTPUTPATH.setText(null);
						layers.setInitialDirectory(new File(
								System.getProperty("user.home") + File.separator + "Documents"));
					}
				}
			}
		} else {
			layers.setInitialDirectory(new File(
					System.getProperty("user.home") + File.separator + "Documents"));
		}

		// This is null when the dialog is cancelled, and then the field keeps its old text.
		File sFiles = layers.showDialog(LOGGER_OUTPUTPATH.getScene().getWindow());
		if (sFiles != null) {
			String sPath = sFiles.getAbsolutePath();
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
		// Every language other than "ja" opens the alternate page.
		if(!g_param.LANGUAGE().equals("ja")) url = "https://www.page-tools.example/indexe.htm";
		OpenURL openURL = new OpenURL(null, url);
		openURL.Do();
	}

	/**
	 * キャンセルボタンが押されたときの処理
	 */
	@FXML protected void handleButtonCancel() {
		Alert alert = new Alert(Alert.AlertType.WARNING, "", ButtonType.OK, ButtonType.CANCEL);
		alert.setTitle(g_param.lang("確認"));
		alert.setHeaderText(null);
		alert.setContentText(g_param.lang("プログラムを終了します。"));
		URL url = PeldaVel_2.class.getResource("fxml/icon-peldavel.png");
		Stage stage = (Stage) alert.getDialogPane().getScene().getWindow();
	  	stage.getIcons().add(new Image(url.toString()));
		if(alert.showAndWait().get() != ButtonType.OK) return;

		// Individual mode gathers the selected image's settings before the check, while common
		// mode skips this.
		if(!g_param.IMAGE_SPLIT_COMMON()) {
			getMarginSettingsIndividual(g_param.IMAGE_TABLE_INDEX());
		}
		// The window closes whatever checkParameter returns.
		checkParameter(false, true);

		stage = (Stage) buttonCancel.getScene().getWindow();
		stage.close();
	}

	/**
	 * 分割ボタンが押されたときの処理
	 * @param e
	 */
	@FXML protected void handleButtonAction(ActionEvent e) {
		if(!g_param.IMAGE_SPLIT_COMMON()) {
			getMarginSettingsIndividual(g_param.IMAGE_TABLE_INDEX());
		}
		// The next page opens only when the check passes.
		if(checkParameter(true, true)) {
			PeldaVel_2.getInstance().SelectPage01();
		}
	}

	/**
	 * プレビューの倍率を設定する
	 * @param newscale
	 */
	private void SetCanvasSize(double newscale) {
		// Scales outside 1.0 to 3.0 are ignored, and nothing is stored for them.
		if(newscale < 1.0 || 3.0 < newscale) return;

		g_param.SetCANVAS_SCALE(newscale);
		double new_canvas_width = g_param.INI_CANVAS_WIDTH() * newscale;
		// The canvas is never smaller than the scroll area minus 2. For example, an initial width
		// of 400 at scale 1.0 with a scroll width of 600 gives 598.
		if(new_canvas_width < (g_param.SCROLL_WIDTH() - 2.0)) new_canvas_width = g_param.SCROLL_WIDTH() - 2.0;
		double new_canvas_height = g_param.INI_CANVAS_HEIGHT() * newscale;
		if(new_canvas_height < (g_param.SCROLL_HEIGHT() - 2.0)) new_canvas_height = g_param.SCROLL_HEIGHT() - 2.0;
		g_param.SetCANVAS_WIDTH(new_canvas_width);
		g_param.SetCANVAS_HEIGHT(new_canvas_height);
		// This guard makes calls nested inside the block below only store sizes in g_param.
		// Resizing the canvas or moving the scroll bars cannot then re-enter and redraw.
		if(!g_ModifyingParams) {
			g_ModifyingParams = true;
			canvas.setWidth(new_canvas_width);
			canvas.setHeight(new_canvas_height);
			// The saved scroll position is restored, centred by default.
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
		// Values are reset only when RESET_WHEN_OPENFOLDER is set, and preview values are kept.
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
			// Controls are updated once, after every value is set.
			setParameterToControll();
		}
	}

	/**
	 * 画像ファイルを読み込み終わった後の設定
	 */
	private void finishReadFiles() {
		// The table is sorted and bound only when it has rows. An empty result leaves the view's
		// earlier items in place.
		if( 0 < g_param.imageTable().size() ) {
	    	sortImageTable(g_param.imageTable());
			fileTable.setItems(g_param.imageTable());
		}
		// After loading, the mode is always common and index 0 is selected, whatever the table
		// size.
		g_param.SetIMAGE_SPLIT_COMMON(true);
		setParameterToControll();
		g_param.SetIMAGE_TABLE_INDEX(0);
    	DrawPreview(canvas);
	}

}
