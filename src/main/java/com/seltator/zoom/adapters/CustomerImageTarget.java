/*
 * Glide target that turns a loaded bitmap into a circular drawable for a customer row's shop
 * image. Glide passes the decoded bitmap to setResource, and the adaptor's context supplies the
 * Resources used to build the rounded drawable.
 */
package com.seltator.zoom.adapters;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.seltator.zoom.R;

class CustomerImageTarget extends BitmapImageViewTarget {
    final GridAdaptor adaptor;
    final GridAdaptor.CustListViewHolder holder;

    CustomerImageTarget(GridAdaptor adaptor, ImageView view, GridAdaptor.CustListViewHolder holder) {
        super(view);
        this.adaptor = adaptor;
        this.holder = holder;
    }

    @Override
    protected void setResource(Bitmap resource) {
        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(adaptor.context.getResources(), resource);

        circularBitmapDrawable.setCircular(true);
        // The drawable goes onto the holder's imgCustShop, not through the base target's own view.
        holder.imgCustShop.setImageDrawable(circularBitmapDrawable);
        // A transparent background keeps anything drawn behind the image from showing at the
        // circle's corners.
        holder.imgCustShop.setBackgroundResource(R.color.transparent);
    }
}
