package PeldaVel;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Slider;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.AnchorPane;

public class pageController00 extends AnchorPane implements Initializable,ILoadFxml {
	@FXML ToggleButton SPLIT_DO_TYPE0;
	@FXML ToggleButton SPLIT_DO_TYPE1;
	@FXML RadioButton SPLIT_DIREC_TYPE0;
	@FXML RadioButton SPLIT_DIREC_TYPE1;
	@FXML RadioButton SPLIT_DIREC_TYPE2;
	@FXML RadioButton SPLIT_DIREC_TYPE3;
	@FXML RadioButton IMAGE_PREROTATE_DIR_TYPE0;
	@FXML RadioButton IMAGE_PREROTATE_DIR_TYPE1;
	@FXML RadioButton IMAGE_PREROTATE_DIR_TYPE2;
	@FXML RadioButton IMAGE_PREROTATE_DIR_TYPE3;
	@FXML Spinner<Double> IMAGE_MARGIN_LEFT;
	@FXML Slider IMAGE_MARGIN_LEFT_SLIDER;
	@FXML Spinner<Double> IMAGE_MARGIN_RIGHT;
	@FXML Slider IMAGE_MARGIN_RIGHT_SLIDER;
	@FXML Spinner<Double> IMAGE_MARGIN_TOP;
	@FXML Slider IMAGE_MARGIN_TOP_SLIDER;
	@FXML Spinner<Double> IMAGE_MARGIN_BOTTOM;
	@FXML Slider IMAGE_MARGIN_BOTTOM_SLIDER;
	@FXML Spinner<Double> IMAGE_MARGIN_CENTER;
	@FXML Slider IMAGE_MARGIN_CENTER_SLIDER;
	@FXML Spinner<Double> IMAGE_MARGIN_COFFSET;
	@FXML Slider IMAGE_MARGIN_COFFSET_SLIDER;
	@FXML RadioButton IMAGE_MARGIN_FORMAT_TYPE0;
	@FXML RadioButton IMAGE_MARGIN_FORMAT_TYPE1;
	@FXML Label IMAGE_MARGIN_LEFT_UNIT;
	@FXML Label IMAGE_MARGIN_RIGHT_UNIT;
	@FXML Label IMAGE_MARGIN_TOP_UNIT;
	@FXML Label IMAGE_MARGIN_BOTTOM_UNIT;
	@FXML Label IMAGE_MARGIN_CENTER_UNIT;
	@FXML Label IMAGE_MARGIN_COFFSET_UNIT;
	@FXML Spinner<Double> IMAGE_SLANT_CORRECT;
	@FXML Slider IMAGE_SLANT_CORRECT_SLIDER;
	@FXML CheckBox IMAGE_SLANT_BGWHITE;
	@FXML CheckBox IMAGE_TO_GRAYSCALE;
	@FXML Spinner<Double> IMAGE_CONTRAST;
	@FXML Slider IMAGE_CONTRAST_SLIDER;
	@FXML Spinner<Double> IMAGE_BRIGHTNESS;
	@FXML Slider IMAGE_BRIGHTNESS_SLIDER;
	@FXML RadioButton IMAGE_JOIN_DIR_TYPE0;
	@FXML RadioButton IMAGE_JOIN_DIR_TYPE1;
	@FXML RadioButton IMAGE_JOIN_DIR_TYPE2;
	@FXML RadioButton IMAGE_JOIN_DIR_TYPE3;
	@FXML RadioButton IMAGE_JOIN_DIR_TYPE4;
	@FXML Spinner<Integer> IMAGE_JOIN_OFFSET;
	@FXML Slider IMAGE_JOIN_OFFSET_SLIDER;
	@FXML Spinner<Integer> IMAGE_JOIN_ADJUST;
	@FXML Slider IMAGE_JOIN_ADJUST_SLIDER;
	@FXML CheckBox IMAGE_JOIN_OVERRIDE;

	private static parameter g_param;
	private static boolean g_ModifyingParams = false;

	// イメージページ設定をユーザーインターフェースに反映
	private void setMarginSettingsIndividual(int index) {
		// With an empty table, or an index past its end, the method returns before raising
		// g_ModifyingParams and leaves every control unchanged.
		if (0 == g_param.imageTable().size()) {
			return;
		}
		if (index >= g_param.imageTable().size()) {
			return;
		}
		ImagePageStructure settings = g_param.imageTable().get(index);

		// The flag stays true for every programmatic write below and is lowered only on the last
		// line, so all of these writes happen with it set.
		g_ModifyingParams = true;
		// Split directions 1 and 0 mean a horizontal split and 2 and 3 a vertical one. Any other
		// stored value falls to the default case and is treated as 0.
		boolean isHorizontal = true;
		// When splitting is off, the direction buttons and the centre and centre-offset controls
		// are disabled, but their values are still loaded below.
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
		// This must run after the direction switch because pixel mode needs isHorizontal. It must
		// also run before the values are written, since it resets the maxima and the spinner and
		// slider clamp values to their current range.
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

	/**
	 * These are the defaults with no page selected: split on, direction and rotation at type 0,
	 * all numbers 0, slant background white and join override on, grayscale off. Unlike the other
	 * paths, the unit labels and maxima are not touched here.
	 */
	private void resetParameters() {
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
		// The join spinners hold Integer, so they take 0, while their sliders take the double 0.0.
		IMAGE_JOIN_OFFSET.getValueFactory().setValue(0);
		IMAGE_JOIN_OFFSET_SLIDER.setValue(0.0);
		IMAGE_JOIN_ADJUST.getValueFactory().setValue(0);
		IMAGE_JOIN_ADJUST_SLIDER.setValue(0.0);
		IMAGE_JOIN_OVERRIDE.setSelected(true);
		g_ModifyingParams = false;
	}

	/**
	 * The orientation comes from the radio buttons currently selected, not from the stored
	 * settings, using the same 0/1 horizontal, 2/3 vertical mapping.
	 */
	private void setContollerMax() {
		boolean isHorizontal = true;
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
		IMAGE_MARGIN_LEFT_UNIT.setText(g_param.lang("ピクセル"));
		IMAGE_MARGIN_RIGHT_UNIT.setText(g_param.lang("ピクセル"));
		IMAGE_MARGIN_TOP_UNIT.setText(g_param.lang("ピクセル"));
		IMAGE_MARGIN_BOTTOM_UNIT.setText(g_param.lang("ピクセル"));
		IMAGE_MARGIN_CENTER_UNIT.setText(g_param.lang("ピクセル"));
		IMAGE_MARGIN_COFFSET_UNIT.setText(g_param.lang("ピクセル"));
		setContollerMaxPixel(isHorizontal);
	}

	/**
	 * The limits are a percentage of the preview size. For example, width 1000 with
	 * IMAGE_MARGIN_MAX_PER 30 gives MaxWidth 300. Left and right then go up to 300, the centre
	 * margin to 300, and the centre offset from -150 to 150 when the split is horizontal.
	 */
	private void setContollerMaxPixel(boolean isHorizontal) {
		double MaxWidth = getImagePreviewWidth() * (g_param.IMAGE_MARGIN_MAX_PER() / 100.);
		double MaxHeight = getImagePreviewHeight() * (g_param.IMAGE_MARGIN_MAX_PER() / 100.);
		g_ModifyingParams = true;
		// Left and right are always bounded by the width, and top and bottom by the height. The
		// cast assumes each spinner was built with a DoubleSpinnerValueFactory; any other factory
		// throws ClassCastException.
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

		// The centre margin and offset follow the split axis. The offset is symmetric around zero,
		// half the axis limit each way.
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
		// The step is fixed at one pixel for all six spinners; the sliders keep their own step
		// settings.
		SpinnerValueFactory.DoubleSpinnerValueFactory.class.cast(IMAGE_MARGIN_CENTER.getValueFactory()).setAmountToStepBy(1.0);
		SpinnerValueFactory.DoubleSpinnerValueFactory.class.cast(IMAGE_MARGIN_COFFSET.getValueFactory()).setAmountToStepBy(1.0);
		g_ModifyingParams = false;
	}

	/**
	 * Percent mode uses one label text for all six margins and leaves the limits to
	 * setContollerMaxPercent.
	 */
	private void setUnitToPercent() {
		IMAGE_MARGIN_LEFT_UNIT.setText(g_param.lang("パーセント"));
		IMAGE_MARGIN_RIGHT_UNIT.setText(g_param.lang("パーセント"));
		IMAGE_MARGIN_TOP_UNIT.setText(g_param.lang("パーセント"));
		IMAGE_MARGIN_BOTTOM_UNIT.setText(g_param.lang("パーセント"));
		IMAGE_MARGIN_CENTER_UNIT.setText(g_param.lang("パーセント"));
		IMAGE_MARGIN_COFFSET_UNIT.setText(g_param.lang("パーセント"));
		setContollerMaxPercent();
	}

}
