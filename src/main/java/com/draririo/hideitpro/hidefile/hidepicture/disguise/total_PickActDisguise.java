/*
 * A screen for choosing which disguise the launcher opens. Each DisguiseObj wraps the
 * ComponentName of one disguise activity and reads from the PackageManager whether it is enabled.
 * The list shows both entries, with a marker on the active ones. Tapping a row opens a dialog
 * where Demo starts that activity directly, and Activate disables every other active disguise,
 * enables the chosen one and refreshes the list. pm must be set before any DisguiseObj is built,
 * because the constructor queries it.
 */
package com.draririo.hideitpro.hidefile.hidepicture.disguise;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draririo.hideitpro.hidefile.hidepicture.R;
import com.draririo.hideitpro.hidefile.hidepicture.util.LogoutAct;

import java.util.ArrayList;
import java.util.Iterator;

public class total_PickActDisguise extends LogoutAct {
	/**
	 * Raw list of DisguiseObj in display order; the adapter and the click listener both index it
	 * by row position.
	 */
	ArrayList disguises = new ArrayList(2);
	PackageManager pm;
	MyAdapter adapter;
	class DisguiseObj {
		public int icon;
		public String title, desc;
		public ComponentName component;
		public boolean isActive;
		public DisguiseObj(int icon, String title, String desc, Class c){
			this.icon = icon; this.title = title; this.desc = desc;
		
			component = new ComponentName(total_PickActDisguise.this, c);
			// Only an explicit ENABLED state counts; a component still in its default state is
			// shown as inactive even if its manifest enables it.
			isActive = ( pm.getComponentEnabledSetting(component) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED );
		}
		
		public void enableComponent(){
			pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, -1);	
			isActive = true;
		}
		
		public void disableComponent(){
			// DONT_KILL_APP keeps the app's process running while the component changes.
			pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);	
			isActive = false;
		}
	}
	
	
	private void showDescriptionDialog(final DisguiseObj disguise){
		new AlertDialog.Builder(this)
		.setTitle(disguise.title)
		.setMessage(disguise.desc)
		.setPositiveButton("Demo", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent().setComponent(disguise.component));				
			}
		})
		.setNegativeButton("Activate", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// Disabling runs before enabling, so the chosen entry ends up enabled even when it
				// was already active. For example, with Audio Manager active, picking White Light
				// disables Audio Manager and then enables White Light.
				Iterator it = disguises.iterator();
				while(it.hasNext()){
					DisguiseObj other = (DisguiseObj) it.next();
					if (other.isActive){
						other.disableComponent();
					}
				}
				
				disguise.enableComponent();				
				// Redraws the rows so the active marker follows the new isActive values.
				adapter.notifyDataSetChanged();
			}
		})
		.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Needed before the DisguiseObj constructors below, which call pm.
		pm = getPackageManager();
		
		disguises.add(new DisguiseObj(R.drawable.total_icon, "Audio Manager", "The default audio manager disguise", total_DisguisAct.class));
		disguises.add(new DisguiseObj(R.drawable.total_ic_launcher_light, "White Light", "White light to lighten up the world", total_DisguiseColorsAct.class));
		
		
		ListView listView = new ListView(this);
		RelativeLayout layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		listView.setLayoutParams(lp);
		layout.addView(listView);
		// The adapter is also kept in a field so the Activate button can refresh it.
		listView.setAdapter(adapter = new MyAdapter(this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View v, int pos, long id) {
				showDescriptionDialog((DisguiseObj)disguises.get(pos));				
			}
		});
		setContentView(layout);
	}
	
	public class MyAdapter extends BaseAdapter {
		 LayoutInflater mInflater;
		 
		 public MyAdapter(Context context){
			 mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 }
		 
		@Override
		public int getCount() {
			return disguises.size();
		}

		@Override
		public Object getItem(int pos) {
			// Returns the position, not the entry; getView reads disguises itself.
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A fresh row is inflated only when no recycled view is offered. Recycled rows carry
			// their ViewHolder as the tag, which skips the findViewById lookups.
			if (convertView == null){
				convertView = mInflater.inflate(R.layout.total_activity_disguise_picker_listview, parent,false);
				holder = new ViewHolder();
				holder.title = (TextView)convertView.findViewById(R.id.total_textView1);
				holder.desc = (TextView) convertView.findViewById(R.id.total_textView2);
				holder.icon = (ImageView)convertView.findViewById(R.id.total_imageView1);
				holder.isActive = (ImageView) convertView.findViewById(R.id.total_imageView2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			DisguiseObj disguise = (DisguiseObj) disguises.get(pos);
			holder.title.setText(disguise.title);
			holder.desc.setText(disguise.desc);
			holder.icon.setImageResource(disguise.icon);
			
			// The marker image shows only for enabled components.
			if (disguise.isActive){
				holder.isActive.setVisibility(View.VISIBLE);
			} else {
				holder.isActive.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		 
	}
	
	/**
	 * Caches a row's four views so rebinding only sets their contents.
	 */
	static class ViewHolder{
		TextView title, desc;
		ImageView icon, isActive;
	}
}
