/*
 * Feeds a list of image folders with an extra first row that stands for all images, followed by
 * one row per ImageFolder, so adapter positions are shifted by one against the folders list.
 * setFolders replaces the data and setSelectedIndex moves the selection marker, and both refresh
 * the list through notifyDataSetChanged. getView fills a FolderViewHolder that is cached on the
 * row view's tag. It shows the indicator only on the row whose position equals selectedIndex.
 * Folder covers load through ImageLoader2 with a circle crop and a fallback drawable.
 */
package com.eldero.android.complat.widget.choose_image.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.complat.R;
import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.complat.widget.choose_image.bean.ImageFolder;
import com.eldero.android.complat.widget.choose_image.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<ImageFolder> folders = new ArrayList<>();

    /**
     * An adapter position, not a folders index: 0 is the all-images row and 1 is folders.get(0).
     */
    int selectedIndex = 0;

    public FolderAdapter(Context ctx) {
        context = ctx;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int coverSize = context.getResources().getDimensionPixelOffset(R.dimen.mis_folder_cover_size);
    }

    /**
     * Adds the image counts of every folder and skips folders whose images list is null; folders
     * holding 3, null and 5 images give 8, and an empty list gives 0.
     */
    private int countAllImages() {
        int count = 0;
        if( folders != null && folders.size() > 0){
            for (ImageFolder folder : folders) {
                if (folder.images != null) {
                    count += folder.images.size();
                }
            }
        }
        return count;
    }


    public int getSelectedIndex(){
        return selectedIndex;
    }

    /**
     * Setting the current index again returns early, so the list is not redrawn for nothing.
     */
    public void setSelectedIndex(int i){
        if( selectedIndex == i )
            return;
        selectedIndex = i;
        notifyDataSetChanged();
    }

    /**
     * A non-empty list is kept by reference, so the adapter and the caller share it. The else
     * branch clears whatever list is held now, which may be one a caller passed earlier.
     */
    public void setFolders(List<ImageFolder> list) {
        if (list != null && list.size() > 0) {
            folders = list;
        }else{
            folders.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra 1 is the all-images row, so the count is at least 1 even with no folders.
        return folders.size() + 1;
    }

    @Override
    public ImageFolder getItem(int i) {
        // Position 0 has no folder behind it, so callers of getItem must handle null there; every
        // other position i maps to folders.get(i - 1).
        if (i == 0) return null;
        return folders.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // New rows build a holder that stores itself as the view's tag; recycled rows read it
        // back. A recycled view without a holder tag is returned unfilled.
        FolderViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.mis_list_item_folder, viewGroup, false);
            holder = new FolderViewHolder(view);
        } else {
            holder = (FolderViewHolder) view.getTag();
        }
        if (holder == null) return view;
        if (i == 0) {
            holder.name.setText(R.string.mis_folder_all);
            holder.path.setText("/sdcard");
            holder.size.setText(String.format("%d%s",
                    countAllImages(),context.getResources().getString(R.string.mis_photo_unit)));
            // The all-images row borrows the first folder's cover. With no folders the cover is
            // not touched, so a recycled row keeps whatever image it showed before.
            if( folders.size()>0) {
                ImageFolder f = folders.get(0);
                if (f != null && f.cover != null) {
                    ImageLoader2.Builder builder = new ImageLoader2.Builder();
                    builder.setFile(new File(f.cover.path));
                    builder.setErrorRes(R.drawable.mis_default_error);
                    builder.circleCrop();
                    builder.setImageView(holder.cover);
                    builder.load();
                } else {
                    holder.cover.setImageResource(R.drawable.mis_default_error);
                }
            }
        } else {
            holder.bind(getItem(i));
        }

        // Runs for both kinds of row. INVISIBLE rather than GONE keeps the indicator's space, so
        // rows line up whether or not they are selected.
        if (selectedIndex == i) {
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.indicator.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Holds the row's child views, found once per inflated row, so recycled rows skip the
     * findViewById lookups.
     */
    class FolderViewHolder {
        ImageView cover;
        TextView name;
        TextView path;
        TextView size;
        ImageView indicator;

        FolderViewHolder(View rootView) {
            cover = (ImageView) rootView.findViewById(R.id.cover);
            name = (TextView) rootView.findViewById(R.id.name);
            path = (TextView) rootView.findViewById(R.id.path);
            size = (TextView) rootView.findViewById(R.id.size);
            indicator = (ImageView) rootView.findViewById(R.id.indicator);
            rootView.setTag(this);
        }

        void bind(ImageFolder folder) {
            // A null folder leaves the row's views showing their previous content.
            if (folder == null) return;
            name.setText(folder.name);
            path.setText(folder.path);
            final List<ImageItem> images = folder.images;
            if (images != null) {
                size.setText(String.format("%d%s", images.size(),context.getResources().getString(R.string.mis_photo_unit)));
            } else {
                // An unknown image count shows "*" followed by the photo unit instead of a number.
                size.setText("*" + context.getResources().getString(R.string.mis_photo_unit));
            }

            if (folder.cover != null) {
                ImageLoader2.Builder builder = new ImageLoader2.Builder();
                builder.setFile(new File(folder.cover.path));
                builder.setPlaceholder(R.drawable.mis_default_error);
                builder.circleCrop();
                builder.setImageView(cover);
                builder.load();
            } else {
                cover.setImageResource(R.drawable.mis_default_error);
            }
        }
    }
}
