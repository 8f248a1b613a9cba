// Stand-in for the PhotoPicker library (not served by any registry): a grid of the device's pictures
// (MediaStore), newest first; a tap returns that picture's path as RESULT_OK with the ArrayList<String>
// extra "picker_result". One picture per pick, which is what its caller asks (select_mode 0,
// max_num 1); it offers no camera entry.
package com.lling.photopicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickerActivity extends Activity {

	private static final String KEY_RESULT = "picker_result";
	private static final int COLUMNS = 3;
	private static final int REQUEST_READ_STORAGE = 1;

	private final ArrayList<String> paths = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int cellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
		GridView grid = new GridView(this);
		grid.setNumColumns(COLUMNS);
		adapter = new ArrayAdapter<String>(this, 0, paths) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = (ImageView) convertView;
				if (image == null) {
					image = new ImageView(PhotoPickerActivity.this);
					image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				Glide.with(PhotoPickerActivity.this).load(new File(getItem(position))).centerCrop().into(image);
				return image;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList<String> result = new ArrayList<String>();
				result.add(paths.get(position));
				setResult(RESULT_OK, new Intent().putStringArrayListExtra(KEY_RESULT, result));
				finish();
			}
		});
		setContentView(grid);
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			loadImages();
		} else {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_READ_STORAGE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_READ_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadImages();
		}
	}

	/**
	 * Every image goes into one flat list, whereas the library's picker groups pictures by folder
	 * and lets the user switch between folders.
	 */
	private void loadImages() {
		paths.clear();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).exists()) {
					paths.add(path);
				}
			}
			cursor.close();
		}
		adapter.notifyDataSetChanged();
	}
}
