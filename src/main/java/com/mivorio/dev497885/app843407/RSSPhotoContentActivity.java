/*
 * Shows a channel's photos one per page in a ViewPager, with an optional caption and optional
 * wallpaper and download menu items. onReadExtras copies three flags from the launching intent,
 * and the overrides hand the base class this layout's pager and a PhotoPagerAdapter. The adapter
 * turns each cursor row into a PhotoFragment that carries the photo URL, the title and the caption
 * flag. The flags must be read before the options menu is built, because onCreateOptionsMenu adds
 * the optional items from them. A chosen item acts on the cursor row at the pager's current
 * position, with its URL resolved by getPhotoUrl.
 */
package com.mivorio.dev497885.app843407;

import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.graphics.Palette;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.IOException;

/**
 * Detail screen of the photo feeds: pages through the channel's photos. The feed's PHOTO_TEXT,
 * PHOTO_WALLPAPER and PHOTO_DOWNLOAD extras turn on the caption and the wallpaper and download
 * items.
 */
public class RSSPhotoContentActivity extends RSSContentActivity {
    /**
     * Set from PHOTO_WALLPAPER in onReadExtras and read in onCreateOptionsMenu; when false, the
     * wallpaper item is never added to the menu.
     */
    private boolean wallpaperEnabled;
    /**
     * Set from PHOTO_DOWNLOAD; when false, the download item is never added to the menu.
     */
    private boolean downloadEnabled;
    /**
     * Copied into each page's arguments as showText at the moment PhotoPagerAdapter creates that
     * page.
     */
    private boolean photoTextEnabled;

    /**
     * One photo, with its title as a caption coloured from the photo when showText is set.
     */
    public static class PhotoFragment extends Fragment implements PaletteListener {
        private TextView caption;

        /**
         * The values go into the fragment arguments rather than fields, so they come back when the
         * system recreates the fragment. onCreateView reads them under the same three keys.
         */
        static PhotoFragment newInstance(String photoUrl, String title, boolean showText) {
            Bundle args = new Bundle();
            args.putString("photoUrl", photoUrl);
            args.putString("title", title);
            args.putBoolean("showText", showText);
            PhotoFragment fragment = new PhotoFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The view is inflated with false because the pager attaches the page view itself.
            View view = inflater.inflate(R.layout.photo_page, container, false);
            String photoUrl = getArguments().getString("photoUrl");
            // The placeholder and the error drawable are the same image, so a photo that is
            // loading and one that failed look alike.
            Glide.with(this).load(photoUrl)
                    .placeholder(R.drawable.photo_default_padded_01)
                    .error(R.drawable.photo_default_padded_01)
                    .into((ImageView) view.findViewById(R.id.photo));
            // Kept in a field because onPaletteReady colours it later, when the palette load
            // finishes.
            caption = (TextView) view.findViewById(R.id.caption);
            // Without showText, the caption keeps whatever visibility the layout gives it, and no
            // palette load is started.
            if (getArguments().getBoolean("showText")) {
                caption.setText(getArguments().getString("title"));
                caption.setVisibility(View.VISIBLE);
                // A second load of the same URL decodes a Bitmap and transcodes it into a Palette,
                // so the caption colours come from the photo itself. PaletteTarget gets this
                // fragment as its PaletteListener.
                Glide.with(this).load(photoUrl).asBitmap()
                        .transcode(new ResourceTranscoder<Bitmap, Palette>() {
                            @Override
                            public Resource<Palette> transcode(Resource<Bitmap> toTranscode) {
                                return new SimpleResource<>(Palette.from(toTranscode.get()).generate());
                            }

                            @Override
                            public String getId() {
                                // Glide uses this id as part of its cache key for the transcoded
                                // result.
                                return "Palette";
                            }
                        }, Palette.class)
                        .into(new PaletteTarget(this));
            }
            return view;
        }

        @Override
        public void onPaletteReady(Palette palette) {
            // getDominantSwatch can return null, and then the caption keeps the layout's colours.
            Palette.Swatch swatch = palette.getDominantSwatch();
            if (swatch != null) {
                // The title text colour is the one Palette picks to stay legible on this swatch's
                // colour.
                caption.setBackgroundColor(swatch.getRgb());
                caption.setTextColor(swatch.getTitleTextColor());
            }
        }
    }

    /**
     * A non-static inner class, so createFragment can read the activity's photoTextEnabled at the
     * moment each page is created.
     */
    public final class PhotoPagerAdapter extends FragmentCursorPagerAdapter {
        public PhotoPagerAdapter(Context context, FragmentManager fm) {
            super(context, fm);
        }

        @Override
        public final Fragment createFragment(Cursor cursor) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no title
            // column.
            String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            return PhotoFragment.newInstance(getPhotoUrl(cursor), title, photoTextEnabled);
        }
    }

    /**
     * The entry's media link, else its thumbnail.
     */
    static String getPhotoUrl(Cursor cursor) {
        // An empty media_link counts as missing, the same as null. A row with an empty media_link
        // and a thumb set therefore yields the thumb. When both are missing, the thumb value is
        // returned as it is.
        String photoUrl = cursor.getString(cursor.getColumnIndexOrThrow("media_link"));
        if (photoUrl == null || photoUrl.equals("")) {
            photoUrl = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
        }
        return photoUrl;
    }

    @Override
    protected final void onReadExtras(Bundle extras) {
        // Every flag defaults to false when its extra is absent, so a feed that passes none gets
        // no caption and no extra menu items.
        wallpaperEnabled = extras.getBoolean("PHOTO_WALLPAPER", false);
        downloadEnabled = extras.getBoolean("PHOTO_DOWNLOAD", false);
        photoTextEnabled = extras.getBoolean("PHOTO_TEXT", false);
    }

    @Override
    protected final FragmentCursorPagerAdapter createPagerAdapter() {
        return new PhotoPagerAdapter(this, getSupportFragmentManager());
    }

    @Override
    protected final ViewPager createPager() {
        // The lookup uses the layout that setContentView installs, so that layout must contain
        // R.id.pager.
        return (ViewPager) findViewById(R.id.pager);
    }

    @Override
    protected final int getMenuResId() {
        // The base menu without refresh; onCreateOptionsMenu then appends the optional items after
        // it.
        return R.menu.rss_content_options_menu_no_refresh;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The base menu is built first, so the optional items come after its items, and the base
        // class's return value is passed through unchanged.
        boolean result = super.onCreateOptionsMenu(menu);
        if (wallpaperEnabled) {
            menu.add(Menu.NONE, R.id.wallpaper, Menu.NONE, R.string.set_as_wallpaper);
        }
        if (downloadEnabled) {
            menu.add(Menu.NONE, R.id.download, Menu.NONE, R.string.download);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cursor is null until the adapter has data, and moveToPosition fails if the current
        // page is past the last row. In either case the item falls through to the base class,
        // which also handles every other item.
        Cursor cursor = pagerAdapter.getCursor();
        if ((item.getItemId() == R.id.wallpaper || item.getItemId() == R.id.download)
                && cursor != null && cursor.moveToPosition(viewPager.getCurrentItem())) {
            if (item.getItemId() == R.id.wallpaper) {
                // Both actions resolve the URL the same way the pages do, so they act on the photo
                // the current page shows.
                setWallpaper(getPhotoUrl(cursor));
            } else {
                download(getPhotoUrl(cursor), cursor.getString(cursor.getColumnIndexOrThrow("title")));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setWallpaper(String photoUrl) {
        // downloadOnly fetches the file without decoding it, so the callback can decode it at a
        // reduced size.
        Glide.with(this).load(photoUrl).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File file, GlideAnimation<? super File> animation) {
                // Decoded no larger than the screen needs.
                BitmapFactory.Options options = new BitmapFactory.Options();
                // In bounds-only mode, decodeFile fills only the image's width and height into
                // options and returns no bitmap.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // BitmapSampler picks inSampleSize from those dimensions and the screen's pixel
                // size. The second decode then loads the subsampled bitmap.
                options.inSampleSize = BitmapSampler.calculateInSampleSize(options, metrics.widthPixels, metrics.heightPixels);
                options.inJustDecodeBounds = false;
                try {
                    WallpaperManager.getInstance(RSSPhotoContentActivity.this)
                            .setBitmap(BitmapFactory.decodeFile(file.getPath(), options));
                } catch (IOException e) {
                    Log.w("RSSPhotoContent", "Could not set the wallpaper", e);
                }
            }
        });
    }

    private void download(String photoUrl, String title) {
        // The file is saved in the public Pictures directory under the URL's last path segment.
        // DownloadManager fetches it and keeps a notification after it completes.
        Uri uri = Uri.parse(photoUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(title)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, uri.getLastPathSegment());
        ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return true;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "RSS Photo Content";
    }

    @Override
    protected void setContentView() {
        // createPager relies on this layout, because the pager is looked up inside it.
        setContentView(R.layout.rss_details_main);
    }
}
