/*
 * Plays the video named by the launching intent's data URI full screen and lets the user step
 * through the other videos in its list. setIndex takes the list from SingleTon.videoFiles or, when
 * that is null, builds it with scanFolder from the video's parent folder, then finds the played
 * path's position. viewNext and viewPrev wrap around that list; the media controller's buttons and
 * the error dialog both call them. The activity finishes itself whenever it is paused, so playback
 * never resumes.
 */
package com.draririo.hideitpro.hidefile.hidepicture.audio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.fileutils.FileUtilsAct;
import com.draririo.hideitpro.hidefile.hidepicture.imageutils.MediaFile;
import com.draririo.hideitpro.hidefile.hidepicture.objects.SingleTon;
import com.draririo.hideitpro.hidefile.hidepicture.objects.VideoFile;

import java.io.File;
import java.util.ArrayList;

public class total_VideoPlayAct extends Activity {
   MediaController mediaController;
   /**
    * Index into videoFiles of the playing video; stays 0 when the path is not found in the list.
    */
   private int CURRENT=0;
   /**
    * Cached list size; stays 0 when setIndex fails, which makes both navigation methods only show
    * a toast.
    */
   private int TOTAL_VIDEOS=0;
   private String videoPath;
   /**
    * Static, so every instance shares it; scanFolder replaces it with a fresh list.
    */
   public static ArrayList videoFiles;
   VideoView videoHolder;

   private void setIndex() {  // set current array index for video list
      int i=0;
      try{
         videoFiles=SingleTon.videoFiles;
         
         // scanFolder assigns videoFiles before listing the folder, so if listing throws, the
         // exception lands in the catch below with an empty or partial list and TOTAL_VIDEOS
         // unset.
         if (videoFiles==null){
            File file = new File(videoPath);
            file=file.getParentFile();
            this.scanFolder(file);
         }
         TOTAL_VIDEOS=videoFiles.size();
      }catch(Exception e){
         return;
      }

      int size = videoFiles.size();
      VideoFile videoFile;
      // Linear search by exact path string; when no entry matches, CURRENT keeps its earlier
      // value.
      while (i<size){
         videoFile = (VideoFile)videoFiles.get(i);
         if (videoFile.filePath.equals(this.videoPath)){
            CURRENT=i;
            break;
         }else{
            i++;
         }
      }
   }
   
   private void showError(){
      AlertDialog.Builder alert = new AlertDialog.Builder(this);
      alert.setTitle("Cannot play Video");
      // The message names the entry at CURRENT, or the played file when videoFiles does not hold
      // that index (its folder could not be read).
      alert.setMessage("Sorry, this video ("+(CURRENT<videoFiles.size() ? ((VideoFile)videoFiles.get(CURRENT)).fileName : new File(videoPath).getName())+") cannot be played");

      alert.setPositiveButton("Play Prev", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
              viewPrev();
              dialog.dismiss();
          }
      });

      alert.setNegativeButton("Play Next", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
              viewNext();
              dialog.dismiss();
          }
      });

      alert.setNeutralButton("Exit", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              finish();
          }
      });
      alert.create().show();
   }

   private void showToast(String msg) {
      Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
   }

   private void viewNext(){

      // Wraps to the start: with 3 videos and CURRENT 2, CURRENT becomes 0.
      if(TOTAL_VIDEOS>1){
         if (CURRENT<(TOTAL_VIDEOS-1)){
            CURRENT++;
         }else{
            CURRENT=0;
         }
         // Stops the current player before loading the new path into the same VideoView.
         this.videoHolder.stopPlayback();
         this.videoHolder.setVideoPath(((VideoFile)videoFiles.get(CURRENT)).filePath);
         this.videoHolder.start();
      }else{
         showToast("There is only one video in folder");
      }
   }
   private void viewPrev(){
      if(TOTAL_VIDEOS>1){
         // Wraps to the end: with 3 videos and CURRENT 0, CURRENT becomes 2.
         if (CURRENT>0){
            CURRENT--;
         }else{
            CURRENT=TOTAL_VIDEOS-1;
         }
         this.videoHolder.stopPlayback();
         this.videoHolder.setVideoPath(((VideoFile)videoFiles.get(CURRENT)).filePath);
         this.videoHolder.start();
      }else{
         showToast("There is only one video in folder");
      }
   }
   
   /** Called when the activity is first created. */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      
      setContentView(R.layout.total_video_player);
      
      Uri uri = getIntent().getData();
      // Only the path part of the URI is used, read as a local file path.
      this.videoPath = uri.getPath();
      
      // Runs before the VideoView is set up, so CURRENT and the list are ready when the controller
      // buttons fire.
      setIndex();
      
      getWindow().setFlags(
              WindowManager.LayoutParams.FLAG_FULLSCREEN,
              WindowManager.LayoutParams.FLAG_FULLSCREEN);
      
      
     
      getWindow().setFlags(
              WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
              WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      
      try{
         getWindow().setFormat(PixelFormat.TRANSLUCENT);

         videoHolder = (VideoView)findViewById(R.id.total_VideoView01);         
         videoHolder.setVideoPath(this.videoPath);
         MediaController controller = new MediaController(this);
         this.videoHolder.setMediaController(controller);
 
         // The first listener passed here handles the controller's next button, the second its
         // previous button.
         controller.setPrevNextListeners(new View.OnClickListener(){
            public void onClick(View v) {
               viewNext();
            }
         }, new View.OnClickListener() {

            public void onClick(View v) {
               viewPrev();
               
            }
         });
         
         this.videoHolder.requestFocus();
         this.videoHolder.start();
         // Returning true reports the error as handled, so only the dialog from showError reacts
         // to it.
         videoHolder.setOnErrorListener(new MediaPlayer.OnErrorListener(){
            public boolean onError(MediaPlayer mp, int what,int extra) {
               showError();
               return true;
            }
         });
      }catch(Exception e){
         finish();
      }
   }
   
   @Override
   public void onPause() {
      super.onPause();
      this.finish();
   }
   
   /**
    * Lists the directory's non-hidden names and keeps those MediaFile classifies as video, in the
    * order the listing returns them; a null directory or an unreadable folder throws out of the
    * loop to the caller.
    */
   public void scanFolder(File directory){   
      try{
         videoFiles = new ArrayList();
      }catch(Exception e){
         return;
      }

      for(String name : directory.list(FileUtilsAct.Filters.nonHiddenFileNameFilter())){
         if (MediaFile.isVideoFileType(MediaFile.getFileType(name).fileType)){
       	   videoFiles.add(new VideoFile(new File(directory,name)));
         }
      }
   }

}
