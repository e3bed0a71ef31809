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
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class total_GalleryActivity  extends LogoutAct implements View.OnClickListener,PhotoViewPager.OnInterceptTouchListener{


    private MyPagerAdapter adapter;
    PopupMenuCompatAct compat;
    private static final int PICK_FOLDER = 0;
    private ImageUtils imageUtils;
    private PhotoViewPager pager;
    Intent chooserIntent;
    private static final int ACTION_DELETE =1,ACTION_SHARE=2,ACTION_SET=3,ACTION_UNHIDE=4,ACTION_INFO=5,ACTION_ROTATE=6,
            SLIDESHOW_SEQUENTIAL = 0,SLIDESHOW_RANDOM = 1,GIF=10,SLIDESHOW = 11;
    int SLIDESHOW_ORDER = SLIDESHOW_SEQUENTIAL;
    ExecutorService exec = Executors.newFixedThreadPool(2);
    private ImageButton more;
    private TextView photoCounter;
    private View ll1;
    private boolean isSlideshowOn = false;
    Handler handler;
    Timer timer;
    private String parent;
    private ArrayList origFiles;
    private File parentFile;
    int slideshow_duration = 2000;
    SparseBooleanArray threadRun = new SparseBooleanArray();
    Runnable slideshowRunnable;


        // method for delete picture
    private void Delete(int var1) {
        // The picture is removed from the list only after its file is deleted; the thumbnail and
        // database entry are cleaned up after that, and a database failure does not stop the
        // removal.
        MyDialogs.deleteConfirmDialog(this, this.getString(R.string.total_delete_photo), new MyDialogs.OnDeleteConfirmedListener() {
            public void onConfirmed() {
                total_GalleryActivity.this.exec.execute(new Runnable() {
                    public void run() {
                        File var1x = new File(total_GalleryActivity.this.getFilePath(var1));
                        if (FileUtilsAct.IO.deleteFile(var1x)) {
                            FileUtilsAct.IO.deleteFile(new File(total_GalleryActivity.this.getThumbsPath(var1)));

                            try {
                                MediaDatabase.getDatabase(total_GalleryActivity.this).deleteItems(var1x, 1);
                            } catch (Exception var2) {
                            }

                            total_GalleryActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    // The list and adapter are changed on the UI thread because
                                    // the pager reads the list while laying out pages; the screen
                                    // closes once no picture is left.
                                    total_Constant.files.remove(var1);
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
    private void SetAs(final int var1) {
        this.showToast(R.string.total_setting_as_wallpaper_please_wait);
        this.exec.execute(new Runnable() {
            public void run() {
                System.out.println("Set As in imagessssssssssssssssssssssssss");
                File var1x = new File(Environment.getExternalStorageDirectory(), ".temp");
                var1x.mkdirs();
                // Other apps get a copy under the decoded name in the external ".temp" folder
                // instead of the stored file, so they receive a readable file with its real name.
                final File var2 = new File(var1x, HIPEncoder.decodeName((String)total_Constant.files.get(var1)));
                System.out.println("Set As in imagessssssssssssssssssssssssss11111");
                if (FileUtilsAct.IO.copyFile(new File(total_GalleryActivity.this.getFilePath(var1)), var2, true)) {
                    System.out.println("AAll time ander aavyu in set images ma");
                    total_GalleryActivity.this.chooserIntent = new Intent("android.intent.action.ATTACH_DATA");
                    System.out.println("Set As in imagessssssssssssssssssssssssss22222");
                    // The copy goes out as a content URI of the app's FileProvider, readable by the
                    // chosen app: a file:// URI leaving the app is refused from Android 7 on.
                    Uri var3 = FileProvider.getUriForFile(total_GalleryActivity.this, total_GalleryActivity.this.getPackageName() + ".fileprovider", var2);
                    total_GalleryActivity.this.chooserIntent.setDataAndType(var3, "image/jpeg");
                    total_GalleryActivity.this.chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    total_GalleryActivity.this.chooserIntent.putExtra("setWallpaper", true);
                    Intent var4 = new Intent(total_GalleryActivity.this, SetWallpaper.class);
                    var4.setDataAndType(var3, "image/jpeg");
                    total_GalleryActivity.this.chooserIntent = Intent.createChooser(total_GalleryActivity.this.chooserIntent, "Set as ?");
                    System.out.println("Set As in imagessssssssssssssssssssssssss33333");
                    // The app's own SetWallpaper screen is added as an extra entry at the top of
                    // the system chooser.
                    total_GalleryActivity.this.chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{var4});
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
    private void Share(final int var1) {
        this.showToast(R.string.total_sharing_file_please_wait);
        this.exec.execute(new Runnable() {
            public void run() {
                System.out.println("sharingggggggggggggggggggggg111111111111111122222222222222");
                File var1x = new File(Environment.getExternalStorageDirectory(), ".temp");
                var1x.mkdirs();
                File var2 = new File(var1x, HIPEncoder.decodeName((String)total_Constant.files.get(var1)));
                if (FileUtilsAct.IO.copyFile(new File(total_GalleryActivity.this.getFilePath(var1)), var2, true)) {
                    // shared as a content URI of the app's FileProvider, as in SetAs
                    Uri var7 = FileProvider.getUriForFile(total_GalleryActivity.this, total_GalleryActivity.this.getPackageName() + ".fileprovider", var2);
                    Intent var3 = new Intent("android.intent.action.SEND");
                    var3.setType("image/jpg");
                    var3.putExtra("android.intent.extra.STREAM", var7);
                    var3.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent var4 = new Intent("android.intent.action.SEND_MSG");
                    var4.putExtra("android.intent.extra.STREAM", var7);
                    var4.setType("image/jpg");
                    Intent var5 = new Intent("android.intent.action.SEND_CUSTOM");
                    var5.putExtra("android.intent.extra.STREAM", var7);
                    var5.setType("image/*");
                    final Intent var6 = Intent.createChooser(var3, "Send via");
                    // The send chooser also lists the two extra send actions as initial entries,
                    // all pointing to the same temporary copy.
                    var6.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{var4, var5});
                    total_GalleryActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            total_GalleryActivity.this.startActivity(var6);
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
    private synchronized void bindPhoto(final int var1) {
        // threadRun marks a position as loading so repeated calls from instantiateItem,
        // onPageSelected and touch events start at most one task per index; the task clears the
        // mark when it finishes. Both hold the activity's lock, as the pool threads and the UI
        // thread share the array.
        if (!this.threadRun.get(var1)) {
            this.threadRun.put(var1, true);

            System.out.println("~~~~~~~6eli try  threadRun.get(var1)~~~~~~~~~>>>>>>>>>>>>" + var1 + "  ~~~~~~~~>>>>" + this.threadRun.get(var1));
            System.out.println("Click Photos............................22222----" + this.threadRun.size());
            Runnable var2 =
                    new Runnable() {
                        public void run() {
                            Bitmap var1x = total_GalleryActivity.this.getFromCache(var1);
                            // On a cache miss the thumbnail is shown first and the full image
                            // replaces it when decoding ends, so the page is not blank while the
                            // slower decode runs on the two-thread pool.
                            if (var1x == null) {    //case 1: if var1 is not in cache...
                              //2. thumb nail
                                var1x = total_GalleryActivity.this.getThumbnail(var1);   //fetching thumbs
                                total_GalleryActivity.this.findAndSet(var1, var1x);

                            //3. bitmap

                                var1x = total_GalleryActivity.this.getFromDecode(var1);
                                total_GalleryActivity.this.findAndSet(var1, var1x);
                            } else {    //case 2 : when we get the var1 in cache then we only set the cache
                                total_GalleryActivity.this.findAndSet(var1, var1x);
                            }

                            System.out.println("/Bitmap1234567890----->" + var1);
                            synchronized (total_GalleryActivity.this) {
                                total_GalleryActivity.this.threadRun.put(var1, false);
                            }
                        }
                    };
            this.exec.execute(var2);
        }
    }

    private Runnable bindRunnable(final PhotoView var1, final Bitmap var2) {
        return new Runnable() {
            public void run() {
                var1.bindPhoto(var2);
            }
        };
    }

    private void findAndSet(int var1, Bitmap var2) {
        if (var2 != null) {
            System.out.println("Find And set Ma aavyu.............");
        }

        try {
            System.out.println("~~~~~~~~~~~~~~lalllllllllllllllllaaaaaaaaaaaaaaaaaaaapageerr?>>" + this.pager);
            // When the page has already been destroyed, findViewWithTag returns null and the call
            // below throws; the empty catch drops that result, so a late load never reaches a page
            // that is gone.
            View var3 = this.pager.findViewWithTag(total_Constant.files.get(var1));
            System.out.println("Find And set Ma aavyu..........1111..." + (String) total_Constant.files.get(var1));
            if (var3 == null) {
                System.out.println("Find And set Ma aavyu...........ddd.." + var3);
            }

            System.out.println("Find And set Ma aavyu............2222222." + var2);
            // The loader runs on a pool thread, so the bitmap is handed to the PhotoView on the UI
            // thread.
            this.runOnUiThread(this.bindRunnable((PhotoView) var3.findViewById(R.id.total_photo_view), var2));
            System.out.println("Find And set Ma aavyu...........33333333.." + var2);
        } catch (Exception var4) {
        }

    }

    private String getFilePath(int var1) {
        StringBuilder var2 = new StringBuilder();
        var2 = var2.append(this.parent);
        var2 = var2.append(File.separator);
        var2 = var2.append((String) total_Constant.files.get(var1));
        return var2.toString();
    }

    private Bitmap getFromCache(int var1) {
        return MemoryCache.get(this.getFilePath(var1));
    }

    private Bitmap getFromDecode(int var1) {
        Bitmap var2;
        // Videos and gifs are not decoded here, so their pages keep only the thumbnail with the
        // play icon.
        if (this.isVideo(var1)) {
            var2 = null;
        } else {
            int var3 = 0;
            var2 = this.imageUtils.createLocalBitmap(this.parent + "/" + total_Constant.files.get(var1), var3);
            System.out.println("varrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrmkjrrrrrr44444" + var3);
            if (var2 != null) {
                System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~>>>>>>>>>>>>>ala????");
                // 160 is the medium density, so the bitmap is treated as a baseline-density image
                // when drawn.
                var2.setDensity(160);
                // Full images are cached under the file's path and thumbnails under their
                // ".thumbs" path, so the two never overwrite each other; destroyItem and onDestroy
                // evict only the full images.
                MemoryCache.put(this.getFilePath(var1), var2);
            }
        }

        System.out.println("888888888888888888888BITMAP8888888888888888888888" + var2);
        return var2;
    }

    private Bitmap getThumbnail(int var1) {
        StringBuilder var2 = new StringBuilder();
        var2 = var2.append(this.parent);
        var2 = var2.append("/.thumbs/");
        var2 = var2.append((String) total_Constant.files.get(var1));
        String var3 = var2.toString();
        Bitmap var4 = MemoryCache.get(var3);
        if (var4 == null) {
            var4 = this.imageUtils.createLocalBitmap(var3, 0);
            if (var4 != null) {
                var4.setDensity(160);
                MemoryCache.put(var3, var4);
            }
        }

        return var4;
    }

    private String getThumbsPath(int var1) {
        System.out.println("");
        StringBuilder var2 = new StringBuilder();
        var2 = var2.append(this.parent);
        var2 = var2.append(File.separator);
        var2 = var2.append(".thumbs");
        var2 = var2.append(File.separator);
        var2 = var2.append((String) total_Constant.files.get(var1));
        return var2.toString();
    }

    private void goNext() {
        // Moving past either end wraps around without animation; with 5 pictures, next from index
        // 4 goes to 0 and previous from 0 goes to 4.
        if (this.adapter.getCount() > this.pager.getCurrentItem() + 1) {
            this.pager.setCurrentItem(this.pager.getCurrentItem() + 1, true);
        } else {
            this.pager.setCurrentItem(0, false);
        }

    }

    private void goPrev() {
        if (this.pager.getCurrentItem() > 0) {
            this.pager.setCurrentItem(this.pager.getCurrentItem() - 1, true);
        } else {
            this.pager.setCurrentItem(this.adapter.getCount() - 1, false);
        }

    }

    private boolean isGif(int var1) {
        String var2 = FileUtilsAct.IO.getExt(HIPEncoder.decodeName((String)total_Constant.files.get(var1)));
        return var2 != null && var2.equals("gif");
    }

    private boolean isVideo(int var1) {
        String var2 = FileUtilsAct.IO.getExt(HIPEncoder.decodeName((String) total_Constant.files.get(var1)));
        return var2 != null && (var2.equals("gif") || var2.equals("webm") || var2.equals("mp4") || var2.equals("3gp") || var2.equals("mkv"));
    }

    private void removeFromCache(String var1) {
        // The evicted bitmap is recycled here, so nothing may keep drawing a bitmap after its key
        // is removed.
        Bitmap var2 = MemoryCache.remove(this.parent + File.separator + var1);
        if (var2 != null) {
            var2.recycle();
        }

    }

    private void rotatePicsPopup() {
        AlertDialog.Builder var1 = new AlertDialog.Builder(this);
        DialogInterface.OnClickListener var2 = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface var1x, int var2) {
                switch (var2) {
                }

                var1x.dismiss();
            }
        };
        var1.setItems(this.r.getStringArray(R.array.gallery_rotate_popup), var2);
        var1.create().show();
    }

    private void setPhotoCounter() {
        StringBuilder var1 = new StringBuilder();
        //getCurentItem meaans currently jeee image visible thai rhi chhe ethu no ,,
        String var2 = var1.append(this.pager.getCurrentItem() + 1).append("/").append(this.adapter.getCount()).toString();
        this.photoCounter.setText(var2);
        // The title names the picture shown, also the first one and the one that takes the place
        // of a deleted or unhidden picture, for which no page is selected.
        if (this.adapter.getCount() > 0) {
            this.getSupportActionBar().setTitle(HIPEncoder.decodeName((String) total_Constant.files.get(this.pager.getCurrentItem())));
        }
    }

    private void setSlideshow() {
        this.handler = new Handler();
        this.slideshowRunnable = new Runnable() {
            public void run() {
                int var1 = total_GalleryActivity.this.pager.getCurrentItem();
                int var2 = var1;
                // On the last picture the next index becomes 0, so the slideshow loops; for 5
                // files, index 4 moves to 0.
                if (var1 == total_Constant.files.size() - 1) {
                    var2 = -1;
                }

                total_GalleryActivity.this.pager.setCurrentItem(var2 + 1, true);
            }
        };
        byte var1;
        if (prefs.slideshowOrder().equals("random")) {
            var1 = 1;
        } else {
            var1 = 0;
        }

        //FOR RANDOM PAGE VIEWWWW
        this.SLIDESHOW_ORDER = var1;
        String var2 = prefs.slideshowAnim();
        if (var2.equals("fade")) {
            this.pager.setPageTransformer(false, PhotoViewPager.PageAnimations.fadePageTransformer());
        } else if (var2.equals("zoom")) {
            this.pager.setPageTransformer(false, PhotoViewPager.PageAnimations.zoomPageTransformer());
        } else {
            this.pager.setPageTransformer(false, PhotoViewPager.PageAnimations.depthPageTransformer());
        }

        this.slideshow_duration = prefs.slideshowDuration();
    }

    @SuppressLint({"NewApi"})
    private void startSlideshow() {
        if (this.slideshowRunnable == null) {
            this.setSlideshow();
        }
        // The unshuffled order is saved first so stopSlideshow can restore it and stay on the same
        // picture.
        this.origFiles = new ArrayList(total_Constant.files);
        if (this.SLIDESHOW_ORDER == 1) {
            Collections.shuffle(total_Constant.files, new Random(System.currentTimeMillis()));
            this.adapter.notifyDataSetChanged();
        }

        this.ll1.setVisibility(8);
        this.getSupportActionBar().hide();
        // setSystemUiVisibility exists only from API 11; flag 1 is low-profile mode, which dims
        // the system bar.
        if (Build.VERSION.SDK_INT >= 11) {
            this.getWindow().getDecorView().setSystemUiVisibility(1);
        }

        this.isSlideshowOn = true;
        this.timer = new Timer();
        this.timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                // The timer fires on its own thread, so each tick is posted to the main-thread
                // handler, which is the only place the pager may be moved; the first tick comes
                // one full duration after the start, 2000 ms unless the preference overrides it.
                total_GalleryActivity.this.handler.post(total_GalleryActivity.this.slideshowRunnable);
            }
        }, (long) this.slideshow_duration, (long) this.slideshow_duration);
    }

    private void stopSlideshow() {
        this.timer.cancel();
        this.ll1.setVisibility(0);
        this.getSupportActionBar().show();
        this.isSlideshowOn = false;
        // The current picture's position in the saved order must be found before the list is
        // replaced; for example, if the shuffled page 0 was originally at index 3, the pager
        // returns to 3.
        int var1 = this.origFiles.indexOf(total_Constant.files.get(this.pager.getCurrentItem()));
        total_Constant.files = new ArrayList(this.origFiles);
        this.adapter.notifyDataSetChanged();
        this.pager.setPageTransformer(false, PhotoViewPager.PageAnimations.ICSgalleryTransformer());
        this.pager.setCurrentItem(var1, false);
    }

    protected void onActivityResult(int var1, int var2, Intent var3) {
        //unhide Menu throught this
        switch (var1) {
            case PICK_FOLDER:
                // -1 is RESULT_OK; after this check the case falls through to default and ends.
                if (var2 == -1) {
                    System.out.println("---------------on Activivty Result---------------");
                    String var4 = var3.getAction();
                    // The picker returns the chosen folder in the intent action; the external
                    // storage prefix is removed here and unhideMenu adds it back, so both picked
                    // and stored paths take the same route.
                    String var5 = Environment.getExternalStorageDirectory().getAbsolutePath();
                    this.unhideMenu(var4.replace(var5.concat("/"), ""));
                }
            default:
                break;
            case GIF:
                switch (var2) {
                    // The gif and video players report 1 to move forward and 2 to move back, so
                    // the gallery follows the viewer's own navigation.
                    case 1:
                        this.goNext();
                        return;
                    case 2:
                        this.goPrev();
                        return;
                    default:
                        return;
                }
            case 11:
                if (var2 == -1) {
                    // The slideshow screen returns the last shown index as a string in the intent
                    // action.
                    this.pager.setCurrentItem(Integer.parseInt(var3.getAction()), false);
                }
        }

    }

    @SuppressLint({"NewApi"})
    public void onClick(View var1) {
        switch (var1.getId()) {
            // Ids 1 to 6 are the popup menu entries created in the total_imageButton5 case, so
            // they must stay distinct from the layout's view ids.
            case 1:
                this.compat.dismiss();
                this.Delete(this.pager.getCurrentItem());
                break;
            case 2:
                this.compat.dismiss();
                System.out.println("sharingggggggggggggggggggggggggggggg");
                this.Share(this.pager.getCurrentItem());
                break;
            case 3:
                this.compat.dismiss();
                this.SetAs(this.pager.getCurrentItem());
                break;
            case 4:
                this.compat.dismiss();
                System.out.println("--------------on Click---------------------");
                this.unhideMenu((String) null);
                break;
            case 5:
                this.compat.dismiss();
                total_CalculatorAct.showFileDetails(this.getFilePath(this.pager.getCurrentItem()), this);
                break;
            case 6:
                this.compat.dismiss();
                this.rotatePicsPopup();
                break;
            case R.id.total_imageButton5:
                Resources var6 = this.getResources();
                this.compat = new PopupMenuCompatAct(this);
                this.compat.addView(1, var6.getString(R.string.total_Delete), var6.getDrawable(R.drawable.total_ic_action_delete_dark), this);
                this.compat.addView(2, var6.getString(R.string.total_Share), var6.getDrawable(R.drawable.total_ic_action_share_dark), this);
                this.compat.addView(3, var6.getString(R.string.total_Set), var6.getDrawable(R.drawable.total_ic_action_set_dark), this);
                this.compat.addView(4, var6.getString(R.string.total_Unhide), var6.getDrawable(R.drawable.total_ic_action_arrow_dark), this);
                this.compat.addView(5, var6.getString(R.string.total_Details), var6.getDrawable(R.drawable.total_ic_action_info_dark), this);
                PopupMenuCompatAct var7 = this.compat;
                View var4 = this.findViewById(R.id.total_imageButton5);
                PopupWindow.OnDismissListener var5 = new PopupWindow.OnDismissListener() {
                    public void onDismiss() {
                        total_GalleryActivity.this.findViewById(R.id.total_imageButton5).setSelected(false);
                    }
                };

                var7.showAtView(var4, true, var5);
                this.findViewById(R.id.total_imageButton5).setSelected(true);
                break;
            case R.id.total_imageButton6:
                this.goPrev();
                break;
            case R.id.total_imageButton7:
                Intent var8 = new Intent(this, total_SlideswapeAct.class);
                var8.putExtra("picsPath", this.parent);
                var8.putExtra("currentImgIndex", this.pager.getCurrentItem());
                this.startActivityForResult(var8, SLIDESHOW);
                break;
            case R.id.total_imageButton8:
                this.goNext();
                break;
            case R.id.total_photo_view:
                // A tap during the slideshow stops it and restores the controls instead of opening
                // or toggling anything.
                if (this.isSlideshowOn) {
                    this.getSupportActionBar().show();
                    this.ll1.setVisibility(0);
                    this.stopSlideshow();
                    return;
                }

                // isVideo also counts gifs, so gifs are singled out first and sent to their own
                // player.
                if (this.isVideo(this.pager.getCurrentItem())) {
                    if (this.isGif(this.pager.getCurrentItem())) {
                        Intent var9 = new Intent(this, total_GifMainAct.class);
                        var9.putExtra("path", this.getFilePath(this.pager.getCurrentItem()));
                        this.startActivityForResult(var9, GIF);
                    } else {
                        var8 = new Intent(this, total_VideoPlayAct.class);
                        var8.setData(Uri.fromFile(new File(this.getFilePath(this.pager.getCurrentItem()))));
                        this.startActivityForResult(var8, GIF);
                    }
                } else {
                    byte var10;
                    // 0 is VISIBLE and 8 is GONE; a tap toggles the bottom bar, the action bar and
                    // the low-profile system bar together.
                    if (this.ll1.getVisibility() == 0) {
                        var10 = 8;
                    } else {
                        var10 = 0;
                    }

                    this.ll1.setVisibility(var10);
                    if (Build.VERSION.SDK_INT >= 11) {
                        if (var10 == 0) {
                            this.getWindow().getDecorView().setSystemUiVisibility(0);
                        } else {
                            this.getWindow().getDecorView().setSystemUiVisibility(1);
                        }
                    }

                    if (var10 == 0) {
                        this.getSupportActionBar().show();
                    } else {
                        this.getSupportActionBar().hide();
                    }
                }
        }

    }

    public void onCreate(Bundle var1) {
        // Flag 128 keeps the screen on while the gallery is open.
        this.getWindow().addFlags(128);
        super.onCreate(var1);
        this.setTheme(R.style.GalleryTheme);
        System.out.println("------------------OnCReate---------------");
        this.setContentView(R.layout.total_photo_activity_view);
        this.imageUtils = ImageUtils.getInstance(this);
        this.pager = (PhotoViewPager)this.findViewById(R.id.total_photo_view_pager);
        this.photoCounter = (TextView)this.findViewById(R.id.total_gallery_info);
        this.pager.setDrawingCacheEnabled(true);
        this.pager.setOnInterceptTouchListener(this);
        // One page is kept on each side of the current one, which limits how many decoded bitmaps
        // are held at once.
        this.pager.setOffscreenPageLimit(1);
        // The list is built from SingleTon.filesList, so deletes and unhides here leave that array
        // unchanged; after a configuration change the retained list, with its deletions, is used.
        total_Constant.files = new ArrayList();
        String[] var3 = SingleTon.filesList;
        int var4 = var3.length;

        //convert file Array to Arraylist---
        for(int var5 = 0; var5 < var4; ++var5) {
            String var6 = var3[var5];
            total_Constant.files.add(var6);
        }
        if (this.getLastCustomNonConfigurationInstance() != null) {
            total_Constant.files = (ArrayList) this.getLastCustomNonConfigurationInstance();
        }

        System.out.println("===============================SingleTone-------------" + SingleTon.filesList.length);
        System.out.println("bc _size su 6e???????????????" + total_Constant.files.size());
        Bundle var10 = this.getIntent().getExtras();
        // The intent must carry "directory" and "startFrom"; every file path is built from this
        // directory.
        this.parent = var10.getString("directory");
        System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~>>>>>>>>>>>>bcbcbcbc>" + this.parent);
        this.parentFile = new File(this.parent);
        this.adapter = new MyPagerAdapter(this);
        this.pager.setAdapter(this.adapter);
        this.setPhotoCounter();

        this.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int var1) {
            }

            public void onPageScrolled(int var1, float var2, int var3) {
            }

            public void onPageSelected(int var1x) {
                View var6 = total_GalleryActivity.this.pager.findViewWithTag(total_Constant.files.get(var1x));
                if (var6 != null) {
                    PhotoView var3 = (PhotoView)var6.findViewById(R.id.total_photo_view);
                    // A page brought in by a swipe is loaded here if no image is bound yet.
                    if (var3 != null && !var3.isPhotoBound()) {
                        total_GalleryActivity.this.bindPhoto(var1x);
                    }
                }

                total_GalleryActivity.this.setPhotoCounter();
                total_GalleryActivity.this.getSupportActionBar().setTitle(HIPEncoder.decodeName((String)total_Constant.files.get(var1x)));
            }
        });
        this.pager.setCurrentItem(var10.getInt("startFrom"), false);

        this.more = (ImageButton)this.findViewById(R.id.total_imageButton5);
        this.more.setOnClickListener(this);
        this.findViewById(R.id.total_imageButton6).setOnClickListener(this);
        this.findViewById(R.id.total_imageButton7).setOnClickListener(this);
        this.findViewById(R.id.total_imageButton8).setOnClickListener(this);
        this.ll1 = this.findViewById(R.id.total_linearLayout1);
        this.ll1.setVisibility(0);

    }

    public void onDestroy() {
        super.onDestroy();
        this.exec.shutdown();
        Iterator var2 = total_Constant.files.iterator();

        while(var2.hasNext()) {
            Bitmap var1 = MemoryCache.remove(this.parent + File.separator + var2.next());
            if (var1 != null && !var1.isRecycled()) {
                var1.recycle();
            }
        }
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * The file list, with any deletions, is handed across a configuration change.
     */
    public Object onRetainCustomNonConfigurationInstance() {
        return total_Constant.files;
    }

    // decides which swipe directions the current photo lets the pager take over
    public PhotoViewPager.InterceptType onTouchIntercept(float var1, float var2) {
        PhotoViewPager.InterceptType var3;
        View var4 = this.pager.findViewWithTag(total_Constant.files.get(this.pager.getCurrentItem()));
        if (var4 == null) {
            var3 = PhotoViewPager.InterceptType.NONE;
        } else {
            PhotoView var5 = (PhotoView)var4.findViewById(R.id.total_photo_view);
            boolean var6 = var5.interceptMoveLeft(var1, var2);
            boolean var7 = var5.interceptMoveRight(var1, var2);
            // A page still without an image is loaded on the first touch as well.
            if (!var5.isPhotoBound()) {
                this.bindPhoto(this.pager.getCurrentItem());
            }

            // The pager may take over only in the directions the photo itself cannot scroll, so a
            // zoomed photo pans before the pager swipes.
            if (var6) {
                if (var7) {
                    var3 = PhotoViewPager.InterceptType.BOTH;
                } else {
                    var3 = PhotoViewPager.InterceptType.LEFT;
                }
            } else if (var7) {
                var3 = PhotoViewPager.InterceptType.RIGHT;
            } else {
                var3 = PhotoViewPager.InterceptType.NONE;
            }
        }

        return var3;
    }

    public void unhideMenu(String var1) {
        String var2 = var1;

        if (var1 == null) {
            System.out.println("-----------------UnHide in Gallery-------------" + this.parentFile.getName());
            // With no path given, the folder the picture was hidden from is read from the
            // database; if none is stored, the hidden folder's own name is used.
            var1 = MediaDatabase.getDatabase(this).getUnhidePath(this.parentFile.getName(), (String)total_Constant.files.get(this.pager.getCurrentItem()), 1);
            var2 = var1;
            if (var1 == null) {
                // no stored unhide path: fall back to the folder's own name
                var2 = new File(this.parent).getName();
            }
        }

        String var3 = var2;
        // A relative path is placed under external storage; for example "Camera" becomes the
        // external storage root plus "/Camera".
        if (!var2.startsWith("/")) {
            var3 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + var2;
        }

        MyDialogs.unhideDialog(this, var3, new MyDialogs.OnSelectionListener() {
            public void onCancelled() {
                // Cancelling opens the folder picker, whose result comes back through
                // onActivityResult under PICK_FOLDER.
                total_GalleryActivity.this.startActivityForResult(new Intent(total_GalleryActivity.this, FolderSelectionAct.class), PICK_FOLDER);
            }

            public void onDismissed() {
            }

            public void onSelected(String var1) {
                final int var2 = total_GalleryActivity.this.pager.getCurrentItem();
                final String var3 = (String)total_Constant.files.get(var2);
                final File var4 = new File(total_GalleryActivity.this.parent, var3);
                File var5 = new File(var1);
                if (!var5.exists()) {
                    var5.mkdirs();
                }

                File var6 = new File(var5, HIPEncoder.decodeName(var3));
                // The file is moved back with its decoded name; the media store entry lets other
                // gallery apps see it, and the database row and thumbnail are removed only when
                // the move succeeds.
                if (FileUtilsAct.IO.renameFile(var4, var6, false)) {
                    ContentValues var8 = new ContentValues();
                    var8.put("_data", var6.getPath());
                    var8.put("title", var6.getName());
                    total_GalleryActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, var8);

                    try {
                        MediaDatabase.getDatabase(total_GalleryActivity.this).deleteItems(var4, 1);
                    } catch (Exception var7) {
                    }

                    new File(total_GalleryActivity.this.parent, ".thumbs/" + var3).delete();   // delete here thumbs
                    total_Constant.files.remove(var2);
                    total_GalleryActivity.this.adapter.notifyDataSetChanged();
                    total_GalleryActivity.this.setPhotoCounter();
                    if (total_Constant.files.size() == 0) {
                        total_GalleryActivity.this.finish();
                    } else {
                        // After removal the current position shows a different file, so that page
                        // is bound again.
                        total_GalleryActivity.this.bindPhoto(total_GalleryActivity.this.pager.getCurrentItem());
                    }
                } else {
                    total_GalleryActivity.this.showToast(R.string.total_error_unhide_files);
                }

            }
        });
    }

    /**
     * Builds one PhotoView page per entry of total_Constant.files and tears it down when it leaves
     * the offscreen limit.
     */
    private class MyPagerAdapter extends PagerAdapter {
        LayoutInflater mInflater;

        public MyPagerAdapter(Context var2) {
            mInflater = (LayoutInflater)var2.getSystemService("layout_inflater");
        }

        public void destroyItem(ViewGroup var1, int var2, Object var3) {
            ((PhotoView)((View)var3).findViewById(R.id.total_photo_view)).clear();
            // Dropping the page also drops its full-size bitmap from the cache, keeping only
            // visible and neighbouring images decoded.
            total_GalleryActivity.this.removeFromCache((String)((View)var3).getTag());
            ((MyViewPager)var1).removeView((View)var3);
        }

        public int getCount() {
            System.out.println("~~~~~~~~~size~~~~~~~~~~~~~>>>>>>>>>>" + total_Constant.files.size());
            // An absent list counts as empty, so the pager shows no pages.
            return total_Constant.files != null ? total_Constant.files.size() : 0;
        }

        public int getItemPosition(Object var1) {
            // Returning POSITION_NONE makes every notifyDataSetChanged rebuild all pages, because
            // the list is removed from, shuffled and restored in place and a page's old position
            // cannot be trusted afterwards.
            return -2;
        }

        public Object instantiateItem(View var1, int var2) {
            System.out.println("~~~~~~~~~~~~~~~~~~~~@@@@@@@@@@@@@@@@@@@@@lllll>>>>>>>>>" + var2);
            View var3 = this.mInflater.inflate(R.layout.total_photoview, (ViewGroup)null);
            PhotoView var4 = (PhotoView)var3.findViewById(R.id.total_photo_view);
            var4.setOnClickListener(total_GalleryActivity.this);
            var4.enableImageTransforms(true);

            if (total_GalleryActivity.this.isVideo(var2)) {
                var4.setVideoIcon(BitmapFactory.decodeResource(total_GalleryActivity.this.getResources(), R.drawable.total_gif_play_icon));
            }



            // Each page is tagged with its file name, and findAndSet, onPageSelected,
            // onTouchIntercept and destroyItem all find the page or its cache entry through this
            // tag, so names in the list are expected to be unique.
            var3.setTag(total_Constant.files.get(var2));
            ((MyViewPager)var1).addView(var3);
            total_GalleryActivity.this.bindPhoto(var2);
            return var3;   // it retur a view with tag spl constant file
        }

        public boolean isViewFromObject(View var1, Object var2) {
            if (var1 == var2) {
                return true;
            } else {
                return false;
            }
        }

    }
}
