package PeldaVel;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Slider;
import javafx.scene.control.Spinner;
import javafx.scene.control.Tab;
import javafx.scene.control.Toggle;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

/**
 * Controller for the image split page. It keeps each margin spinner and slider pair in sync,
 * switches their units when the split direction changes, and redraws the canvas preview after each
 * change.
 */
public class pageController00 extends AnchorPane implements Initializable, ILoadFxml
{
	
	@FXML Canvas canvas;
		
	@FXML RadioButton SPLIT_DIREC_TYPE0;
	@FXML RadioButton SPLIT_DIREC_TYPE1;
	@FXML RadioButton SPLIT_DIREC_TYPE2;
	@FXML RadioButton SPLIT_DIREC_TYPE3;
	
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

	@FXML Spinner<Double> IMAGE_SLANT_CORRECT;
	@FXML Slider IMAGE_SLANT_CORRECT_SLIDER;

	
	private static parameter g_param =null;
	private static Stage g_myStage = null;

	/**
	 * The saved scroll position starts at 0.5 on both axes, the middle of the scroll range. The
	 * float literal widens to exactly 0.5.
	 */
	private static double g_scrollCanvas_hvalue =0.5f;
	private static double g_scrollCanvas_vvalue =0.5f;

	/**
	 * Re-entrancy guard shared by every handler. Setting a control's value fires its listeners
	 * again, so each handler does its write and redraw only while this is false. That stops the
	 * slider and spinner handlers from echoing each other without end. Because it is static, all
	 * instances of this controller share it.
	 */
	private static boolean g_ModifyingParams =false;

	
	//**********************************************************************************
	//**********************************************************************************
	//**********************************************************************************
	private void onSlantCorrectSliderChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		double old_val_d =old_val.doubleValue();
		double new_val_d =new_val.doubleValue();
		
		// The slider's own value is written back under the guard, so the listener call this write
		// causes does nothing.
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

	private void onSlantCorrectSpinnerChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		double old_val_d =old_val.doubleValue();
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
	private void onSplitDirectionChanged(ObservableValue ol, Toggle old_val, Toggle new_val)
	{
		String old_val_string =(String)old_val.getUserData();
		String new_val_string =(String)new_val.getUserData();
		
		boolean is_vertical =false;
		// By the time this listener runs, the toggle group has already selected the new button.
		// TYPE0 or TYPE1 therefore means the new split line is vertical.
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
	private void onMarginOffsetSliderChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		double old_val_d =old_val.doubleValue();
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
	private void onMarginOffsetSpinnerChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		double old_val_d =old_val.doubleValue();
		double new_val_d =new_val.doubleValue();

		// In pixel mode the value is rounded, for example 12.5 to 13.0. The rounded value goes to
		// the slider before the guard is taken, so any listener on that slider runs with the flag
		// still clear.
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
				// This runs even when the value was not rounded. Under the guard, the write fires
				// the spinner listener again, but that nested call does not write or redraw.
				IMAGE_MARGIN_COFFSET.getValueFactory().setValue(new_val_d);	//再スピン値更新
				DrawPreview(canvas);
			}
			g_ModifyingParams =false;
		}
	}

	
	//**********************************************************************************
	private void onMarginCenterSliderChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		double old_val_d =old_val.doubleValue();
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
	private void onMarginCenterSpinnerChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		double old_val_d =old_val.doubleValue();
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
	private void onMarginBottomSliderChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		double old_val_d =old_val.doubleValue();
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
	private void onMarginBottomSpinnerChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		double old_val_d =old_val.doubleValue();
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
	private void onMarginTopSliderChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		double old_val_d =old_val.doubleValue();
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
	private void onMarginTopSpinnerChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		double old_val_d =old_val.doubleValue();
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
	private void onMarginRightSliderChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		double old_val_d =old_val.doubleValue();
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
	private void onMarginRightSpinnerChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		double old_val_d =old_val.doubleValue();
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
	private void onMarginLeftSliderChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		double old_val_d =old_val.doubleValue();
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
	private void onMarginLeftSpinnerChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		double old_val_d =old_val.doubleValue();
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
		// The eight preview request handlers do the same thing: redraw the preview on the current
		// canvas.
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
		// All four direction buttons are turned off together with the center and offset controls,
		// because the split is no longer a straight line.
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
		// This undoes exactly the set of controls that disableCenterAndOffsetControls turns off.
		// Keep the two lists matched.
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
		double old_val_d =old_val.doubleValue();
		double new_val_d =new_val.doubleValue();
		
		// Scroll changes made while parameters are being modified are not recorded. Only scrolling
		// done outside that window updates the saved viewport.
		if(g_ModifyingParams ==false)
		{
			g_scrollCanvas_vvalue =new_val_d;	//新ビューポートを記録
		}
	}


	//**********************************************************************************
	private static void onScrollHorizontalChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		double old_val_d =old_val.doubleValue();
		double new_val_d =new_val.doubleValue();

		if(g_ModifyingParams ==false)
		{
			g_scrollCanvas_hvalue =new_val_d;	//新ビューポートを記録
		}
	}
	

	//**********************************************************************************
	private void onCanvasSizeChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		double old_val_d =old_val.doubleValue();
		double new_val_d =new_val.doubleValue();
		
		// Only the new size is passed on. The old size is not used.
		SetCanvasSize(new_val_d);
	}	


	//**********************************************************************************
	private void onTabChanged(ObservableValue ov, Tab old_val, Tab new_val)
	{
		String old_val_name =old_val.getText();
		String new_val_name =new_val.getText();

		//パラメータ値を確定する
		checkParameter(false,false);
		
		//画像分割設定の場合のみプレビュー再描画する
		if(new_val_name.equals("画像分割設定"))
			DrawPreview(canvas);
	}


	//**********************************************************************************
	private void onLayoutChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		// Any layout size change repositions the screen items. It does not redraw the preview.
		adjustScreenItems();
	}
	

	//**********************************************************************************
	private static void onStagePositionChanged(ObservableValue ov, Number old_val, Number new_val)
	{
		// This is static and reads the static stage and parameter fields. Both must be set before
		// the stage's position listeners are attached.
		g_param.SetAPP_POS_X(g_myStage.getX());
		g_param.SetAPP_POS_Y(g_myStage.getY());
	}
}
