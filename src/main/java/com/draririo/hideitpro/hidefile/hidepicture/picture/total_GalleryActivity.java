/*
 * Shows the pictures and videos of one hidden folder full-screen in a PhotoViewPager whose pages
 * mirror the shared list total_Constant.files. Each list entry is a stored name that is joined to
 * the "directory" extra to form a path. Pages load on a two-thread pool: a cached full bitmap if
 * there is one, otherwise the ".thumbs" thumbnail first and then the full decode. Each result goes
 * back to the UI thread by finding the page view tagged with that name. The overflow menu deletes,
 * shares, sets as wallpaper, unhides or shows details of the current item; delete and unhide
 * remove the entry, refresh the adapter and counter, and close the activity once the list is
 * empty. A timer-driven slideshow can shuffle the list and restores the original order when it
 * stops.
 */
package com.draririo.hideitpro.hidefile.hidepicture.picture;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.MyViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.audio.total_VideoPlayAct;
import com.draririo.hideitpro.hidefile.hidepicture.croplib.SetWallpaper;
import com.draririo.hideitpro.hidefile.hidepicture.encodelib.HIPEncoder;
import com.draririo.hideitpro.hidefile.hidepicture.fileutils.FileUtilsAct;
import com.draririo.hideitpro.hidefile.hidepicture.folder.FolderSelectionAct;
import com.draririo.hideitpro.hidefile.hidepicture.objects.SingleTon;
import com.draririo.hideitpro.hidefile.hidepicture.photoview.ImageUtils;
import com.draririo.hideitpro.hidefile.hidepicture.photoview.PhotoView;
import com.draririo.hideitpro.hidefile.hidepicture.photoview.PhotoViewPager;
import com.draririo.hideitpro.hidefile.hidepicture.util.LogoutAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.MediaDatabase;
import com.draririo.hideitpro.hidefile.hidepicture.util.MemoryCache;
import com.draririo.hideitpro.hidefile.hidepicture.util.MyDialogs;
import com.draririo.hideitpro.hidefile.hidepicture.util.PopupMenuCompatAct;
import com.draririo.hideitpro.hidefile.hidepicture.util.total_CalculatorAct;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves as the click listener for the page views, the bottom-bar buttons and the popup menu rows,
 * and as the pager's touch-intercept callback, so onClick and onTouchIntercept are the entry
 * points for user input.
 */
public class total_GalleryActivity  extends LogoutAct implements View.OnClickListener,PhotoViewPager.OnInterceptTouchListener{


    private MyPagerAdapter adapter;
    PopupMenuCompatAct compat;
    private static final int PICK_FOLDER = 0;
    private ImageUtils imageUtils;
    private PhotoViewPager pager;
    Intent chooserIntent;
    /**
     * ACTION_* values are given to the popup rows as view ids and matched in onClick beside the
     * R.id cases; GIF and SLIDESHOW are request codes read back in onActivityResult;
     * SLIDESHOW_SEQUENTIAL and SLIDESHOW_RANDOM are the values SLIDESHOW_ORDER takes.
     */
    private static final int ACTION_DELETE =1,ACTION_SHARE=2,ACTION_SET=3,ACTION_UNHIDE=4,ACTION_INFO=5,ACTION_ROTATE=6,
            SLIDESHOW_SEQUENTIAL = 0,SLIDESHOW_RANDOM = 1,GIF=10,SLIDESHOW = 11;
    int SLIDESHOW_ORDER = SLIDESHOW_SEQUENTIAL;
    /**
     * Two worker threads run bitmap loading, delete, share and set-as; onDestroy shuts the pool
     * down, after which it accepts no new task.
     */
    ExecutorService exec = Executors.newFixedThreadPool(2);
    private ImageButton more;
    private TextView photoCounter;
    private View bottomBar;
    private boolean isSlideshowOn = false;
    Handler handler;
    Timer timer;
    private String parent;
    /**
     * Copy of the list order taken when a slideshow starts; stopSlideshow restores it and looks up
     * the current item in it.
     */
    private ArrayList origFiles;
    private File parentFile;
    /**
     * Milliseconds between slideshow steps; the 2000 default is replaced by the preference value
     * in setSlideshow.
     */
    int slideshow_duration = 2000;
    /**
     * Maps a list position to true while a load task for it is queued or running.
     */
    SparseBooleanArray threadRun = new SparseBooleanArray();
    Runnable slideshowRunnable;


        // method for delete picture
    private void Delete(int position) {
        // Only the confirmation callback does any work; the file I/O runs on the pool, and the
        // list change comes back to the UI thread.
        MyDialogs.deleteConfirmDialog(this, this.getString(R.string.total_delete_photo), new MyDialogs.OnDeleteConfirmedListener() {
            public void onConfirmed() {
                total_GalleryActivity.this.exec.execute(new Runnable() {
                    public void run() {
                        File file = new File(total_GalleryActivity.this.getFilePath(position));
                        // The thumbnail and the database row are removed only when the main file
                        // was deleted; if that deletion fails, nothing changes and no message is
                        // shown.
                        if (FileUtilsAct.IO.deleteFile(file)) {
                            FileUtilsAct.IO.deleteFile(new File(total_GalleryActivity.this.getThumbsPath(position)));

                            try {
                                // Database errors are swallowed so that the entry still leaves the
                                // list and the pager.
                                MediaDatabase.getDatabase(total_GalleryActivity.this).deleteItems(file, 1);
                            } catch (Exception e) {
                            }

                            // The adapter reads total_Constant.files on the UI thread, so the
                            // removal and notifyDataSetChanged must happen there together.
                            total_GalleryActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    total_Constant.files.remove(position);
                                    total_GalleryActivity.this.adapter.notifyDataSetChanged();
                                    total_GalleryActivity.this.setPhotoCounter();
                                    if (total_Constant.files.size() == 0) {
                                        total_GalleryActivity.this.finish();
                                    }

                                }
                            });
                        }

                    }
                });
            }
        });
    }

    //method for setting picture as wallpaper.
    private void SetAs(final int position) {
        this.showToast(R.string.total_setting_as_wallpaper_please_wait);
        this.exec.execute(new Runnable() {
            public void run() {
                System.out.println("Set As in imagessssssssssssssssssssssssss");
                // The hidden file is copied into a ".temp" folder on external storage under its
                // decoded name, and that copy is what other apps receive.
                File tempDir = new File(Environment.getExternalStorageDirectory(), ".temp");
                tempDir.mkdirs();
                final File tempFile = new File(tempDir, HIPEncoder.decodeName(total_Constant.files.get(position)));
                System.out.println("Set As in imagessssssssssssssssssssssssss11111");
                if (FileUtilsAct.IO.copyFile(new File(total_GalleryActivity.this.getFilePath(position)), tempFile, true)) {
                    System.out.println("AAll time ander aavyu in set images ma");
                    // The ATTACH_DATA intent lets the chooser list apps that accept an image to
                    // set as something; it is sent with type image/jpeg whatever the file's real
                    // type.
                    total_GalleryActivity.this.chooserIntent = new Intent("android.intent.action.ATTACH_DATA");
                    System.out.println("Set As in imagessssssssssssssssssssssssss22222");
                    // The copy goes out as a content URI of the app's FileProvider, readable by the
                    // chosen app: a file:// URI leaving the app is refused from Android 7 on.
                    Uri uri = FileProvider.getUriForFile(total_GalleryActivity.this, total_GalleryActivity.this.getPackageName() + ".fileprovider", tempFile);
                    total_GalleryActivity.this.chooserIntent.setDataAndType(uri, "image/jpeg");
                    total_GalleryActivity.this.chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    total_GalleryActivity.this.chooserIntent.putExtra("setWallpaper", true);
                    // Explicit intent to the app's own SetWallpaper activity; it is added as an
                    // initial intent at 145 so it shows at the top of the chooser.
                    Intent wallpaperIntent = new Intent(total_GalleryActivity.this, SetWallpaper.class);
                    wallpaperIntent.setDataAndType(uri, "image/jpeg");
                    // The field is overwritten with the chooser wrapping the ATTACH_DATA intent,
                    // and the UI-thread runnable starts that chooser.
                    total_GalleryActivity.this.chooserIntent = Intent.createChooser(total_GalleryActivity.this.chooserIntent, "Set as ?");
                    System.out.println("Set As in imagessssssssssssssssssssssssss33333");
                    total_GalleryActivity.this.chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{wallpaperIntent});
                    total_GalleryActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            System.out.println("Set As in imagessssssssssssssssssssssssss4444");
                            total_GalleryActivity.this.startActivity(total_GalleryActivity.this.chooserIntent);
                        }
                    });
                } else {
                    total_GalleryActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            total_GalleryActivity.this.showError(R.string.total_error_set_wallpaper);
                        }
                    });
                }

            }
        });
    }

       //method for setting share image
    private void Share(final int position) {
        this.showToast(R.string.total_sharing_file_please_wait);
        this.exec.execute(new Runnable() {
            public void run() {
                System.out.println("sharingggggggggggggggggggggg111111111111111122222222222222");
                // Same copy-to-".temp" step as SetAs, so the shared stream is a readable copy and
                // not the hidden file.
                File tempDir = new File(Environment.getExternalStorageDirectory(), ".temp");
                tempDir.mkdirs();
                File tempFile = new File(tempDir, HIPEncoder.decodeName(total_Constant.files.get(position)));
                if (FileUtilsAct.IO.copyFile(new File(total_GalleryActivity.this.getFilePath(position)), tempFile, true)) {
                    // shared as a content URI of the app's FileProvider, as in SetAs
                    Uri uri = FileProvider.getUriForFile(total_GalleryActivity.this, total_GalleryActivity.this.getPackageName() + ".fileprovider", tempFile);
                    // The SEND intent is the main target; SEND_MSG and SEND_CUSTOM carry the same
                    // stream and are offered as extra initial entries in the chooser.
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("image/jpg");
                    shareIntent.putExtra("android.intent.extra.STREAM", uri);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent sendMsgIntent = new Intent("android.intent.action.SEND_MSG");
                    sendMsgIntent.putExtra("android.intent.extra.STREAM", uri);
                    sendMsgIntent.setType("image/jpg");
                    Intent sendCustomIntent = new Intent("android.intent.action.SEND_CUSTOM");
                    sendCustomIntent.putExtra("android.intent.extra.STREAM", uri);
                    sendCustomIntent.setType("image/*");
                    final Intent chooser = Intent.createChooser(shareIntent, "Send via");
                    chooser.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{sendMsgIntent, sendCustomIntent});
                    total_GalleryActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            total_GalleryActivity.this.startActivity(chooser);
                        }
                    });
                } else {
                    total_GalleryActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            total_GalleryActivity.this.showError(R.string.total_error_share_image);
                        }
                    });
                }

            }
        });
    }
    private synchronized void bindPhoto(final int position) {
        // threadRun marks a position as loading so repeated calls from instantiateItem,
        // onPageSelected and touch events start at most one task per index; the task clears the
        // mark when it finishes. Both hold the activity's lock, as the pool threads and the UI
        // thread share the array.
        if (!this.threadRun.get(position)) {
            this.threadRun.put(position, true);

            System.out.println("~~~~~~~6eli try  threadRun.get(var1)~~~~~~~~~>>>>>>>>>>>>" + position + "  ~~~~~~~~>>>>" + this.threadRun.get(position));
            System.out.println("Click Photos............................22222----" + this.threadRun.size());
            Runnable loader =
                    new Runnable() {
                        public void run() {
                            Bitmap bitmap = total_GalleryActivity.this.getFromCache(position);
                            // On a cache miss the thumbnail is bound first so the page is not
                            // blank, and the full decode then replaces it; on a hit the cached
                            // full image is bound alone.
                            if (bitmap == null) {    //case 1: if position is not in cache...
                              //2. thumb nail
                                bitmap = total_GalleryActivity.this.getThumbnail(position);   //fetching thumbs
                                total_GalleryActivity.this.findAndSet(position, bitmap);

                            //3. bitmap

                                bitmap = total_GalleryActivity.this.getFromDecode(position);
                                total_GalleryActivity.this.findAndSet(position, bitmap);
                            } else {    //case 2 : when we get the position in cache then we only set the cache
                                total_GalleryActivity.this.findAndSet(position, bitmap);
                            }

                            System.out.println("/Bitmap1234567890----->" + position);
                            synchronized (total_GalleryActivity.this) {
                                // The flag is cleared only after both binds, under the same lock,
                                // so a later call (for example after the page was destroyed and
                                // rebuilt) can load the position again.
                                total_GalleryActivity.this.threadRun.put(position, false);
                            }
                        }
                    };
            this.exec.execute(loader);
        }
    }

    /**
     * Wraps the bind so it can be posted with runOnUiThread, since PhotoView is touched only on
     * the UI thread.
     */
    private Runnable bindRunnable(final PhotoView photoView, final Bitmap bitmap) {
        return new Runnable() {
            public void run() {
                photoView.bindPhoto(bitmap);
            }
        };
    }

    /**
     * Called from pool threads. The page is found by its tag, which is the entry name, so the bind
     * lands on whichever page currently shows that name.
     */
    private void findAndSet(int position, Bitmap bitmap) {
        if (bitmap != null) {
            System.out.println("Find And set Ma aavyu.............");
        }

        try {
            System.out.println("~~~~~~~~~~~~~~lalllllllllllllllllaaaaaaaaaaaaaaaaaaaapageerr?>>" + this.pager);
            // If the page is off-screen or was destroyed, page is null and the exception from
            // findViewById is caught, so the bitmap is silently dropped. An index past the end of
            // a shortened list ends the same way.
            View page = this.pager.findViewWithTag(total_Constant.files.get(position));
            System.out.println("Find And set Ma aavyu..........1111..." + total_Constant.files.get(position));
            if (page == null) {
                System.out.println("Find And set Ma aavyu...........ddd.." + page);
            }

            System.out.println("Find And set Ma aavyu............2222222." + bitmap);
            this.runOnUiThread(this.bindRunnable((PhotoView) page.findViewById(R.id.total_photo_view), bitmap));
            System.out.println("Find And set Ma aavyu...........33333333.." + bitmap);
        } catch (Exception e) {
        }

    }

    /**
     * For parent "/a/b" and entry "x" this gives "/a/b/x"; the same string is the MemoryCache key
     * of the full image.
     */
    private String getFilePath(int position) {
        StringBuilder builder = new StringBuilder();
        builder = builder.append(this.parent);
        builder = builder.append(File.separator);
        builder = builder.append(total_Constant.files.get(position));
        return builder.toString();
    }

    /**
     * Checks only the full-image key; thumbnails are looked up separately in getThumbnail.
     */
    private Bitmap getFromCache(int position) {
        return MemoryCache.get(this.getFilePath(position));
    }

    private Bitmap getFromDecode(int position) {
        Bitmap bitmap;
        // Video types, GIF included, get no full decode and return null, so only the thumbnail is
        // shown for them.
        if (this.isVideo(position)) {
            bitmap = null;
        } else {
            int rotation = 0;
            // The rotation passed is always 0, and the path equals getFilePath's result because
            // the separator is "/".
            bitmap = this.imageUtils.createLocalBitmap(this.parent + "/" + total_Constant.files.get(position), rotation);
            System.out.println("varrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrmkjrrrrrr44444" + rotation);
            if (bitmap != null) {
                System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~>>>>>>>>>>>>>ala????");
                // DENSITY_MEDIUM is 160 dpi, which sets how the bitmap is scaled when it is drawn.
                bitmap.setDensity(DisplayMetrics.DENSITY_MEDIUM);
                // Full images are cached under the file's path and thumbnails under their
                // ".thumbs" path, so the two never overwrite each other; destroyItem and onDestroy
                // evict only the full images.
                MemoryCache.put(this.getFilePath(position), bitmap);
            }
        }

        System.out.println("888888888888888888888BITMAP8888888888888888888888" + bitmap);
        return bitmap;
    }

    /**
     * Reads "parent/.thumbs/name", from memory if cached, else decoded from disk and cached under
     * that same path; returns null when nothing decodes.
     */
    private Bitmap getThumbnail(int position) {
        StringBuilder builder = new StringBuilder();
        builder = builder.append(this.parent);
        builder = builder.append("/.thumbs/");
        builder = builder.append(total_Constant.files.get(position));
        String thumbPath = builder.toString();
        Bitmap bitmap = MemoryCache.get(thumbPath);
        if (bitmap == null) {
            bitmap = this.imageUtils.createLocalBitmap(thumbPath, 0);
            if (bitmap != null) {
                bitmap.setDensity(DisplayMetrics.DENSITY_MEDIUM);
                MemoryCache.put(thumbPath, bitmap);
            }
        }

        return bitmap;
    }

    /**
     * Builds the same ".thumbs" path as getThumbnail, so Delete removes exactly the file that
     * getThumbnail reads.
     */
    private String getThumbsPath(int position) {
        System.out.println("");
        StringBuilder builder = new StringBuilder();
        builder = builder.append(this.parent);
        builder = builder.append(File.separator);
        builder = builder.append(".thumbs");
        builder = builder.append(File.separator);
        builder = builder.append(total_Constant.files.get(position));
        return builder.toString();
    }

    /**
     * Wraps around: with 5 items and current index 4, 5 > 5 is false, so it jumps to 0 without
     * animation; other steps animate.
     */
    private void goNext() {
        if (this.adapter.getCount() > this.pager.getCurrentItem() + 1) {
            this.pager.setCurrentItem(this.pager.getCurrentItem() + 1, true);
        } else {
            this.pager.setCurrentItem(0, false);
        }

    }

    /**
     * Mirrors goNext: from index 0 it jumps without animation to getCount() - 1.
     */
    private void goPrev() {
        if (this.pager.getCurrentItem() > 0) {
            this.pager.setCurrentItem(this.pager.getCurrentItem() - 1, true);
        } else {
            this.pager.setCurrentItem(this.adapter.getCount() - 1, false);
        }

    }

    /**
     * Tells GIFs apart from the other types that isVideo accepts, so onClick can pick the GIF
     * player.
     */
    private boolean isGif(int position) {
        String ext = FileUtilsAct.IO.getExt(HIPEncoder.decodeName(total_Constant.files.get(position)));
        return ext != null && ext.equals("gif");
    }

    /**
     * "gif" counts as video here, so GIFs get the play icon, no full decode, and a player activity
     * on tap.
     */
    private boolean isVideo(int position) {
        String ext = FileUtilsAct.IO.getExt(HIPEncoder.decodeName(total_Constant.files.get(position)));
        return ext != null && (ext.equals("gif") || ext.equals("webm") || ext.equals("mp4") || ext.equals("3gp") || ext.equals("mkv"));
    }

    /**
     * Evicts and recycles only the full image for a name; its thumbnail stays in MemoryCache.
     */
    private void removeFromCache(String name) {
        Bitmap bitmap = MemoryCache.remove(this.parent + File.separator + name);
        if (bitmap != null) {
            bitmap.recycle();
        }

    }

    private void rotatePicsPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                }

                dialog.dismiss();
            }
        };
        builder.setItems(this.r.getStringArray(R.array.gallery_rotate_popup), listener);
        builder.create().show();
    }

    private void setPhotoCounter() {
        // Index 0 of 5 shows "1/5"; after the last item is deleted the count drops and the next
        // item takes the current index.
        StringBuilder builder = new StringBuilder();
        //getCurentItem meaans currently jeee image visible thai rhi chhe ethu no ,,
        String counter = builder.append(this.pager.getCurrentItem() + 1).append("/").append(this.adapter.getCount()).toString();
        this.photoCounter.setText(counter);
        // The title names the picture shown, also the first one and the one that takes the place
        // of a deleted or unhidden picture, for which no page is selected.
        if (this.adapter.getCount() > 0) {
            this.getSupportActionBar().setTitle(HIPEncoder.decodeName(total_Constant.files.get(this.pager.getCurrentItem())));
        }
    }

    private void setSlideshow() {
        this.handler = new Handler();
        // Steps one page forward and wraps: on the last index, index becomes -1, so
        // setCurrentItem(0) follows.
        this.slideshowRunnable = new Runnable() {
            public void run() {
                int current = total_GalleryActivity.this.pager.getCurrentItem();
                int index = current;
                if (current == total_Constant.files.size() - 1) {
                    index = -1;
                }

                total_GalleryActivity.this.pager.setCurrentItem(index + 1, true);
            }
        };
        byte order;
        // Any slideshowOrder value other than "random" means sequential order.
        if (prefs.slideshowOrder().equals("random")) {
            order = SLIDESHOW_RANDOM;
        } else {
            order = SLIDESHOW_SEQUENTIAL;
        }

        //FOR RANDOM PAGE VIEWWWW
        this.SLIDESHOW_ORDER = order;
        String anim = prefs.slideshowAnim();
        // "fade" and "zoom" pick their own transformers; any other value falls back to the depth
        // transformer.
        if (anim.equals("fade")) {
            this.pager.setPageTransformer(false, PhotoViewPager.PageAnimations.fadePageTransformer());
        } else if (anim.equals("zoom")) {
            this.pager.setPageTransformer(false, PhotoViewPager.PageAnimations.zoomPageTransformer());
        } else {
            this.pager.setPageTransformer(false, PhotoViewPager.PageAnimations.depthPageTransformer());
        }

        this.slideshow_duration = prefs.slideshowDuration();
    }

    @SuppressLint({"NewApi"})
    private void startSlideshow() {
        // setSlideshow runs only once, so the order, animation and duration read then stay in
        // force for later slideshows in this activity.
        if (this.slideshowRunnable == null) {
            this.setSlideshow();
        }
        // The snapshot is taken before shuffling, and the shuffle works in place on the shared
        // list the adapter reads, hence notifyDataSetChanged.
        this.origFiles = new ArrayList(total_Constant.files);
        if (this.SLIDESHOW_ORDER == SLIDESHOW_RANDOM) {
            Collections.shuffle(total_Constant.files, new Random(System.currentTimeMillis()));
            this.adapter.notifyDataSetChanged();
        }

        this.bottomBar.setVisibility(View.GONE);
        this.getSupportActionBar().hide();
        if (Build.VERSION.SDK_INT >= 11) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }

        this.isSlideshowOn = true;
        // TimerTask runs on the timer's own thread, so it posts the page step to the Handler
        // (created on the UI thread in setSlideshow). The first step comes one duration after the
        // start.
        this.timer = new Timer();
        this.timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                total_GalleryActivity.this.handler.post(total_GalleryActivity.this.slideshowRunnable);
            }
        }, (long) this.slideshow_duration, (long) this.slideshow_duration);
    }

    /**
     * Must follow startSlideshow, which sets timer and origFiles; onClick calls it only while
     * isSlideshowOn is true.
     */
    private void stopSlideshow() {
        this.timer.cancel();
        this.bottomBar.setVisibility(View.VISIBLE);
        this.getSupportActionBar().show();
        this.isSlideshowOn = false;
        // Example: shuffled [c, a, b] showing index 0 (c) with original [a, b, c] gives position
        // 2, so the same picture stays on screen once the order is restored.
        int position = this.origFiles.indexOf(total_Constant.files.get(this.pager.getCurrentItem()));
        total_Constant.files = new ArrayList(this.origFiles);
        this.adapter.notifyDataSetChanged();
        this.pager.setPageTransformer(false, PhotoViewPager.PageAnimations.ICSgalleryTransformer());
        this.pager.setCurrentItem(position, false);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //unhide Menu throught this
        switch (requestCode) {
            case PICK_FOLDER:
                if (resultCode == RESULT_OK) {
                    System.out.println("---------------on Activivty Result---------------");
                    // The folder picker returns its chosen path in the intent's action. The
                    // storage-root prefix is stripped here, and unhideMenu adds it back for any
                    // path that is not absolute.
                    String folder = data.getAction();
                    String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                    this.unhideMenu(folder.replace(storageRoot.concat("/"), ""));
                }
            // PICK_FOLDER falls through to default, which only breaks.
            default:
                break;
            case GIF:
                // Result codes 1 and 2 from the GIF or video player move to the next or previous
                // item; any other code does nothing.
                switch (resultCode) {
                    case 1:
                        this.goNext();
                        return;
                    case 2:
                        this.goPrev();
                        return;
                    default:
                        return;
                }
            case SLIDESHOW:
                if (resultCode == RESULT_OK) {
                    // The slideshow screen returns the index to show, as a decimal string in the
                    // intent's action.
                    this.pager.setCurrentItem(Integer.parseInt(data.getAction()), false);
                }
        }

    }

    @SuppressLint({"NewApi"})
    public void onClick(View v) {
        switch (v.getId()) {
            // Each popup row closes the popup first, then acts on the item current at that moment.
            case ACTION_DELETE:
                this.compat.dismiss();
                this.Delete(this.pager.getCurrentItem());
                break;
            case ACTION_SHARE:
                this.compat.dismiss();
                System.out.println("sharingggggggggggggggggggggggggggggg");
                this.Share(this.pager.getCurrentItem());
                break;
            case ACTION_SET:
                this.compat.dismiss();
                this.SetAs(this.pager.getCurrentItem());
                break;
            case ACTION_UNHIDE:
                this.compat.dismiss();
                System.out.println("--------------on Click---------------------");
                this.unhideMenu((String) null);
                break;
            case ACTION_INFO:
                this.compat.dismiss();
                total_CalculatorAct.showFileDetails(this.getFilePath(this.pager.getCurrentItem()), this);
                break;
            case ACTION_ROTATE:
                this.compat.dismiss();
                this.rotatePicsPopup();
                break;
            case R.id.total_imageButton5:
                Resources res = this.getResources();
                // The popup is rebuilt on each press with five rows; ACTION_ROTATE is not among
                // them. The anchor button stays selected until the popup's dismiss listener clears
                // it.
                this.compat = new PopupMenuCompatAct(this);
                this.compat.addView(ACTION_DELETE, res.getString(R.string.total_Delete), res.getDrawable(R.drawable.total_ic_action_delete_dark), this);
                this.compat.addView(ACTION_SHARE, res.getString(R.string.total_Share), res.getDrawable(R.drawable.total_ic_action_share_dark), this);
                this.compat.addView(ACTION_SET, res.getString(R.string.total_Set), res.getDrawable(R.drawable.total_ic_action_set_dark), this);
                this.compat.addView(ACTION_UNHIDE, res.getString(R.string.total_Unhide), res.getDrawable(R.drawable.total_ic_action_arrow_dark), this);
                this.compat.addView(ACTION_INFO, res.getString(R.string.total_Details), res.getDrawable(R.drawable.total_ic_action_info_dark), this);
                PopupMenuCompatAct popup = this.compat;
                View anchor = this.findViewById(R.id.total_imageButton5);
                PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
                    public void onDismiss() {
                        total_GalleryActivity.this.findViewById(R.id.total_imageButton5).setSelected(false);
                    }
                };

                popup.showAtView(anchor, true, dismissListener);
                this.findViewById(R.id.total_imageButton5).setSelected(true);
                break;
            case R.id.total_imageButton6:
                this.goPrev();
                break;
            case R.id.total_imageButton7:
                // Passes the folder and the current index; the chosen index comes back in
                // onActivityResult under SLIDESHOW.
                Intent intent = new Intent(this, total_SlideswapeAct.class);
                intent.putExtra("picsPath", this.parent);
                intent.putExtra("currentImgIndex", this.pager.getCurrentItem());
                this.startActivityForResult(intent, SLIDESHOW);
                break;
            case R.id.total_imageButton8:
                this.goNext();
                break;
            case R.id.total_photo_view:
                // While a slideshow runs, a tap on the photo only stops it and brings the bars
                // back.
                if (this.isSlideshowOn) {
                    this.getSupportActionBar().show();
                    this.bottomBar.setVisibility(View.VISIBLE);
                    this.stopSlideshow();
                    return;
                }

                if (this.isVideo(this.pager.getCurrentItem())) {
                    if (this.isGif(this.pager.getCurrentItem())) {
                        Intent gifIntent = new Intent(this, total_GifMainAct.class);
                        gifIntent.putExtra("path", this.getFilePath(this.pager.getCurrentItem()));
                        // Both players are started with the GIF request code, so their
                        // next/previous result codes navigate this pager.
                        this.startActivityForResult(gifIntent, GIF);
                    } else {
                        intent = new Intent(this, total_VideoPlayAct.class);
                        intent.setData(Uri.fromFile(new File(this.getFilePath(this.pager.getCurrentItem()))));
                        this.startActivityForResult(intent, GIF);
                    }
                } else {
                    int visibility;
                    // For still pictures a tap toggles the bottom bar, the low-profile system UI
                    // and the action bar together.
                    if (this.bottomBar.getVisibility() == View.VISIBLE) {
                        visibility = View.GONE;
                    } else {
                        visibility = View.VISIBLE;
                    }

                    this.bottomBar.setVisibility(visibility);
                    if (Build.VERSION.SDK_INT >= 11) {
                        if (visibility == View.VISIBLE) {
                            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        } else {
                            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                        }
                    }

                    if (visibility == View.VISIBLE) {
                        this.getSupportActionBar().show();
                    } else {
                        this.getSupportActionBar().hide();
                    }
                }
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on for the whole time this activity is visible; the flag is added
        // before super.onCreate.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.GalleryTheme);
        System.out.println("------------------OnCReate---------------");
        this.setContentView(R.layout.total_photo_activity_view);
        this.imageUtils = ImageUtils.getInstance(this);
        this.pager = (PhotoViewPager)this.findViewById(R.id.total_photo_view_pager);
        this.photoCounter = (TextView)this.findViewById(R.id.total_gallery_info);
        this.pager.setDrawingCacheEnabled(true);
        this.pager.setOnInterceptTouchListener(this);
        // Keeps one page on each side, so at most three pages and their full bitmaps exist at a
        // time, as destroyItem evicts the rest.
        this.pager.setOffscreenPageLimit(1);
        // The list is built from SingleTon.filesList, so deletes and unhides here leave that array
        // unchanged; after a configuration change the retained list, with its deletions, is used.
        total_Constant.files = new ArrayList();
        String[] names = SingleTon.filesList;
        int count = names.length;

        //convert file Array to Arraylist---
        for(int i = 0; i < count; ++i) {
            String name = names[i];
            total_Constant.files.add(name);
        }
        // The retained list replaces the freshly built one, so deletions and a slideshow shuffle
        // survive rotation.
        if (this.getLastCustomNonConfigurationInstance() != null) {
            total_Constant.files = (ArrayList) this.getLastCustomNonConfigurationInstance();
        }

        System.out.println("===============================SingleTone-------------" + SingleTon.filesList.length);
        System.out.println("bc _size su 6e???????????????" + total_Constant.files.size());
        Bundle extras = this.getIntent().getExtras();
        // The launching intent must carry a "directory" extra; "startFrom" is read with getInt and
        // so is 0 when absent.
        this.parent = extras.getString("directory");
        System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~>>>>>>>>>>>>bcbcbcbc>" + this.parent);
        this.parentFile = new File(this.parent);
        this.adapter = new MyPagerAdapter(this);
        this.pager.setAdapter(this.adapter);
        this.setPhotoCounter();

        this.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // A selected page that already exists but has no photo bound is loaded here, as a
            // fallback to the load started in instantiateItem.
            public void onPageSelected(int position) {
                View page = total_GalleryActivity.this.pager.findViewWithTag(total_Constant.files.get(position));
                if (page != null) {
                    PhotoView photoView = (PhotoView)page.findViewById(R.id.total_photo_view);
                    if (photoView != null && !photoView.isPhotoBound()) {
                        total_GalleryActivity.this.bindPhoto(position);
                    }
                }

                total_GalleryActivity.this.setPhotoCounter();
                total_GalleryActivity.this.getSupportActionBar().setTitle(HIPEncoder.decodeName(total_Constant.files.get(position)));
            }
        });
        this.pager.setCurrentItem(extras.getInt("startFrom"), false);

        this.more = (ImageButton)this.findViewById(R.id.total_imageButton5);
        this.more.setOnClickListener(this);
        this.findViewById(R.id.total_imageButton6).setOnClickListener(this);
        this.findViewById(R.id.total_imageButton7).setOnClickListener(this);
        this.findViewById(R.id.total_imageButton8).setOnClickListener(this);
        this.bottomBar = this.findViewById(R.id.total_linearLayout1);
        this.bottomBar.setVisibility(View.VISIBLE);

    }

    public void onDestroy() {
        super.onDestroy();
        // shutdown lets queued tasks finish but accepts no new ones; a load still running may then
        // find its cache entry gone.
        this.exec.shutdown();
        Iterator names = total_Constant.files.iterator();

        // Evicts and recycles the full image of every name still in the list; thumbnails are not
        // removed here.
        while(names.hasNext()) {
            Bitmap bitmap = MemoryCache.remove(this.parent + File.separator + names.next());
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Hands the live list to the next instance on a configuration change, where onCreate picks it
     * up.
     */
    public Object onRetainCustomNonConfigurationInstance() {
        return total_Constant.files;
    }

    // decides which swipe directions the current photo lets the pager take over
    public PhotoViewPager.InterceptType onTouchIntercept(float origX, float origY) {
        PhotoViewPager.InterceptType type;
        View page = this.pager.findViewWithTag(total_Constant.files.get(this.pager.getCurrentItem()));
        if (page == null) {
            type = PhotoViewPager.InterceptType.NONE;
        } else {
            PhotoView photoView = (PhotoView)page.findViewById(R.id.total_photo_view);
            boolean interceptLeft = photoView.interceptMoveLeft(origX, origY);
            boolean interceptRight = photoView.interceptMoveRight(origX, origY);
            // Also starts loading the current photo if it is not bound yet, so a touch on a blank
            // page triggers a load.
            if (!photoView.isPhotoBound()) {
                this.bindPhoto(this.pager.getCurrentItem());
            }

            // Both directions give BOTH, a single one gives LEFT or RIGHT, and neither gives NONE.
            if (interceptLeft) {
                if (interceptRight) {
                    type = PhotoViewPager.InterceptType.BOTH;
                } else {
                    type = PhotoViewPager.InterceptType.LEFT;
                }
            } else if (interceptRight) {
                type = PhotoViewPager.InterceptType.RIGHT;
            } else {
                type = PhotoViewPager.InterceptType.NONE;
            }
        }

        return type;
    }

    /**
     * path is null when called from the menu, and a folder path when the picker returns one
     * through onActivityResult.
     */
    public void unhideMenu(String path) {
        String unhidePath = path;

        if (path == null) {
            System.out.println("-----------------UnHide in Gallery-------------" + this.parentFile.getName());
            // Looks up the original location stored for this folder name and entry; if there is
            // none, the folder's own name is used.
            path = MediaDatabase.getDatabase(this).getUnhidePath(this.parentFile.getName(), total_Constant.files.get(this.pager.getCurrentItem()), 1);
            unhidePath = path;
            if (path == null) {
                // no stored unhide path: fall back to the folder's own name
                unhidePath = new File(this.parent).getName();
            }
        }

        String absolutePath = unhidePath;
        // A relative path such as "Pictures" becomes the external storage root plus "/Pictures";
        // absolute paths are kept as they are.
        if (!unhidePath.startsWith("/")) {
            absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + unhidePath;
        }

        MyDialogs.unhideDialog(this, absolutePath, new MyDialogs.OnSelectionListener() {
            public void onCancelled() {
                // Cancelling offers the folder picker, whose result comes back under PICK_FOLDER
                // and calls this method again with that path.
                total_GalleryActivity.this.startActivityForResult(new Intent(total_GalleryActivity.this, FolderSelectionAct.class), PICK_FOLDER);
            }

            public void onDismissed() {
            }

            public void onSelected(String folderPath) {
                // Acts on the item current when the folder is chosen, which is also the item shown
                // while the dialog was open.
                final int position = total_GalleryActivity.this.pager.getCurrentItem();
                final String name = total_Constant.files.get(position);
                final File hiddenFile = new File(total_GalleryActivity.this.parent, name);
                File targetDir = new File(folderPath);
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }

                File target = new File(targetDir, HIPEncoder.decodeName(name));
                // The hidden file is moved to the chosen folder under its decoded name; if the
                // move fails, only a toast is shown.
                if (FileUtilsAct.IO.renameFile(hiddenFile, target, false)) {
                    // Inserting a row with _data and title registers the moved file in the public
                    // MediaStore image table, so gallery apps can list it.
                    ContentValues values = new ContentValues();
                    values.put("_data", target.getPath());
                    values.put("title", target.getName());
                    total_GalleryActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    try {
                        MediaDatabase.getDatabase(total_GalleryActivity.this).deleteItems(hiddenFile, 1);
                    } catch (Exception e) {
                    }

                    new File(total_GalleryActivity.this.parent, ".thumbs/" + name).delete();   // delete here thumbs
                    total_Constant.files.remove(position);
                    total_GalleryActivity.this.adapter.notifyDataSetChanged();
                    total_GalleryActivity.this.setPhotoCounter();
                    if (total_Constant.files.size() == 0) {
                        total_GalleryActivity.this.finish();
                    } else {
                        // Loads whatever item now sits at the current index, as the pager keeps
                        // that index after the removal.
                        total_GalleryActivity.this.bindPhoto(total_GalleryActivity.this.pager.getCurrentItem());
                    }
                } else {
                    total_GalleryActivity.this.showToast(R.string.total_error_unhide_files);
                }

            }
        });
    }

    /**
     * Pages are keyed by entry name through their view tag, which findAndSet, onPageSelected and
     * onTouchIntercept all rely on.
     */
    private class MyPagerAdapter extends PagerAdapter {
        LayoutInflater mInflater;

        public MyPagerAdapter(Context context) {
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            mInflater = (LayoutInflater)context.getSystemService("layout_inflater");
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            ((PhotoView)((View)object).findViewById(R.id.total_photo_view)).clear();
            // The tag is the entry name, so this evicts and recycles the page's full image and
            // keeps cache use bounded by the offscreen page limit.
            total_GalleryActivity.this.removeFromCache((String)((View)object).getTag());
            ((MyViewPager)container).removeView((View)object);
        }

        public int getCount() {
            System.out.println("~~~~~~~~~size~~~~~~~~~~~~~>>>>>>>>>>" + total_Constant.files.size());
            // A null list reads as empty, giving an empty pager.
            return total_Constant.files != null ? total_Constant.files.size() : 0;
        }

        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all live pages,
            // so tags and bitmaps follow removals and shuffles.
            return POSITION_NONE;
        }

        public Object instantiateItem(View container, int position) {
            System.out.println("~~~~~~~~~~~~~~~~~~~~@@@@@@@@@@@@@@@@@@@@@lllll>>>>>>>>>" + position);
            View page = this.mInflater.inflate(R.layout.total_photoview, (ViewGroup)null);
            PhotoView photoView = (PhotoView)page.findViewById(R.id.total_photo_view);
            photoView.setOnClickListener(total_GalleryActivity.this);
            photoView.enableImageTransforms(true);

            if (total_GalleryActivity.this.isVideo(position)) {
                // Video types, GIFs included, get the play icon drawn over the page.
                photoView.setVideoIcon(BitmapFactory.decodeResource(total_GalleryActivity.this.getResources(), R.drawable.total_gif_play_icon));
            }



            // The tag must be set before bindPhoto, since the load task finds this page by that
            // tag.
            page.setTag(total_Constant.files.get(position));
            ((MyViewPager)container).addView(page);
            total_GalleryActivity.this.bindPhoto(position);
            return page;   // it retur a view with tag spl constant file
        }

        public boolean isViewFromObject(View view, Object object) {
            // A page object is the inflated view itself, so identity decides.
            if (view == object) {
                return true;
            } else {
                return false;
            }
        }

    }
}
