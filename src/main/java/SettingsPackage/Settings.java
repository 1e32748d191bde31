/*
 * Settings is a scrolling panel that holds a vertical list of SettingsElement rows. One of the
 * three setup overloads must run first. Setup fills items from the holder, gives each row its
 * position and a link back to this panel, loads the current values from CalculatorSettings, and
 * attaches the activity as listener and a shared font. The lookup, enable/disable, reset and
 * scroll helpers all walk items, so calling any of them before setup fails on a null array.
 * touchLocked lets a caller freeze scrolling, for example while a row is being dragged.
 */
package SettingsPackage;

import ZendaTix.CalculatorSettings;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import zaltara.basicscientificcalculator.CalculatorActivity;
import zaltara.basicscientificcalculator.EquationEditActivity;
import zaltara.basicscientificcalculator.GraphActivity;
import zaltara.basicscientificcalculator.R;

//This class represents the settings panel


public class Settings extends ScrollView{
	
	/**
	 * Filled only by setup. Each element's position here equals the index passed to setIndex.
	 */
	SettingsElement[] items;			//the settings elements (all children of the holder except the last)
	LinearLayout itemsHolder;
	public TitleView titleView;			//the element that gives the title of the panel
	boolean touchLocked = false;		//if the scrolling is locked

	//constructor
	public Settings(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	//scrolls to show an item if it is hidden
	public void scrollToItem(int index){
		// An item's bottom in scroll coordinates is its y inside the holder plus the title height
		// plus its own height. For example, with y=500, height=100, title=80, view height=600 and
		// scrollY=0, the bottom is 680, which is past 600, so the panel scrolls to 80 and the
		// item's bottom meets the viewport's bottom. Items above the visible area are left where
		// they are.
		if(items[index].getY()+titleView.viewHeight+items[index].getHeight()>getHeight()+getScrollY()){
			scrollTo(0, (int)items[index].getY()+items[index].getHeight()+(int)titleView.viewHeight-getHeight());
		}
		
	}
	
	//find an item based on it's ID
	public SettingsElement findItemById(int id){
		// This is a linear search that returns the first match, or null if nothing matches.
		// Callers dereference the result directly, so every id they look up must exist in the
		// inflated layout.
		for(SettingsElement s:items)
			if(s.getId()==id)
				return s;
		return null;
	}
	
	//disables the color settings
	public void disableColorSettings(){
		// Elements whose getType() is 3 are treated as the color settings here and in the other
		// enable, disable and reset methods.
		findItemById(R.id.resetColors).setEnabled(false);
		for (SettingsElement s:items){
			if(s.getType()==3)
				s.setEnabled(false);
		}
	}
	
	//enables the color settings
	public void enableColorSettings(){
		findItemById(R.id.resetColors).setEnabled(true);
		for (SettingsElement s:items){
			if(s.getType()==3)
				s.setEnabled(true);
		}
	}
	
	//reset the colors
	public void resetColorSettings(){
		for (SettingsElement s:items){
			if(s.getType()==3)
				s.refresh();
		}
		// After the color rows refresh, the panel jumps back to the top.
		scrollTo(0, 0);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While the panel is locked, the ScrollView neither takes gestures from its children nor
		// scrolls itself. The child rows still get their touches.
		if(touchLocked)
			return false;
		else
			return super.onInterceptTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(touchLocked)
			return false;
		else
			return super.onTouchEvent(event);
	}
	
	//setup the panel for the Calculator activity
	//this program has settings panels for a calculator, an equation editor and a graph viewer
	public void setup(CalculatorActivity activity){
		final CalculatorSettings settings = CalculatorSettings.getInstance();
		itemsHolder = findViewById(R.id.elementsHolder);
		titleView = findViewById(R.id.settingsTitle);
		// Only the first childCount-1 children are cast to SettingsElement, so the last child can
		// be any kind of view.
		items = new SettingsElement[itemsHolder.getChildCount()-1];
		for(int i=0;i<items.length;i++){
			items[i] = (SettingsElement)itemsHolder.getChildAt(i);
			// SettingsButton reports this index to its listener, and scrollToItem uses the same
			// index.
			items[i].setIndex(i);
			items[i].setSettings(this);
		}
		
		// The second argument is the upper bound of each slider, for example 0 to 20 for volume.
		findItemById(R.id.volume).setValueAndMax(CalculatorSettings.volume,20);
		findItemById(R.id.hapticFeedback).setValueAndMax((int)CalculatorSettings.vibLength, 20);
		findItemById(R.id.dps).setValueAndMax(settings.precision, 15);
		findItemById(R.id.scrTeHeight).setValueAndMax(settings.screenTextSize, 20);
		findItemById(R.id.hideStatusBar).setIsOn(settings.hideStatusBar);
		findItemById(R.id.hideNavigationBar).setIsOn(settings.hideNavigationBar);
		findItemById(R.id.thouSep).setIsOn(settings.isSeparator);
		findItemById(R.id.keepPhoneOn).setIsOn(settings.keepScreenOn);
		findItemById(R.id.screenSizeLock).setIsOn(settings.screenLockOn);
		findItemById(R.id.autoBrack).setIsOn(CalculatorSettings.autoBracket);
		findItemById(R.id.fadeCalculation).setIsOn(settings.fadeCalculation);
		// The separator-type row is shown only while thousand separators are on. GONE also removes
		// it from the layout height.
		if(settings.isSeparator)
			findItemById(R.id.thouSepType).setVisibility(View.VISIBLE);
		else
			findItemById(R.id.thouSepType).setVisibility(View.GONE);
		// The stored opacity runs from 0 to 255 and becomes a fraction here, so 255 gives 1.0 and
		// 128 gives about 0.50.
		findItemById(R.id.opacity).setPosition((float)activity.colorTheme.answerOpacity/(float)255);
		Typeface font = Typeface.createFromAsset(activity.getAssets(), "Roboto-Regular.ttf");
		for(SettingsElement e:items){
			e.setListener(activity);
			e.setFont(font);
		}
		findItemById(R.id.button_colors_on).setIsOn(activity.colorPanelOpen);		
		
		// When CalculatorSettings.customNumber is 0, the color-theme controls start disabled,
		// including button_colors_on and opacity.
		if(CalculatorSettings.customNumber==0){
			disableAllSettings();
		}
		
	}
	
	//set if you want scrolling to be disabled or not
	public void setTouchLocked(Boolean b){
		touchLocked = b;
	}
	
	//enable all settings
	public void enableAllSettings(){
		// Besides the rows that enableColorSettings covers, this also covers button_colors_on and
		// opacity, so both ids must be present in the panel's layout.
		findItemById(R.id.button_colors_on).setEnabled(true);
		findItemById(R.id.opacity).setEnabled(true);
		findItemById(R.id.resetColors).setEnabled(true);
		for (SettingsElement s:items){
			if(s.getType()==3)
				s.setEnabled(true);
		}
	}
	
	//disable all the settings (related to a custom color theme)
	public void disableAllSettings(){
		findItemById(R.id.button_colors_on).setEnabled(false);
		findItemById(R.id.opacity).setEnabled(false);
		findItemById(R.id.resetColors).setEnabled(false);
		for (SettingsElement s:items){
			if(s.getType()==3)
				s.setEnabled(false);
		}
	}
	
	//setup the panel for the EquationEdit activity
	public void setup(EquationEditActivity activity){
		// The equation-editor panel binds fewer rows and never disables any color settings.
		final CalculatorSettings settings = CalculatorSettings.getInstance();
		itemsHolder = findViewById(R.id.elementsHolder);
		titleView = findViewById(R.id.settingsTitle);
		items = new SettingsElement[itemsHolder.getChildCount()-1];
		for(int i=0;i<items.length;i++){
			items[i] = (SettingsElement)itemsHolder.getChildAt(i);
			items[i].setIndex(i);
			items[i].setSettings(this);
		}
		
		findItemById(R.id.volume).setValueAndMax(CalculatorSettings.volume,20);
		findItemById(R.id.hapticFeedback).setValueAndMax((int)CalculatorSettings.vibLength, 20);
		findItemById(R.id.scrTeHeight).setValueAndMax(settings.screenTextSize, 20);
		findItemById(R.id.thouSep).setIsOn(settings.isSeparator);
		findItemById(R.id.keepPhoneOn).setIsOn(settings.keepScreenOn);
		findItemById(R.id.autoBrack).setIsOn(CalculatorSettings.autoBracket);
		if(settings.isSeparator)
			findItemById(R.id.thouSepType).setVisibility(View.VISIBLE);
		else
			findItemById(R.id.thouSepType).setVisibility(View.GONE);
		Typeface font = Typeface.createFromAsset(activity.getAssets(), "Roboto-Regular.ttf");
		for(SettingsElement e:items){
			e.setListener(activity);
			e.setFont(font);
		}	
	}
	
	//setup the panel for the Graph activity
	public void setup(GraphActivity activity){
		final CalculatorSettings settings = CalculatorSettings.getInstance();
		itemsHolder = findViewById(R.id.elementsHolder);
		titleView = findViewById(R.id.settingsTitle);
		items = new SettingsElement[itemsHolder.getChildCount()-1];
		for(int i=0;i<items.length;i++){
			items[i] = (SettingsElement)itemsHolder.getChildAt(i);
			items[i].setIndex(i);
			items[i].setSettings(this);
		}
		
		findItemById(R.id.volume).setValueAndMax(CalculatorSettings.volume,20);
		findItemById(R.id.hapticFeedback).setValueAndMax((int)CalculatorSettings.vibLength, 20);
		findItemById(R.id.hideStatusBar).setIsOn(settings.hideStatusBar);
		findItemById(R.id.hideNavigationBar).setIsOn(settings.hideNavigationBar);
		findItemById(R.id.thouSep).setIsOn(settings.isSeparator);
		findItemById(R.id.keepPhoneOn).setIsOn(settings.keepScreenOn);
		// The axesReset row mirrors the showActionButton flag.
		findItemById(R.id.axesReset).setIsOn(settings.showActionButton);
		findItemById(R.id.areaSelectButtonShow).setIsOn(settings.showAreaSelect);
		if(settings.isSeparator)
			findItemById(R.id.thouSepType).setVisibility(View.VISIBLE);
		else
			findItemById(R.id.thouSepType).setVisibility(View.GONE);
		// Line width uses a smaller range, from 0 to 10.
		findItemById(R.id.lineWidth).setValueAndMax(settings.lineWidth, 10);
		Typeface font = Typeface.createFromAsset(activity.getAssets(), "Roboto-Regular.ttf");
		for(SettingsElement e:items){
			e.setListener(activity);
			e.setFont(font);
		}
		// The graph panel disables only resetColors and the type-3 rows, not button_colors_on or
		// opacity.
		if(CalculatorSettings.customNumber==0)
			disableColorSettings();
	}
	
}
