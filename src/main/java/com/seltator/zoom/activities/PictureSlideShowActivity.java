/*
 * Shows a list of images as swipeable pages in a ViewPager, starting at the page given by the
 * IN_INDEX extra. The images come from the static viewItemImages list, which the caller fills
 * before starting this activity. Each entry is read as a ViewItemImageDO when the
 * IN_FROM_VIEW_ITEM_IMAGES extra is true, and as a plain Bitmap otherwise. A page-change listener
 * hides the "<" and ">" labels at the first and last page, and back navigation empties the static
 * list.
 */
package com.seltator.zoom.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltator.zoom.DO.ViewItemImageDO;
import com.seltator.zoom.R;
import com.seltator.zoom.commons.UnCaughtException;

import java.util.ArrayList;

public class PictureSlideShowActivity extends Activity {
    ViewPager viewPager ;
    Context context;
    ViewPagerAdapter pageAdapter ;
    /**
     * While this is null, onCreate sets no adapter and the pager stays empty.
     */
    public static ArrayList<Object> viewItemImages = null;
    private int index;
    TextView txtNext,txtPrevious;

    /**
     * Picks how instantiateItem casts each list entry.
     */
    boolean IN_FROM_VIEW_ITEM_IMAGES = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(PictureSlideShowActivity.this));
        setContentView(R.layout.screen_picture_slide_show);
        viewPager=(ViewPager)findViewById(R.id.viewPager);
        txtNext = (TextView) findViewById(R.id.txtNext);
        txtPrevious = (TextView) findViewById(R.id.txtPrevious);

        txtNext.setText(">");
        txtPrevious.setText("<");

        pageAdapter = new ViewPagerAdapter();
        index = getIntent().getIntExtra("IN_INDEX", 0);

        IN_FROM_VIEW_ITEM_IMAGES = getIntent().getBooleanExtra("IN_FROM_VIEW_ITEM_IMAGES", false);

        if (viewItemImages != null) {
            // With one image there is nowhere to move, so both arrows are hidden.
            if (viewItemImages.size() == 1) {
                txtPrevious.setVisibility(View.INVISIBLE);
                txtNext.setVisibility(View.INVISIBLE);
            }

            viewPager.setAdapter(pageAdapter);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int pos) {
                    // For a list of 5, position 0 hides "<", position 4 hides ">", and positions 1
                    // to 3 show both.
                    if(pos == 0){
                        //After reaching first Image previous arrow disappears
                        //Next arrow appears
                        txtPrevious.setVisibility(View.INVISIBLE);
                        txtNext.setVisibility(View.VISIBLE);

                    }else if(pos == viewItemImages.size() - 1){

                        //If reach last Image next arrow disappears
                        //previous arrow appears
                        txtNext.setVisibility(View.INVISIBLE);
                        txtPrevious.setVisibility(View.VISIBLE);


                    }else{
                        txtPrevious.setVisibility(View.VISIBLE);
                        txtNext.setVisibility(View.VISIBLE);

                    }
                }
            });
            // Starting on the first page leaves nothing before it, so "<" is hidden before any
            // page has been selected.
            if (index == 0) {
                txtPrevious.setVisibility(View.INVISIBLE);
            }

            viewPager.setCurrentItem(index);
        }
    }


    @Override
    public void onBackPressed() {
        // Drops the static list, so the next launch needs a freshly filled one.
        viewItemImages = null;
        super.onBackPressed();
    }

    private class ViewPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return viewItemImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // matches the two.
            return view == ((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // If a cast fails or a bitmap is missing, the catch still lets an empty ImageView be
            // added, so each position keeps one view.
            ImageView imageView = new ImageView(PictureSlideShowActivity.this);
            try {
                if (IN_FROM_VIEW_ITEM_IMAGES) {
                    imageView.setImageBitmap(((ViewItemImageDO) viewItemImages.get(position)).getItmImg());
                } else {
                    imageView.setImageBitmap(((Bitmap)viewItemImages.get(position)));
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                imageView.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView that instantiateItem added for this position.
            container.removeView((ImageView) object);
        }

    }
}
