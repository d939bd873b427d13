/*
 * Lists the device's pictures from the media store, lets the user pick them and returns the paths
 * with RESULT_OK. onCreate builds the screen in code (done button, folder list, three-column
 * grid), loads the pictures once into allImages and folders, then shows all of them. A folder tap
 * swaps the grid's list and re-marks the picked paths. A grid tap goes through pick, which either
 * finishes at once or toggles the path in selected, the list the done button returns.
 */
package com.eldero.android.complat.widget.choose_image;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eldero.android.complat.widget.choose_image.adapter.FolderAdapter;
import com.eldero.android.complat.widget.choose_image.adapter.ImageAdapter;
import com.eldero.android.complat.widget.choose_image.bean.ImageFolder;
import com.eldero.android.complat.widget.choose_image.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The picture picker: the device's pictures, newest first, in a grid that a folder list filters.
 * With max_select_count 1 a tap picks at once; otherwise taps mark up to that many and "完成" ends.
 * The picked paths come back under select_result.
 */
public class MultiImageSelectorActivity extends Activity {

    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_RESULT = "select_result";
    private static final int COLUMNS = 3;

    /**
     * Picked paths in tap order; the list outlives folder switches, so the grid's marks are
     * restored from it.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private final List<ImageItem> allImages = new ArrayList<>();
    private final List<ImageFolder> folders = new ArrayList<>();
    private ImageAdapter imageAdapter;
    private Button doneButton;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 9; a count of 0 or less is raised to 1, which makes this a single-pick
        // screen.
        maxCount = Math.max(1, getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        doneButton = new Button(this);
        doneButton.setOnClickListener(v -> finishWith(selected));
        doneButton.setEnabled(false);
        root.addView(doneButton);
        ListView folderList = new ListView(this);
        FolderAdapter folderAdapter = new FolderAdapter(this);
        folderList.setAdapter(folderAdapter);
        // The folder list and the grid split the height one to three by weight; both get 0 height
        // so that weight alone decides.
        root.addView(folderList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        imageAdapter = new ImageAdapter(this, false, COLUMNS);
        grid.setAdapter(imageAdapter);
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 3));
        setContentView(root);

        // Loading has to finish before the adapters are filled, because both adapters read the
        // lists it builds.
        loadImages();
        folderAdapter.setFolders(folders);
        imageAdapter.setImages(new ArrayList<>(allImages));
        folderList.setOnItemClickListener((parent, view, position, id) -> {
            folderAdapter.setSelectedIndex(position);
            // Row 0 is taken as all pictures and row n as folders[n-1]; the adapter gets a copy,
            // not allImages or a folder's own list.
            List<ImageItem> shown = position == 0 ? allImages : folders.get(position - 1).images;
            imageAdapter.setImages(new ArrayList<>(shown));
            imageAdapter.selectPaths(selected);
        });
        grid.setOnItemClickListener((parent, view, position, id) -> pick(imageAdapter.getItem(position)));
        updateDone();
    }

    private void pick(ImageItem image) {
        if (image == null) {
            return;
        }
        // Single-pick returns the tapped path at once and leaves selected and the adapter
        // untouched.
        if (maxCount == 1) {
            ArrayList<String> one = new ArrayList<>();
            one.add(image.path);
            finishWith(one);
            return;
        }
        // A tap on a picked image unpicks it, and a new image is added only while there is room.
        // Example: with maxCount 3 and three picked, a tap on a fourth returns below without
        // marking anything, while a tap on one of the three removes it.
        if (selected.contains(image.path)) {
            selected.remove(image.path);
        } else if (selected.size() < maxCount) {
            selected.add(image.path);
        } else {
            return;
        }
        imageAdapter.select(image);
        updateDone();
    }

    private void updateDone() {
        // Example: two of nine picked reads 完成(2/9); the button stays disabled until something is
        // picked.
        doneButton.setText("完成(" + selected.size() + "/" + maxCount + ")");
        doneButton.setEnabled(!selected.isEmpty());
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        finish();
    }

    /** The media store's pictures that exist as files, newest first, and their folders. */
    private void loadImages() {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED};
        // Keyed by folder path; insertion order puts the folders in the order of their newest
        // picture.
        Map<String, ImageFolder> byPath = new LinkedHashMap<>();
        // Sorted newest first by DATE_ADDED, so the first picture seen in a folder, its cover, is
        // its newest.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file is gone, are skipped, so the lists hold only
                // files that existed at load time.
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                ImageItem image = new ImageItem(path, cursor.getString(1), cursor.getLong(2));
                allImages.add(image);
                File dir = new File(path).getParentFile();
                ImageFolder folder = byPath.get(dir.getPath());
                if (folder == null) {
                    folder = new ImageFolder();
                    folder.name = dir.getName();
                    folder.path = dir.getPath();
                    folder.cover = image;
                    byPath.put(folder.path, folder);
                }
                folder.images.add(image);
            }
        } catch (SecurityException e) {
            // no permission to read pictures: the grid stays empty
        }
        folders.addAll(byPath.values());
    }
}
