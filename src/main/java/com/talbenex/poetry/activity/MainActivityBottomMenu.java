/*
 * Bottom menu that returns a choice to the activity that opened it. Tapping the save-image icon
 * sets RESULT_OK with a save-picture option and whether the poetry checkbox is ticked, then
 * closes. Tapping the root outside the menu closes without setting a result. The text button
 * toggles the checkbox, and the menu container swallows touches so taps on it never reach the
 * root.
 */
package com.talbenex.poetry.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.talbenex.poetry.R;
import com.talbenex.poetry.util.UniversalImageLoaderUtil;

public class MainActivityBottomMenu extends Activity {
	Activity activity;
	private View ViewRoot;
	private View gl_menu_continer;
	
	private ImageView iv_main_save_img_function;
	private CheckBox cb_main_save_img_save_poetry_cb;
	private Button tv_main_save_img_save_poetry;
	
	private ViewOnClickListener viewOnClickListener;

	private UniversalImageLoaderUtil universalImageLoaderUtil;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main_activity_bottom_menu);
		
		activity = this;
		
		universalImageLoaderUtil = UniversalImageLoaderUtil.getInstance(activity);
				
		ViewRoot = findViewById(R.id.root);
		gl_menu_continer = findViewById(R.id.gl_menu_continer);
		iv_main_save_img_function = (ImageView)findViewById(R.id.iv_main_save_img_function);
		cb_main_save_img_save_poetry_cb = (CheckBox)findViewById(R.id.cb_main_save_img_save_poetry_cb);
		tv_main_save_img_save_poetry = (Button)findViewById(R.id.tv_main_save_img_save_poetry);
		
		
		viewOnClickListener = new ViewOnClickListener();
		ViewRoot.setOnClickListener(viewOnClickListener);
		// The checkbox has no case in onClick, so a tap on it only toggles its own checked state.
		cb_main_save_img_save_poetry_cb.setOnClickListener(viewOnClickListener);
		iv_main_save_img_function.setOnClickListener(viewOnClickListener);
		tv_main_save_img_save_poetry.setOnClickListener(viewOnClickListener);

		// 拦截菜单区域的触摸事件，避免点击穿透到根布局
		gl_menu_continer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch that reaches the container itself, so
				// tapping its empty area never closes the menu through the root. Child views with
				// their own click listeners still get their clicks.
				return true;
			}
		});
	}

	private class ViewOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.root:	
					// No result is set on this path, so the caller receives RESULT_CANCELED and no
					// option.
					finish();
					break;
					
				case R.id.iv_main_save_img_function:
					Intent intent = new Intent();
					intent.putExtra(IntentKey.menuOption, IntentValue.menuOption_savePicture);
					intent.putExtra(IntentKey.menuOption_savePicture_isSavePoetry, cb_main_save_img_save_poetry_cb.isChecked());
					setResult(RESULT_OK,intent);	
					finish();
					break;
				case R.id.tv_main_save_img_save_poetry:
					cb_main_save_img_save_poetry_cb.setChecked(!cb_main_save_img_save_poetry_cb.isChecked());
					break;
			}
		}
	}
	
	/**
	 * Keys under which the caller reads the returned extras. They are package-private, so only
	 * classes in this package can refer to them.
	 */
	public static class IntentKey {
		static String menuOption = "menuOption";
		static String menuOption_savePicture_isSavePoetry = "menuOption_isSavePoetry";
	}
	
	public static class IntentValue {
		static String menuOption_savePicture = "menuOption_savePicture";
	
	}
}
