/*
 * Builds a selection dialog of activities that can take an intent, listing entries added by hand
 * before those found by the package manager. Each entry carries an icon, a title, a package name
 * and an activity name. The dialog's adapter draws the icon beside the title. A pick points the
 * intent at that package and activity and starts it from the held Activity.
 */
package com.draririo.hideitpro.hidefile.hidepicture.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CustomIntentChooserAct
{
	private Activity context;  
    /**
     * Entries are only ever appended, by addIntent. Each getCustomIntentChooser call lists them
     * with the activities it resolves, and keeps those out of this list.
     */
    private ArrayList players = new ArrayList(); 	
    
	public CustomIntentChooserAct(Activity context)
    {
		this.context 	= context;
		  
    }
    
    /**
     * Each added entry stays in the list and appears in every later chooser, ahead of the resolved
     * activities.
     */
    public void addIntent(int iconId, String title, String activityName, String packageName) 
    {
    	players.add(getIntent(iconId, title, activityName, packageName));
    }
    
    public CustomIntentList getIntent(int iconId, String title, String activityName, String packageName) 
    {
        CustomIntentList item = new CustomIntentList();
        // iconId must name a drawable resource; the lookup happens here, at add time.
        item.icon = context.getResources().getDrawable(iconId);
        item.title = title;
        item.activityName = activityName;
        item.packageName = packageName;
        return item;
    }
    
    @SuppressWarnings("unchecked")
	public ArrayList getIntentItems(Intent intent) 
	{
            ArrayList intentItems = new ArrayList();
            PackageManager pm = context.getPackageManager();
            // Flags 0 applies no extra match filter, and the list keeps the package manager's
            // order.
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            for (ResolveInfo info : list) 
            {
                    CustomIntentList item = new CustomIntentList();
                    item.icon = info.loadIcon(pm);
                    item.title = info.loadLabel(pm).toString();
                    item.activityName = info.activityInfo.name;
                    item.packageName = info.activityInfo.packageName;
                    intentItems.add(item);
            }
            return intentItems;
    }
    
    public ArrayAdapter getAdapter(final ArrayList items) 
    {
    	ArrayAdapter<CustomIntentList> playerList = new ArrayAdapter<CustomIntentList>(context,android.R.layout.select_dialog_item, android.R.id.text1, items) 
    	{
                 public View getView(int position, View convertView, ViewGroup parent) 
                 {
                        View v = super.getView(position, convertView, parent);
                        TextView tv = (TextView) v.findViewById(android.R.id.text1);
                        
                        // The text comes from the entry's title field rather than from toString,
                        // which the default ArrayAdapter view would show.
                        tv.setText(((CustomIntentList) items.get(position)).title);
                       
                        Drawable d = ((CustomIntentList) items.get(position)).icon;
                        d.setBounds(new Rect(0, 0, 72, 72));
                        tv.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                        // Converts 5 dp to pixels, rounded to nearest: density 2.0 gives 10.5,
                        // truncated to 10 px; density 1.5 gives 8.0, so 8 px.
                        int dp2 = (int) (5 * context.getResources().getDisplayMetrics().density + 0.5f);
                        tv.setCompoundDrawablePadding(dp2);
                        return v;
                }
        };
        return playerList;
    }
    
    public Dialog getCustomIntentChooser(final Intent intent, String title) 
    {
    	final ArrayList items = new ArrayList(players);
    	items.addAll(getIntentItems(intent));
        AlertDialog.Builder playerChooser = new AlertDialog.Builder(context);
        playerChooser.setAdapter(getAdapter(items), new DialogInterface.OnClickListener() 
        {
        	public void onClick(DialogInterface dialog, int which) 
        	{
				// which indexes items directly, because the adapter was built over the same list
				// in the same order.
				CustomIntentList info = (CustomIntentList)items.get(which);
				// setClassName changes the caller's intent object, so that object keeps pointing
				// at the chosen component afterwards.
				intent.setClassName(info.packageName, info.activityName);
				context.startActivity(intent);
			}
        });
        playerChooser.setTitle(title);
        return playerChooser.create();
    }
    
    /**
     * An inner class, so each instance is made through an enclosing CustomIntentChooserAct, as the
     * methods above do.
     */
    public class CustomIntentList
    {
        public Drawable icon;
        public String title;
        public String packageName;
        public String activityName;
    }
    
}
