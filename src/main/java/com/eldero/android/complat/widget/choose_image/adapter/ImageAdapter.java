/*
 * Feeds a grid of images to an AdapterView, optionally with a camera cell in front at position 0
 * that maps to no image. Position i holds images.get(i - 1) while the camera cell shows, and
 * images.get(i) otherwise. A separate selection list records the chosen images: select toggles
 * membership, selectPaths adds by file path, and setImages replaces the data and drops the whole
 * selection. Each image cell draws its checkmark and mask from that list when bound, so each
 * change ends in notifyDataSetChanged to rebind the visible cells.
 */
package com.eldero.android.complat.widget.choose_image.adapter;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eldero.android.complat.R;
import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.complat.widget.choose_image.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {

    private boolean showCamera = true;
    private boolean showCheckmark = true;

    private LayoutInflater inflater;

    private List<ImageItem> images = new ArrayList<>();
    /**
     * Holds the same ImageItem objects as images; membership is tested with contains, so it relies
     * on ImageItem's equals.
     */
    private List<ImageItem> selectedImages = new ArrayList<>();

    public ImageAdapter(Context ctx, boolean showCamera, int columnNum) {
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showCamera = showCamera;
        int width;
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        // Display.getSize exists from API 13; older releases fall back to getWidth.
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            width = wm.getDefaultDisplay().getWidth();
        }
        int itemWidth = width / columnNum;
    }

    /**
     * Returns the first image whose path matches ignoring case, or null when none does or the list
     * is empty.
     */
    private ImageItem findImage(String path) {
        if (images != null && images.size() > 0) {
            for (ImageItem image : images) {
                if (image.path.equalsIgnoreCase(path)) {
                    return image;
                }
            }
        }
        return null;
    }

    /**
     * Toggles the image: a second call with the same item removes it again.
     */
    public void select(ImageItem image) {
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
        } else {
            selectedImages.add(image);
        }
        notifyDataSetChanged();
    }

    /**
     * Each path that matches a loaded image adds that image, so this must run after setImages;
     * paths with no match are skipped. The redraw happens only when the selection is non-empty
     * afterwards.
     */
    public void selectPaths(ArrayList<String> paths) {
        for (String path : paths) {
            ImageItem image = findImage(path);
            if (image != null)
                selectedImages.add(image);
        }
        if (selectedImages.size() > 0) {
            notifyDataSetChanged();
        }
    }

    public void setImages(List<ImageItem> list) {
        // The selection is cleared first so no item from the previous data stays checked.
        selectedImages.clear();
        if (list != null && list.size() > 0) {
            images = list;
        } else {
            images.clear();
        }
        notifyDataSetChanged();
    }

    public void setShowCamera(boolean show) {
        if (showCamera == show) return;

        showCamera = show;
        notifyDataSetChanged();
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCheckmark(boolean show) {
        // Does not redraw; the new setting shows when cells are next bound.
        showCheckmark = show;
    }

    @Override
    public int getCount() {
        // For example, 10 images give 11 cells with the camera cell and 10 without.
        return showCamera ? images.size() + 1 : images.size();
    }

    @Override
    public ImageItem getItem(int i) {
        if (showCamera) {
            if (i == 0) return null;
            return images.get(i - 1);
        }
        return images.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the camera cell and 1 an image cell, so the view pool never hands a camera
        // view to an image position. getViewTypeCount must stay at 2 to match.
        return showCamera && position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageViewHolder holder;
        if (isShowCamera() && i == 0) {
            // The camera cell is inflated afresh each time and carries no holder.
            view = inflater.inflate(R.layout.mis_list_item_camera, viewGroup, false);
            return view;
        } else if (view == null) {
            view = inflater.inflate(R.layout.mis_list_item_image, viewGroup, false);
            holder = new ImageViewHolder(view);
        } else {
            holder = (ImageViewHolder) view.getTag();
        }

        if (holder != null) holder.bind(getItem(i));

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    class ImageViewHolder {
        ImageView imageView;
        ImageView checkmarkView;
        View maskView;

        ImageViewHolder(View rootView) {
            imageView = (ImageView) rootView.findViewById(R.id.image);
            checkmarkView = (ImageView) rootView.findViewById(R.id.checkmark);
            maskView = rootView.findViewById(R.id.mask);
            rootView.setTag(this);
        }

        void bind(ImageItem item) {
            if (item == null) return;
            if (showCheckmark) {
                checkmarkView.setVisibility(View.VISIBLE);
                if (selectedImages.contains(item)) {
                    checkmarkView.setImageResource(R.drawable.mis_btn_selected);
                    maskView.setVisibility(View.VISIBLE);
                } else {
                    checkmarkView.setImageResource(R.drawable.mis_btn_unselected);
                    maskView.setVisibility(View.GONE);
                }
            } else {
                checkmarkView.setVisibility(View.GONE);
            }
            File imgFile = new File(item.path);
            if (imgFile.exists()) {
                ImageLoader2.Builder builder = new ImageLoader2.Builder();
                builder.setFile(imgFile);
                builder.setPlaceholder(R.drawable.mis_default_error);
                builder.circleCrop();
                builder.setImageView(imageView);
                builder.load();
            } else {
                imageView.setImageResource(R.drawable.mis_default_error);
            }

        }
    }
}
