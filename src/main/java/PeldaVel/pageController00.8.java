package PeldaVel;
import java.io.File;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.AnchorPane;

/**
 * Controller that validates the folder settings and copies the state of the FXML controls into the
 * shared parameter object.
 */
public class pageController00  extends AnchorPane implements Initializable, ILoadFxml {
  @FXML TextField selectInputDir_text;
  @FXML
  TextField selectOutputDir_text;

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
  Spinner<Double> IMAGE_MARGIN_RIGHT;
  @FXML
  Spinner<Double> IMAGE_MARGIN_TOP;
  @FXML
  Spinner<Double> IMAGE_MARGIN_BOTTOM;
  @FXML
  Spinner<Double> IMAGE_MARGIN_CENTER;
  @FXML
  Spinner<Double> IMAGE_MARGIN_COFFSET;
  @FXML
  RadioButton IMAGE_MARGIN_FORMAT_TYPE0;
  @FXML
  RadioButton IMAGE_MARGIN_FORMAT_TYPE1;
  @FXML
  Spinner<Double> IMAGE_SLANT_CORRECT;
  @FXML
  CheckBox IMAGE_SLANT_BGWHITE;
  @FXML
  CheckBox IMAGE_TO_GRAYSCALE;
  @FXML
  Spinner<Double> IMAGE_CONTRAST;
  @FXML
  Spinner<Double> IMAGE_BRIGHTNESS;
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
  Spinner<Integer> IMAGE_JOIN_ADJUST;
  @FXML
  RadioButton LANGUAGE_TYPE00;
  @FXML
  RadioButton LANGUAGE_TYPE01;
  @FXML
  CheckBox IPARAM_CHECK;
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
  /**
   * Static, so every instance of this controller reads and writes the same parameter object.
   */
  private static parameter g_param;

  /**
   * Validates only when checkInputs is true. It stops at the first failure, shows a message box
   * and returns false before any g_param setter runs. Otherwise it copies every control into
   * g_param, and writes the parameter file only when save is true.
   */
  private boolean checkParameter(
    boolean checkInputs,
    boolean save
  ) {
    boolean result = true;

    String dirName0;
    String dirName1;
    File dirFile;
    String dirName;
    String file;
    int skipCount;

    dirName0 = selectInputDir_text.getText();
    dirName1 = selectOutputDir_text.getText();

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
        // The input folder must both exist and be a directory.
        dirFile = new File(dirName0);

        if (!( dirFile.exists()) || !( dirFile.isDirectory())) {
          messagebox(g_param.lang("エラー：入力フォルダは存在しません。「フォルダ設定」画面で修正してください。"));
          result = false;
          return result;
        }
      }

      // The output folder only needs a non-empty name. Unlike the input folder, whether it exists
      // is not tested here.
      if ( dirName1 == null ) {
        messagebox(g_param.lang("エラー：出力フォルダが未定義です。「フォルダ設定」画面で入力してください。"));
        result = false;
        return result;

      } else if ( dirName1.length() <= 0 ) {
        messagebox(g_param.lang("エラー：出力フォルダ名が空白です。「フォルダ設定」画面で入力してください。"));
        result = false;
        return result;
      }

      // The log folder is checked only when file output is on, and then it must exist and be a
      // directory.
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

    // SaveImageList runs whenever the input text is non-null, even when checkInputs is false, and
    // before the base paths are stored in g_param.
    if ( dirName0 != null ) {
      file = generateDataFileName(selectInputDir_text.getText());
      skipCount = SaveImageList(file);

      // A count of zero or less is rejected only when checkInputs is true. Otherwise the method
      // carries on with nothing to process.
      if ( checkInputs ) {
        if ( skipCount <= 0 ) {
          // 処理対象の画像が１つもないので
          messagebox(g_param.lang("エラー：処理の対象となるファイルがありません。"));
          result = false;
          return result;
        }
      }
    }

    // A null path is stored as an empty string. Otherwise it is passed through
    // DeleteLastFileSepalaeter first.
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

    // With IMAGE_SPLIT_COMMON the shared margin settings are read. Otherwise they are read for the
    // entry at IMAGE_TABLE_INDEX.
    if ( g_param.IMAGE_SPLIT_COMMON() ) {
      getMarginSettings();
    } else {
      getMarginSettingsIndividual(g_param.IMAGE_TABLE_INDEX());
    }

    // 言語
    if (LANGUAGE_TYPE00.isSelected()) { g_param.SetLANGUAGE("ja"); }
    if (LANGUAGE_TYPE01.isSelected()) { g_param.SetLANGUAGE("en"); }

    // IPARAM_CHECK
    if ( this.IPARAM_CHECK.isSelected() ) {
      g_param.SetIPARAM_CHECK(true);
    } else {
      g_param.SetIPARAM_CHECK(false);
    }
    // Each radio group below calls its setter only for a selected button, so if none is selected
    // g_param keeps its previous value. If several are selected, the last one tested wins.
    if (IMAGE_ROTATE_DIR_TYPE0.isSelected()) { g_param.SetIMAGE_ROTATE_DIR(0); }
    if (IMAGE_ROTATE_DIR_TYPE1.isSelected()) { g_param.SetIMAGE_ROTATE_DIR(1);}
    if (IMAGE_ROTATE_DIR_TYPE2.isSelected()) { g_param.SetIMAGE_ROTATE_DIR(2);}
    if (IMAGE_ROTATE_DIR_TYPE3.isSelected()) { g_param.SetIMAGE_ROTATE_DIR(3);}

    if (IMAGE_SCALE_TYPE_TYPE0.isSelected()) { g_param.SetIMAGE_SCALE_TYPE(0);}
    if (IMAGE_SCALE_TYPE_TYPE1.isSelected()) { g_param.SetIMAGE_SCALE_TYPE(1);}
    if (IMAGE_SCALE_TYPE_TYPE2.isSelected()) { g_param.SetIMAGE_SCALE_TYPE(2);}
    g_param.SetIMAGE_SCALE_ALGORITHM(this.IMAGE_SCALE_ALGORITHM.getValue());
    // The combo value is compared with the translated label from g_param.lang, so the items must
    // hold those translated strings. A null value throws NullPointerException, and an unmatched
    // value leaves the setting unchanged.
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
    // The log path is stored even when file output is off, in which case it has not been checked
    // above.
    g_param.SetLOGGER_OUTPUTPATH(DeleteLastFileSepalaeter(LOGGER_OUTPUTPATH.getText()));
    g_param.SetLOGGER_LEVEL( LOGGER_LEVEL.getValue() );

    // titledpane
    g_param.SetTP_TRIM_EXPANDED(titledPane_trim.isExpanded());
    g_param.SetTP_CORRECT_EXPANDED(titledPane_correct.isExpanded());
    g_param.SetTP_JOIN_EXPANDED(titledPane_join.isExpanded());

    // When save is false the values are still updated in g_param; only the file is not written.
    if ( save ) {
      // パラメータファイル出力
      g_param.writeParameterFile();
    }
    return result;
  }
  /**
   * Copies the trim, correction and join controls into g_param. SPLIT_DO_TYPE0 maps to true and
   * SPLIT_DO_TYPE1 to false.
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
}
