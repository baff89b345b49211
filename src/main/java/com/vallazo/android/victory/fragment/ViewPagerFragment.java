/*
 * Shows the recommended gallery from the shared application object as an auto-advancing image
 * slider, with a page indicator and a caption naming the current video. loadData fills data and
 * the adapter once, and runnable builds a Runnable that advances one page every six seconds and
 * reposts itself on the handler. Dragging the pager stops the loop, and lifting the finger
 * rebuilds it with a ten second first delay. onPause removes the pending post, and onResume
 * reposts it, or retries loading while no data is present.
 */
package com.vallazo.android.victory.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallazo.android.victory.R;
import com.vallazo.android.victory.adapter.ImageSlideAdapter;
import com.vallazo.android.victory.app.KatapyChannelApplication;
import com.vallazo.android.victory.item.VideoCategoryItem;
import com.vallazo.android.victory.item.VideoItem;
import com.vallazo.android.victory.util.CirclePageIndicator;
import com.vallazo.android.victory.util.PageIndicator;

import java.util.ArrayList;
import java.util.Arrays;

public class ViewPagerFragment extends Fragment {

    public static final String TAG = "ViewPagerFragment";

    public static final String ARG_ITEM_ID = "fragment_view_pager";

    /**
     * Delay in milliseconds between automatic page advances.
     */
    private static final long ANIM_VIEWPAGER_DELAY = 6000;
    /**
     * Longer first delay after the user lifts a finger, so a page they swiped to stays visible
     * before sliding resumes.
     */
    private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 10000;

    private VideoCategoryItem gallery = null;
    private ArrayList<VideoItem> data = null;

    FragmentActivity activity;
    AlertDialog alertDialog;
    String message;
    /**
     * The slide runnable reads this on each run; when it is true the runnable neither advances nor
     * reposts, which ends the loop.
     */
    boolean stopSliding = false;
    private Runnable animateViewPager;
    private Handler handler;


    private ViewPager mViewPager;
    PageIndicator mIndicator;
    TextView imgNameTxt;


    public ViewPagerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");

        super.onCreate(savedInstanceState);
        activity = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");

        View view = inflater.inflate(R.layout.fragment_viewpager, container, false);

        findViewById(view);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        double relHeight = size.y * 0.6;

        // Grow the pager to 60% of the screen height, keeping a 16:9 ratio within the screen width
        if (relHeight > params.height) {
            // Example on a 1080 x 1920 screen: relHeight 1152 gives relWidth 2048, which is wider
            // than 1080, so the else branch sets the height to 1080 * 9 / 16 = 607.
            double relWidth = (16 * relHeight) / 9;
            if (relWidth < size.x) {
                params.height = (int) relHeight;
            } else {
                params.height = ((size.x) * 9) / 16;
            }
        }

        mViewPager.setLayoutParams(params);
        mIndicator.setOnPageChangeListener(new PageChangeListener());
        mViewPager.setOnPageChangeListener(new PageChangeListener());

        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // Keeps scrolling parents from taking horizontal swipes meant for the pager.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // The first move of a drag cancels the pending advance, and the flag keeps
                        // later move events from repeating the removal.
                        if (handler != null && !stopSliding) {
                            stopSliding = true;
                            handler.removeCallbacks(animateViewPager);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        // Sliding restarts only when slides exist; runnable creates a fresh
                        // handler and runnable before the delayed post.
                        if (data != null && data.size() != 0) {
                            stopSliding = false;
                            runnable(data.size());
                            handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY_USER_VIEW);
                        }
                }
                // Returning false leaves the event unconsumed, so the ViewPager still performs the
                // swipe itself.
                return false;
            }
        });
        return view;
    }

    private void findViewById(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        imgNameTxt = (TextView) view.findViewById(R.id.img_name);

    }

    /**
     * Each call removes the previous runnable's post from the old handler and then replaces both,
     * so only one slide loop is scheduled at a time. The caller must post animateViewPager itself;
     * size is captured for the wrap-around test.
     */
    public void runnable(final int size) {
        Log.i(TAG, "runnable stopSliding= " + stopSliding);

        if (handler != null) {
            handler.removeCallbacks(animateViewPager);
        }
        handler = new Handler();
        animateViewPager = new Runnable() {
            public void run() {
                if (!stopSliding) {
                    // On the last page the pager wraps to the first: with 5 items, index 4 goes to
                    // 0. Otherwise it moves forward one page with a smooth scroll.
                    if (mViewPager.getCurrentItem() == size - 1) {
                        mViewPager.setCurrentItem(0);
                    } else {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                    }
                    handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                }
            }
        };
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");

        // Without data there is nothing to post yet, and loadData posts the first advance itself.
        // Otherwise the handler from an earlier runnable call is reused to resume the sliding that
        // onPause stopped.
        if (data == null || data.size() == 0) {
            loadData();
        } else {
            handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
        }
        super.onResume();

    }

    public void loadData() {
        if (data == null || data.size() == 0) {
            Log.i(TAG, "loadData");
            // Throws IllegalStateException if the application has not been created; a null gallery
            // leaves data null, so the next onResume tries again.
            VideoCategoryItem gallery = KatapyChannelApplication.getInstance().getRecommendedGallery();
            if (gallery != null) {
                data = new ArrayList<>(Arrays.asList(gallery.getVideoItems()));
                Log.i(TAG, "loadData size = " + data.size());

                if (data != null && data.size() != 0) {
                    mViewPager.setAdapter(new ImageSlideAdapter(activity, gallery));
                    mIndicator.setViewPager(mViewPager);

                    // The caption names the page the pager currently shows, with HTML markup
                    // reduced to plain text.
                    String name = "" + data.get(mViewPager.getCurrentItem()).getNm();
                    imgNameTxt.setText(Html.fromHtml(name).toString());

                    runnable(data.size());
                    handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);

                } else {
                    imgNameTxt.setText("No Videos");
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Stops automatic sliding while the fragment is not in the foreground.
        if (handler != null) handler.removeCallbacks(animateViewPager);
        super.onPause();

    }

    /**
     * Shows a modal, non-cancelable dialog with a single OK button; when finish is true, OK also
     * closes the host activity.
     */
    public void showAlertDialog(String message, final boolean finish) {

        alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (finish) activity.finish();
            }
        });

        alertDialog.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {
            // The caption changes only when scrolling settles, so it updates once per page turn
            // rather than on every scroll frame.
            if (i == ViewPager.SCROLL_STATE_IDLE && data != null) {
                String name = "" + data.get(mViewPager.getCurrentItem()).getNm();
                imgNameTxt.setText(Html.fromHtml(name).toString());
            }
        }
    }

}
