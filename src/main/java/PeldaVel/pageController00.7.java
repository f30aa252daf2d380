package PeldaVel;

import java.io.File;
import java.text.SimpleDateFormat;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Slider;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.layout.AnchorPane;

/**
 * Page controller holding the margin, split and scaling controls; each margin has a spinner and a
 * slider that this code keeps at the same value.
 */
public class pageController00 extends AnchorPane implements Initializable, ILoadFxml{

	private static parameter g_param;
	@FXML//余白設定_左
	Spinner<Double> IMAGE_MARGIN_LEFT;
	@FXML//余白設定_左
	Slider IMAGE_MARGIN_LEFT_SLIDER;
	@FXML//余白設定_右
	Spinner<Double> IMAGE_MARGIN_RIGHT;
	@FXML//余白設定_右
	Slider IMAGE_MARGIN_RIGHT_SLIDER;
	@FXML//余白設定_上
	Spinner<Double> IMAGE_MARGIN_TOP;
	@FXML//余白設定_上
	Slider IMAGE_MARGIN_TOP_SLIDER;
	@FXML//余白設定_下
	Spinner<Double> IMAGE_MARGIN_BOTTOM;
	@FXML//余白設定_下
	Slider IMAGE_MARGIN_BOTTOM_SLIDER;
	@FXML//分割位置(縦→中央の縦線,横→中央の横線)
	Spinner<Double> IMAGE_MARGIN_CENTER;
	@FXML//分割位置(縦→中央の縦線,横→中央の横線)
	Slider IMAGE_MARGIN_CENTER_SLIDER;
	@FXML//中央オフセット(縦→左右方向,横→上下方向)
	Spinner<Double> IMAGE_MARGIN_COFFSET;
	@FXML//中央オフセット
	Slider IMAGE_MARGIN_COFFSET_SLIDER;
	@FXML
	RadioButton IMAGE_SCALE_TYPE_TYPE1;
	@FXML
	RadioButton IMAGE_SCALE_TYPE_TYPE2;
	@FXML//乗数
	Spinner<Integer> IMAGE_SCALE_SIZE;
	@FXML//単位
	ComboBox<String> IMAGE_SCALE_FORMAT;
	
//────────────────────────────────────────　
	private static boolean g_ModifyingParams=false;
	//────────────────────────────────────────　
	private void setContollerMaxPercent(){
		// Raised for the whole block and lowered only at the end, so these range changes can be
		// told apart from user input.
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
		// Left, right, top, bottom and center all share the range 0 to IMAGE_MARGIN_MAX_PER,
		// stepped by 0.01.
		IMAGE_MARGIN_CENTER_SLIDER.setMax(g_param.IMAGE_MARGIN_MAX_PER());
		((SpinnerValueFactory.DoubleSpinnerValueFactory)IMAGE_MARGIN_COFFSET.getValueFactory()).setMax(g_param.IMAGE_MARGIN_MAX_PER()/2.0);
		((SpinnerValueFactory.DoubleSpinnerValueFactory)IMAGE_MARGIN_COFFSET.getValueFactory()).setMin((-1)*g_param.IMAGE_MARGIN_MAX_PER()/2.0);
		((SpinnerValueFactory.DoubleSpinnerValueFactory)IMAGE_MARGIN_COFFSET.getValueFactory()).setAmountToStepBy(0.01);
		IMAGE_MARGIN_COFFSET_SLIDER.setMax(g_param.IMAGE_MARGIN_MAX_PER()/2.0);
		IMAGE_MARGIN_COFFSET_SLIDER.setMin((-1)*g_param.IMAGE_MARGIN_MAX_PER()/2.0);
		g_ModifyingParams=false;
	}
	//────────────────────────────────────────　
	private void switchUnitToPixel(boolean isPortrate){
		// All values are converted before setUnitToPixel runs, so they are read while the controls
		// still hold percentages. For example, 5% of a preview 1200 wide gives 60.
		double spinnerMargin001_value=((double)IMAGE_MARGIN_LEFT.getValueFactory().getValue())/100.0*getImagePreviewWidth();
		double spinnerMargin002_value=((double)IMAGE_MARGIN_RIGHT.getValueFactory().getValue())/100.0*getImagePreviewWidth();
		double spinnerMargin003_value=((double)IMAGE_MARGIN_TOP.getValueFactory().getValue())/100.0*getImagePreviewHeight();
		double spinnerMargin004_value=((double)IMAGE_MARGIN_BOTTOM.getValueFactory().getValue())/100.0*getImagePreviewHeight();
		// Center and offset follow the split direction: they scale by the preview width when
		// isPortrate is true, and by the height otherwise.
		double spinnerMargin005_value=((double)IMAGE_MARGIN_CENTER.getValueFactory().getValue())/100.0*getImagePreviewHeight();
		if(isPortrate)spinnerMargin005_value=((double)IMAGE_MARGIN_CENTER.getValueFactory().getValue())/100.0*getImagePreviewWidth();
		double spinnerMargin006_value=((double)IMAGE_MARGIN_COFFSET.getValueFactory().getValue())/100.0*getImagePreviewHeight();
		if(isPortrate)spinnerMargin006_value=((double)IMAGE_MARGIN_COFFSET.getValueFactory().getValue())/100.0*getImagePreviewWidth();
		g_ModifyingParams=true;
		setUnitToPixel(isPortrate);
		// Each spinner is written first and its slider second, so the pair ends up holding the
		// same converted value.
		IMAGE_MARGIN_LEFT.getValueFactory().setValue(spinnerMargin001_value);
		IMAGE_MARGIN_LEFT_SLIDER.setValue(spinnerMargin001_value);
		IMAGE_MARGIN_RIGHT.getValueFactory().setValue(spinnerMargin002_value);
		IMAGE_MARGIN_RIGHT_SLIDER.setValue(spinnerMargin002_value);
		IMAGE_MARGIN_TOP.getValueFactory().setValue(spinnerMargin003_value);
		IMAGE_MARGIN_TOP_SLIDER.setValue(spinnerMargin003_value);
		IMAGE_MARGIN_BOTTOM.getValueFactory().setValue(spinnerMargin004_value);
		IMAGE_MARGIN_BOTTOM_SLIDER.setValue(spinnerMargin004_value);
		IMAGE_MARGIN_CENTER.getValueFactory().setValue(spinnerMargin005_value);
		IMAGE_MARGIN_CENTER_SLIDER.setValue(spinnerMargin005_value);
		IMAGE_MARGIN_COFFSET.getValueFactory().setValue(spinnerMargin006_value);
		IMAGE_MARGIN_COFFSET_SLIDER.setValue(spinnerMargin006_value);
		g_ModifyingParams=false;
	}
//────────────────────────────────────────　
	private void switchUnitToPercent(boolean isPortrate){
		// This is the inverse of switchUnitToPixel: 60 on a preview 1200 wide gives 5, read before
		// setUnitToPercent replaces the units.
		double spinnerMargin001_value=((double)IMAGE_MARGIN_LEFT.getValueFactory().getValue())/getImagePreviewWidth()*100.0;
		double spinnerMargin002_value=((double)IMAGE_MARGIN_RIGHT.getValueFactory().getValue())/getImagePreviewWidth()*100.0;
		double spinnerMargin003_value=((double)IMAGE_MARGIN_TOP.getValueFactory().getValue())/getImagePreviewHeight()*100.0;
		double spinnerMargin004_value=((double)IMAGE_MARGIN_BOTTOM.getValueFactory().getValue())/getImagePreviewHeight()*100.0;
		double spinnerMargin005_value=((double)IMAGE_MARGIN_CENTER.getValueFactory().getValue())/getImagePreviewHeight()*100.0;
		if(isPortrate)spinnerMargin005_value=((double)IMAGE_MARGIN_CENTER.getValueFactory().getValue())/getImagePreviewWidth()*100.0;
		double spinnerMargin006_value=((double)IMAGE_MARGIN_COFFSET.getValueFactory().getValue())/getImagePreviewHeight()*100.0;
		if(isPortrate)spinnerMargin006_value=((double)IMAGE_MARGIN_COFFSET.getValueFactory().getValue())/getImagePreviewWidth()*100.0;
		g_ModifyingParams=true;
		setUnitToPercent();
		IMAGE_MARGIN_LEFT.getValueFactory().setValue(spinnerMargin001_value);
		IMAGE_MARGIN_LEFT_SLIDER.setValue(spinnerMargin001_value);
		IMAGE_MARGIN_RIGHT.getValueFactory().setValue(spinnerMargin002_value);
		IMAGE_MARGIN_RIGHT_SLIDER.setValue(spinnerMargin002_value);
		IMAGE_MARGIN_TOP.getValueFactory().setValue(spinnerMargin003_value);
		IMAGE_MARGIN_TOP_SLIDER.setValue(spinnerMargin003_value);
		IMAGE_MARGIN_BOTTOM.getValueFactory().setValue(spinnerMargin004_value);
		IMAGE_MARGIN_BOTTOM_SLIDER.setValue(spinnerMargin004_value);
		IMAGE_MARGIN_CENTER.getValueFactory().setValue(spinnerMargin005_value);
		IMAGE_MARGIN_CENTER_SLIDER.setValue(spinnerMargin005_value);
		IMAGE_MARGIN_COFFSET.getValueFactory().setValue(spinnerMargin006_value);
		IMAGE_MARGIN_COFFSET_SLIDER.setValue(spinnerMargin006_value);
		g_ModifyingParams=false;
	}
	//────────────────────────────────────────　
	private void setScalingLimit(){
		if(IMAGE_SCALE_TYPE_TYPE1.isSelected()){
			// The unit is matched against the translated label, so this check follows the current
			// language. If no label matches, or neither scale type is selected, the limits stay as
			// they were.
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
	private static boolean ReadDirList(ObservableList<ImagePageStructure> imageTable00,String argPath,boolean allowReplace,boolean allowReplaceFormat,boolean selectDefault,Task task){
		int imageNum=1;
		// Returns false without touching the table for a null, empty, missing or non-directory
		// path.
		if(argPath==null)return false;
		if(argPath.length()<1)return false;
		File file0=new File(argPath);
		if(file0.exists()==false)return false;
		if(file0.isDirectory()==false)return false;
		
		setprogressmessage01(GetFileName(argPath));
		File[] wfiles0=file0.listFiles();
		//at most 1000 entries are read
		int maxFiles=wfiles0.length;
		// File.listFiles gives no guaranteed order, so which entries fall inside the cap is not
		// fixed.
		if(maxFiles>1000)maxFiles=1000;
		for(int cnt4=0;cnt4<maxFiles;cnt4++){
			// Progress uses the full listing length, so with 1500 entries the last message reads
			// [1000/1500].
			setprogressmessage02(String.format("[%d/%d] %s\n",cnt4+1,wfiles0.length,wfiles0[cnt4].getName()));
			modifyProgress((double)cnt4/(double)wfiles0.length);
			// Cancellation is checked before each entry is processed. A cancelled read still
			// returns true and keeps the rows it already added.
			if(task.isCancelled())break;
			String fileStr=argPath+File.separator+wfiles0[cnt4].getName();
			File file2=new File(fileStr);
			if(file2.exists()==false)continue;
			if(file2.isDirectory())continue;
			ImagePageStructure page00=new ImagePageStructure();
			page00.SetimagePath(fileStr);
			// imageNum advances for every plain file, including files AddImageFilename later
			// rejects by extension, so the numbers can have gaps.
			AddImageFilename(imageNum++,imageTable00,page00,allowReplace,allowReplaceFormat,selectDefault);
		}
		g_param.SetIMAGE_TABLE_INDEX(0);//選択をクリア
		modifyProgress(-1.0);
		return true;
	}
	//────────────────────────────────────────　
	private static ObservableList<ImagePageStructure> g_imageTablePrev=FXCollections.observableArrayList();
	//────────────────────────────────────────　
	private static void AddImageFilename(int fileCount,ObservableList<ImagePageStructure> imageTableX,ImagePageStructure page00,boolean allowReplace,boolean allowReplaceFormat,boolean selectDefault){
		String filenameFullPath=page00.imagePath();
		File file=new File(filenameFullPath);
		if(file.exists()==false)return;
		// The extension check ignores case. .jpg and .jpeg are both stored as "jpg", and any
		// extension other than png, bmp or gif returns without adding a row.
		if((page00.imagePath().toLowerCase().endsWith(".jpg")==false)&&(page00.imagePath().toLowerCase().endsWith(".jpeg")==false)){
			if(page00.imagePath().toLowerCase().endsWith(".png")){page00.SetimageType("png");}
			else if(page00.imagePath().toLowerCase().endsWith(".bmp")){page00.SetimageType("bmp");}
			else if(page00.imagePath().toLowerCase().endsWith(".gif")){page00.SetimageType("gif");}
			else return;
		}else page00.SetimageType("jpg");
		if(allowReplace){//編集項目の値を置き換える
			for(int cnt0=0;cnt0<g_imageTablePrev.size();cnt0++){
				ImagePageStructure page02a=g_imageTablePrev.get(cnt0);
				if(page02a.imagePath().equals(page00.imagePath())){
					page02a.SetmatchOldImage(true);
					//stop after the first match
					cnt0=g_imageTablePrev.size();
					
					page00.SetADDTIME(page02a.ADDTIME());
					page00.Setselected(page02a.selected());
					page00.SetIMAGE_SPLIT_DO(page02a.IMAGE_SPLIT_DO());
					page00.SetIMAGE_SPLIT_DIR(page02a.IMAGE_SPLIT_DIR());
					page00.SetIMAGE_MARGIN_LEFT(page02a.IMAGE_MARGIN_LEFT());
					page00.SetIMAGE_MARGIN_RIGHT(page02a.IMAGE_MARGIN_RIGHT());
					page00.SetIMAGE_MARGIN_TOP(page02a.IMAGE_MARGIN_TOP());
					page00.SetIMAGE_MARGIN_BOTTOM(page02a.IMAGE_MARGIN_BOTTOM());
					page00.SetIMAGE_MARGIN_CENTER(page02a.IMAGE_MARGIN_CENTER());
					page00.SetIMAGE_MARGIN_COFFSET(page02a.IMAGE_MARGIN_COFFSET());
					page00.SetIMAGE_MARGIN_FORMAT(page02a.IMAGE_MARGIN_FORMAT());
					page00.SetIMAGE_SLANT_CORRECT(page02a.IMAGE_SLANT_CORRECT());
					page00.SetIMAGE_SLANT_BGWHITE(page02a.IMAGE_SLANT_BGWHITE());
					page00.SetIMAGE_TO_GRAYSCALE(page02a.IMAGE_TO_GRAYSCALE());
					page00.SetIMAGE_CONTRAST(page02a.IMAGE_CONTRAST());
					page00.SetIMAGE_BRIGHTNESS(page02a.IMAGE_BRIGHTNESS());
					page00.SetIMAGE_JOIN_DIR(page02a.IMAGE_JOIN_DIR());
					page00.SetIMAGE_JOIN_OFFSET(page02a.IMAGE_JOIN_OFFSET());
					page00.SetIMAGE_JOIN_ADJUST(page02a.IMAGE_JOIN_ADJUST());
					page00.SetIMAGE_JOIN_OVERRIDE(page02a.IMAGE_JOIN_OVERRIDE());
				}
			}
		}
		// This runs after the copy, so selectDefault overrides a selection state carried over from
		// the earlier row.
		if(selectDefault){
			page00.Setselected(true);
		}
		if(page00.imageType()!=null){
			page00.SetimageNum(fileCount);
			page00.SetimageName(GetFileName(page00.imagePath()));
			//heavy process
			if(allowReplaceFormat){
				page00.SetimageDate(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(file.lastModified()));
				page00.SetimageSize(file.length());
				page00.LoadImage(page00.imagePath());
			}
			imageTableX.add(page00);
		}
		
	}
	//────────────────────────────────────────
}
