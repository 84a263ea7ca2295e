/*
 * Four-column grid of recent photos. `onAttach` stores the `RecentPhotoCard`. `refreshPhotos`
 * pulls its photo list into a fresh `ImageTitleGridAdapter`, or hides the grid when the list is
 * empty. A tap opens the photo's Uri with an image viewer and logs the 1-based grid position.
 */
package com.lorvovia.org.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.List;

import app.launcher.Analytics;
import app.launcher.GridItem;
import app.launcher.ImageTitleGridAdapter;
import app.launcher.PermissionGuard;
import app.launcher.RecentPhotoCard;
import app.launcher.ScreenUtils;

public class RecentPhotoView extends GridView implements AdapterView.OnItemClickListener, PermissionGuard.AttachCallback {



    private Context context;
    private RecentPhotoCard photoData;
    private List<GridItem> photos;

    public RecentPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        final int xMargin = ScreenUtils.dpToPx(context, 62);
        // Example: on a 1080 px wide screen at density 3, 62 dp is 186 px, so the column width is
        // (1080 − 186) / 4 = 223 px. The value goes into a static field, so every instance sees
        // the one computed last.
        columnWidth = (ScreenUtils.screenWidth() - xMargin) / 4;
        initGrid();
    }

    private void initGrid() {
        setNumColumns(4);
        setGravity(Gravity.CENTER);
        setStretchMode(STRETCH_SPACING);
        setColumnWidth(columnWidth);
        setSelector(new ColorDrawable(0));//解除Gridview item点击效果
        setOnItemClickListener(this);
    }

    public void refreshPhotos() {
        // Without an attached card, the grid keeps whatever adapter and visibility it already had.
        if (photoData == null) return;

        photos = photoData.getRecentPhotos();
        if (photos == null || photos.size() == 0) {
            setVisibility(GONE);
            return;
        }
        ImageTitleGridAdapter adapter = new ImageTitleGridAdapter(context, photos, 2);
        setAdapter(adapter);
        setVisibility(VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Checks the list held from the last refresh, so an out-of-range position is ignored.
        if (photos != null && photos.size() > position) {
            Uri uri = photos.get(position).getUri();
            if (uri == null) return;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "image/*");
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
            Analytics.newClickEvent(("recent_card")).setType("spread_screen").setFromSource("recent_card").setContainer("pictures").setPosition(position + 1).send();
        }
    }

    @Override
    public void onAttach(PermissionGuard controller) {
        this.photoData = (RecentPhotoCard) controller;
    }

    private static int columnWidth;
}
