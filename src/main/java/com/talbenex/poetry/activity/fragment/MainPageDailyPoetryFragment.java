/*
 * Displays one daily poetry page: a background picture, the date, the poem and a description panel
 * that fades in and out through gestures. The poetry data comes from the arguments, or from saved
 * state, in onCreateView. onActivityCreated then binds the views, attaches two gesture detectors
 * and fills the texts. On the gesture layer, an upward fling fades the description in and a
 * downward fling fades it out. A downward fling on the description's ScrollView while it is at its
 * top also fades it out. A long press sends a local broadcast and hides the description.
 * startAnimator is the only place the panel's alpha and visibility change.
 */
package com.talbenex.poetry.activity.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talbenex.poetry.R;
import com.talbenex.poetry.model.PoetryAndImgResponseModel;
import com.talbenex.poetry.util.NetPicLoadUtil;

public class MainPageDailyPoetryFragment extends Fragment{

    /* BUNDLE KEY */
    public static final String BUNDLE_KEY_POETRY_OBJ_DATA = "BUNDLE_KEY_POETRY_OBJ_DATA";
    public static final String BUNDLE_KEY_ON_LONG_CLICK_LISTENER = "BUNDLE_KEY_ON_LONG_CLICK_LISTENER";

    /* VIEW INSTANCE */
    private View layoutContentView;


    private ScrollView svPoetryDescription;

    private View layout_poetry_area;
    private ImageView iv_daily_poetry_bg;
    private TextView tv_date;
    private TextView tv_poetry;
    private ImageView iv_show_poetry_description;

    private View layout_poetry_description;
    private TextView tv_poetry_description;

    /* DATA INSTANCE */
    private PoetryAndImgResponseModel.PoetryContent poetryContent;

    private View layout_gesture;

    /**
     * Static, so it is shared by every instance for the life of the process: only the first page
     * at position 0 that gets bound shows the hint icon, and later ones, including recreated
     * fragments, hide it.
     */
    private static boolean poetryDescriptionIconNeedShow = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutContentView = inflater.inflate(R.layout.fragment_main_page_daily_poetry, container, false);

        //first init!
        Bundle bundleTemp = getArguments();
        // Arguments win over saved state here; the saved bundle is only consulted when the
        // arguments lack the key. If neither supplies it, poetryContent stays null and the views
        // keep their layout defaults.
        if (bundleTemp != null && bundleTemp.containsKey(BUNDLE_KEY_POETRY_OBJ_DATA)) {
            poetryContent = bundleTemp.getParcelable(BUNDLE_KEY_POETRY_OBJ_DATA);
        } else if (savedInstanceState != null) {
            poetryContent = savedInstanceState.getParcelable(BUNDLE_KEY_POETRY_OBJ_DATA);
        }

        return layoutContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //control the ScrollView && PoetryDescription's ShowAnim
        GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = false;
                // A positive velocityY is a downward fling. The panel is hidden only when the
                // ScrollView cannot scroll further up (scrollY 0); otherwise the fling reports
                // true.
                if(velocityY > 0
                        && MainPageDailyPoetryFragment.this.svPoetryDescription.getScrollY() == 0){//下滑且ScrollView已在顶部时，触发隐藏mask
                    startAnimator(false);
                }else{
                    result = true;
                }
                return result;
            }
        });

        // Assigned after the detector was built. This works because the detector reads the field
        // only inside onFling, which runs on a later touch, once the field is set.
        svPoetryDescription = (ScrollView) layoutContentView.findViewById(R.id.svPoetryDescription);
        svPoetryDescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        iv_daily_poetry_bg = (ImageView) layoutContentView.findViewById(R.id.iv_daily_poetry_bg);
        layout_poetry_description = layoutContentView.findViewById(R.id.layout_poetry_description);
        tv_poetry_description = (TextView) layoutContentView.findViewById(R.id.tv_poetry_description);
        layout_gesture = layoutContentView.findViewById(R.id.layout_gesture);
        iv_show_poetry_description = (ImageView) layoutContentView.findViewById(R.id.iv_show_poetry_description);

        // A separate listener for the full-page gesture layer, handling long press and vertical
        // flings.
        final GestureDetector poetryGestureDetector = new GestureDetector(getContext(), new PoetryGestureDetectorListener());
        layout_gesture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return poetryGestureDetector.onTouchEvent(event);
            }
        });

        layout_poetry_area = layoutContentView.findViewById(R.id.layout_poetry_area);
        tv_date = (TextView) layoutContentView.findViewById(R.id.tv_date);
        tv_poetry = (TextView) layoutContentView.findViewById(R.id.tv_poetry);

        if(poetryContent != null){
            NetPicLoadUtil.showDailyPic(this, iv_daily_poetry_bg, poetryContent.getUrl());
            tv_date.setText(poetryContent.getDate());
            tv_poetry.setText(poetryContent.getPoetry());
            tv_poetry_description.setText(poetryContent.getMessage());

            // Example: the first fragment bound at position 0 shows the icon and clears the static
            // flag, so a second fragment at position 0 bound later gets GONE.
            if(poetryContent.position == 0 && poetryDescriptionIconNeedShow){
                iv_show_poetry_description.setVisibility(View.VISIBLE);
                poetryDescriptionIconNeedShow = false;
            }else{
                iv_show_poetry_description.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreateView restore the data on recreation when the arguments lack the key.
        outState.putParcelable(BUNDLE_KEY_POETRY_OBJ_DATA, poetryContent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * layout_poetry_area is assigned in onActivityCreated, so this and showPoetry must not be
     * called before that has run.
     */
    public void hidePoetry(){
        layout_poetry_area.setVisibility(View.GONE);
    }

    public void showPoetry(){
        layout_poetry_area.setVisibility(View.VISIBLE);
    }

    /**
     * Fades layout_poetry_description over 1000 ms with a linear curve, always starting from a
     * fixed alpha (0 to 1 to show, 1 to 0 to hide) rather than from the current alpha. When
     * showing, the panel is made VISIBLE at the start so the fade can be seen. When hiding, it is
     * set GONE at the end, or on cancel, so it does not stay in the layout at alpha 0.
     */
    private void startAnimator(boolean isShow){
        ObjectAnimator animatorY = null;
        if(isShow){
            animatorY = ObjectAnimator.ofFloat(layout_poetry_description, "alpha", 0.f, 1.0f);
            animatorY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    MainPageDailyPoetryFragment.this.layout_poetry_description.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                }
                @Override
                public void onAnimationCancel(Animator animation) {
                }
                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }else{
            animatorY = ObjectAnimator.ofFloat(layout_poetry_description, "alpha", 1.f, 0.0f);
            animatorY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    MainPageDailyPoetryFragment.this.layout_poetry_description.setVisibility(View.GONE);
                }
                @Override
                public void onAnimationCancel(Animator animation) {
                    MainPageDailyPoetryFragment.this.layout_poetry_description.setVisibility(View.GONE);
                }
                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        animatorY.setDuration(1_000);
        animatorY.setInterpolator(new LinearInterpolator());
        animatorY.start();
    }

    /**
     * Gesture listener for layout_gesture. onDown returns true so that the detector can go on to
     * report long presses and flings for the same touch sequence.
     */
    private class PoetryGestureDetectorListener implements GestureDetector.OnGestureListener{

        public PoetryGestureDetectorListener(){
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        /**
         * Sends a local broadcast with the action string below to whatever receiver listens for
         * it. It then fades the description out, even if it is already GONE, in which case the end
         * callback only sets GONE again, and it hides the hint icon.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            //long press
            Intent intent = new Intent("com.talbenex.poetry.activity.MainActivity.OnShowBottomMenu");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

            //隐藏DailyMask
            startAnimator(false);
            if(iv_show_poetry_description.getVisibility() == View.VISIBLE){
                iv_show_poetry_description.setVisibility(View.GONE);
            }

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only flings that are mostly vertical count. Example: velocityX 200 and velocityY
            // -900 is an upward fling, so a GONE panel fades in. velocityY 900 hides a panel that
            // is not GONE. The method returns true in every case.
            if (Math.abs(velocityY) > Math.abs(velocityX)) {
                if (velocityY > 0) {//下滑
                    if(View.GONE != MainPageDailyPoetryFragment.this.layout_poetry_description.getVisibility()){
                        startAnimator(false);
                    }
                } else {//上滑
                    if(View.GONE == MainPageDailyPoetryFragment.this.layout_poetry_description.getVisibility()){
                        startAnimator(true);
                    }
                }
            }
            return true;
        }
    }

}
