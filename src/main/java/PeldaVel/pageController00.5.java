package PeldaVel;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Slider;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;

/**
 * Settings page that copies the values held in the static parameter object g_param into its FXML
 * controls and enables or disables dependent controls to match.
 */
public class pageController00 extends AnchorPane implements Initializable,ILoadFxml{

	@FXML
	ToggleButton SPLIT_DO_TYPE0; //分割ライン入力 <= IMAGE_MARGIN_##別に
	@FXML
	ToggleButton SPLIT_DO_TYPE1; //分割ライン入力 <= IMAGE_MARGIN_##別に
	@FXML
	RadioButton SPLIT_DIREC_TYPE0; //ライン作成方向(&風景や肖像の規定値として) <= IMAGE_MARGIN_##別に
	@FXML
	RadioButton SPLIT_DIREC_TYPE1; //ライン作成方向(&風景や肖像の規定値として) <= IMAGE_MARGIN_##別に
	@FXML
	RadioButton SPLIT_DIREC_TYPE2; //ライン作成方向(&風景や肖像の規定値として) <= IMAGE_MARGIN_##別に
	@FXML
	RadioButton SPLIT_DIREC_TYPE3; //ライン作成方向(&風景や肖像の規定値として) <= IMAGE_MARGIN_##別に

	@FXML
	RadioButton IMAGE_PREROTATE_DIR_TYPE0; //予回転処理
	@FXML
	RadioButton IMAGE_PREROTATE_DIR_TYPE1; //予回転処理
	@FXML
	RadioButton IMAGE_PREROTATE_DIR_TYPE2; //予回転処理
	@FXML
	RadioButton IMAGE_PREROTATE_DIR_TYPE3; //予回転処理

	@FXML
	Spinner<Double> IMAGE_MARGIN_LEFT; //左余白
	@FXML
	Slider IMAGE_MARGIN_LEFT_SLIDER; //左余白
	@FXML
	Spinner<Double> IMAGE_MARGIN_RIGHT; //右余白
	@FXML
	Slider IMAGE_MARGIN_RIGHT_SLIDER; //右余白
	@FXML
	Spinner<Double> IMAGE_MARGIN_TOP; //上余白
	@FXML
	Slider IMAGE_MARGIN_TOP_SLIDER; //上余白
	@FXML
	Spinner<Double> IMAGE_MARGIN_BOTTOM; //下余白
	@FXML
	Slider IMAGE_MARGIN_BOTTOM_SLIDER; //下余白
	@FXML
	Spinner<Double> IMAGE_MARGIN_CENTER; //中央余白
	@FXML
	Slider IMAGE_MARGIN_CENTER_SLIDER; //中央余白
	@FXML
	Spinner<Double> IMAGE_MARGIN_COFFSET; //中央オフセット
	@FXML
	Slider IMAGE_MARGIN_COFFSET_SLIDER; //中央オフセット

	@FXML
	RadioButton IMAGE_MARGIN_FORMAT_TYPE0; //pixel
	@FXML
	RadioButton IMAGE_MARGIN_FORMAT_TYPE1; //percent

	@FXML
	ToggleButton IMAGE_SPLIT_DO_INDIVIDUAL; //個別設定
	@FXML
	ToggleButton IMAGE_SPLIT_DO_COMMON; //共通設定

	@FXML
	Spinner<Double> IMAGE_SLANT_CORRECT; //傾き補正
	@FXML
	Slider IMAGE_SLANT_CORRECT_SLIDER; //傾き補正
	@FXML
	CheckBox IMAGE_SLANT_BGWHITE; //空白の有無
	@FXML
	CheckBox IMAGE_TO_GRAYSCALE; //グレースケール化

	/**
	 * ランゲージタイプをセットする（ラジオボタン）
	 * ja:日本語
	 */
	@FXML
	RadioButton LANGUAGE_TYPE00;
	/**
	 * ランゲージタイプをセットする（ラジオボタン）
	 * 英語
	 */
	@FXML
	RadioButton LANGUAGE_TYPE01;
	@FXML
	CheckBox IPARAM_CHECK; //パラメータチェック

	/**
	 * イメージ回転方向設定(ラジオボタン)
	 */
	@FXML
	RadioButton IMAGE_ROTATE_DIR_TYPE0; //イメージ回転方向の規定値(横書きのとき0で縦書きのとき90度 ＣＣＷ)
	@FXML
	RadioButton IMAGE_ROTATE_DIR_TYPE1; //イメージ回転方向の規定値(横書きのとき90度CW 縦書きのとき0)
	@FXML
	RadioButton IMAGE_ROTATE_DIR_TYPE2; //イメージ回転方向の規定値(常に90度ＣＣＷ)
	@FXML
	RadioButton IMAGE_ROTATE_DIR_TYPE3; //イメージ回転方向の規定値(常に90度CW)

	@FXML
	RadioButton IMAGE_SCALE_TYPE_TYPE0; //拡大縮小設定(ラジオボタン)(保存対象画像)
	@FXML
	RadioButton IMAGE_SCALE_TYPE_TYPE1; //拡大縮小設定(ラジオボタン)(保存対象画像)
	@FXML
	RadioButton IMAGE_SCALE_TYPE_TYPE2; //拡大縮小設定(ラジオボタン)(保存対象画像)
	@FXML
	ComboBox<String> IMAGE_SCALE_ALGORITHM; //スケーリングアルゴリズム(保存対象画像)
	@FXML
	ComboBox<String> IMAGE_SCALE_DIREC; //縦横(保存対象画像)
	@FXML
	Spinner<Integer> IMAGE_SCALE_SIZE; //サイズ(保存対象画像)
	@FXML
	ComboBox<String> IMAGE_SCALE_FORMAT; //形式(保存対象画像)

	@FXML
	CheckBox IMAGE_COLOR_24BIT; //保存ファイル形式 24bit画像出力
	@FXML
	CheckBox COPY_NONSELECTED_IMAGES; //選択されて無い画像をコピーする
	@FXML
	CheckBox RESET_WHEN_OPENFOLDER; //フォルダオープンのときリセットする
	@FXML
	CheckBox FORCE_FULLCOLOR_SLANT; //フルカラー生成時傾き補正を強制上書き

	/**
	 * 出力ファイル名(ラジオボタン)
	 */
	@FXML
	RadioButton IMAGE_OUTFILE_TYPE0; //変更しない
	@FXML
	RadioButton IMAGE_OUTFILE_TYPE1; //変更する
	@FXML
	TextField IMAGE_OUTFILE_TEXT; //出力ファイル名(変更するときの新しい名前)設定
	@FXML
	Spinner<Integer> IMAGE_OUTFILE_NUMBER;//出力ファイル名(変更するときの新しい名前)のときの通番(初期値)設定
	@FXML
	Spinner<Integer> IMAGE_OUTFILE_INC;//出力ファイル名(変更するときの新しい名前)のときの通番増加値設定

	@FXML
	CheckBox GRID_DISPLAY; //グリッド表示
	@FXML
	Spinner<Integer> GRID_PITCH; //グリッドピッチ

	@FXML
	CheckBox LOGGER_FILEOUTPUT; //ログ出力
	@FXML
	ComboBox<String> LOGGER_LEVEL; //ロガーレベル
	@FXML
	TextField LOGGER_OUTPUTPATH; //出力先
	@FXML
	Button LOGGER_OUTPUTPATH_open; //出力先オープン
	@FXML
	Button LOGGER_OUTPUTPATH_clea; //出力先クリア

	/**
	 * Static, so every instance of this page reads and writes the same parameter object.
	 */
	private static parameter g_param; //パラメータ実態

	private static Image imageButtonCheckOn = null;
	private static Image imageButtonCheckOff = null;
	/**
	 * パラメータの値をコントローラにセットする
	 */
	private void setParameterToControll() {
		// Any language value other than "ja" selects English; equals is called on the returned
		// value, so LANGUAGE() must not return null.
		if (g_param.LANGUAGE().equals("ja")) {
			LANGUAGE_TYPE00.setSelected(true); //日本語
		} else {
			LANGUAGE_TYPE01.setSelected(true); //英語
		}
		IPARAM_CHECK.setSelected(g_param.IPARAM_CHECK());
		// In common mode the shared margin settings are shown; otherwise the settings for entry
		// IMAGE_TABLE_INDEX are shown. The two toggle buttons get opposite check images.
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
		// This reads the control, not g_param, so it must stay after the branch above, which
		// selects SPLIT_DO_TYPE0 or SPLIT_DO_TYPE1. Center margin and center offset are only
		// editable when TYPE0 is selected.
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
		// Values 1 to 3 select the matching button; any other value, including out-of-range ones,
		// falls back to TYPE0.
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
		// Any scale type other than 1 or 2 disables the algorithm, direction, size and format
		// controls. Their values are still written below, so they are kept while disabled.
		default:
			IMAGE_SCALE_TYPE_TYPE0.setSelected(true);
			IMAGE_SCALE_ALGORITHM.setDisable(true);
			IMAGE_SCALE_DIREC.setDisable(true);
			IMAGE_SCALE_SIZE.setDisable(true);
			IMAGE_SCALE_FORMAT.setDisable(true);
			break;
		}
		IMAGE_SCALE_ALGORITHM.setValue(g_param.IMAGE_SCALE_ALGORITHM());
		IMAGE_SCALE_SIZE.getValueFactory().setValue(g_param.IMAGE_SCALE_SIZE());
		// Only 1 maps to the 横 label and every other value to 縦. The text passes through lang(),
		// so the combo value is the translated form.
		switch (g_param.IMAGE_SCALE_DIREC()) {
		case 1:
			IMAGE_SCALE_DIREC.setValue(g_param.lang("横"));
			break;
		default:
			IMAGE_SCALE_DIREC.setValue(g_param.lang("縦"));
			break;
		}
		// Only 1 means percent; every other value shows pixel.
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
		// The new-name text and the numbering spinners are editable only for output type 1. They
		// are still filled from g_param in either case.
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
		// The enabled state follows the checkbox just set from g_param.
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
		// Runs last, after every control holds its final value.
		setContollerMax();
	}

	/**
	 * 画像の分割ライン指定設定値をセットする
	 */
	private void setMarginSettings() {
		// g_ModifyingParams stays true while this method populates the controls and is cleared
		// only at its end.
		g_ModifyingParams = true;
		boolean isYoko = false;
		// The split-direction buttons are disabled when splitting is off, but one of them is still
		// selected below.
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
		// isYoko is true for direction 1 and for the default case, and only matters for the pixel
		// unit below.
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
		// The unit is switched before any margin value is written, so the values land in controls
		// already set up for that unit. Only 1 means percent.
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
		// Each spinner and its slider get the same value, so the pair starts in step.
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
		// Values 1 to 4 select the matching button; anything else selects TYPE0.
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

}
