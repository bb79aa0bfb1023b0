/*
 * Imitates the gallery widget: addMedia appends each medium with a thumbnail whose tap moves the
 * pager to that medium's page, then sets a new FragmentStatePagerAdapter over all media added so
 * far. The thumbnail size and the fragment manager are read inside addMedia, so they must be set
 * before it; zoom is read only when a page is created.
 */
package com.veinhorn.scrollgalleryview;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Stand-in for the ScrollGalleryView library's view: a ViewPager of pages, hosted as fragments,
 * above a horizontal strip of thumbnails; tapping a thumbnail shows its page.
 */
public class ScrollGalleryView extends LinearLayout {

    private final List<MediaInfo> media = new ArrayList<>();
    private final ViewPager viewPager;
    private final LinearLayout thumbnails;
    private int thumbnailSize;
    private boolean zoom;
    private FragmentManager fragmentManager;

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        HorizontalScrollView strip = new HorizontalScrollView(context);
        thumbnails = new LinearLayout(context);
        strip.addView(thumbnails);
        addView(strip);
    }

    public ScrollGalleryView setThumbnailSize(int thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
        return this;
    }

    public ScrollGalleryView setZoom(boolean zoom) {
        this.zoom = zoom;
        return this;
    }

    public ScrollGalleryView setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public ScrollGalleryView addMedia(List<MediaInfo> infos) {
        for (MediaInfo info : infos) {
            final int page = media.size();
            media.add(info);
            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            thumbnails.addView(thumbnail, thumbnailSize, thumbnailSize);
            info.loader.loadThumbnail(getContext(), thumbnail, thumbnailSize);
        }
        viewPager.setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                PageFragment fragment = new PageFragment();
                fragment.info = media.get(position);
                fragment.zoom = zoom;
                return fragment;
            }

            @Override
            public int getCount() {
                return media.size();
            }
        });
        return this;
    }

    public ScrollGalleryView addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
        return this;
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * One page: the medium drawn into a zoomable PhotoView, or a plain ImageView without zoom.
     */
    public static class PageFragment extends Fragment {
        MediaInfo info;
        boolean zoom;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = zoom ? new PhotoView(getContext()) : new ImageView(getContext());
            info.loader.loadMedia(getContext(), imageView);
            return imageView;
        }
    }
}
