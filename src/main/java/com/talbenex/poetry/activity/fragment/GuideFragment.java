/*
 * Shows one guide page as a full-screen image, chosen by a position stored in the fragment's
 * arguments.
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

/**
 * One page of the guide: the full-screen image iconArray[position].
 */
public class GuideFragment extends Fragment {

    private static final String BUNDLE_KEY_GUIDE_POSITION = "BUNDLE_KEY_GUIDE_POSITION";

    /**
     * 引导页图片, 一页一张 (与GuidViewPagerAdapter.pics相同)
     */
    public static int[] iconArray = new int[]{
            R.drawable.bcg,
            R.drawable.bt_fenxiang,
            R.drawable.bt_jixuyouxi
    };

    /**
     * Kept in the arguments, so the page shows the same image after the fragment is recreated.
     */
    public void setGuidePosition(int position) {
        // A new bundle replaces any earlier arguments, and the platform rejects setArguments once
        // the fragment's state has been saved.
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_GUIDE_POSITION, position);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments or a missing key both give position 0, the first image.
        int position = getArguments() == null ? 0 : getArguments().getInt(BUNDLE_KEY_GUIDE_POSITION);
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The position must be 0 to 2, the indexes of iconArray, or this throws
        // ArrayIndexOutOfBoundsException; FIT_XY stretches the image to fill the view and ignores
        // its aspect ratio.
        imageView.setImageResource(iconArray[position]);
        return imageView;
    }
}
