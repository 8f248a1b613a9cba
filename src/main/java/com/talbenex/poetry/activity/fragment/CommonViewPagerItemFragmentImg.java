/*
 * Shows one image, loaded from a URL, in a single fragment page. The URL is read in
 * onActivityCreated, from saved state first and then from the arguments, which override it when
 * both are present. It is handed to NetPicLoadUtil.showPicDefault together with ivImg. That view
 * is found in onCreateView, which the fragment lifecycle runs before onActivityCreated.
 * onSaveInstanceState writes the URL back under the same key so a recreated fragment can restore
 * it.
 */
package com.talbenex.poetry.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talbenex.poetry.R;
import com.talbenex.poetry.util.NetPicLoadUtil;

public class CommonViewPagerItemFragmentImg extends Fragment {

    public static final String BUNDLE_KEY_IMG_URL = "BUNDLE_KEY_IMG_URL";

    private View layoutContentView;
    private ImageView ivImg;

    private String imgUrl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutContentView = inflater.inflate(R.layout.common_viewpager_item_fragment_img_layout, container, false);
        ivImg = (ImageView) layoutContentView.findViewById(R.id.ivImg);
        return layoutContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            imgUrl = savedInstanceState.getString(BUNDLE_KEY_IMG_URL);
        }
        // The arguments are read after the saved state, so they take precedence. If neither bundle
        // holds the key, imgUrl stays null and null is passed to the loader.
        if (getArguments() != null) {
            imgUrl = getArguments().getString(BUNDLE_KEY_IMG_URL);
        }

        NetPicLoadUtil.showPicDefault(this, ivImg, imgUrl);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(BUNDLE_KEY_IMG_URL, imgUrl);
    }
}
