/*
 * Handles taps in the gauge file picker. A directory replaces the owner's entries and adapter, so
 * the same list browses into it. A file becomes a script gauge created under the name ACCEL_X and
 * centred on the given point. It is styled from the layout store entry of that name, or from the
 * default entry, and is then placed on the owner. The dialog closes only after a file is chosen,
 * so moving between folders keeps it open.
 */
package com.evvelix.obdii;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvelix.filemanager.FileEntryAdapter;
import com.evvelix.obdii.params.GaugeInfo;

import java.io.File;

class FileListItemClickListener implements AdapterView.OnItemClickListener {
	final GaugesFragment owner;
	final ListView listView;
	final Dialog dialog;
	final int centerX, centerY, width, height;
	
	FileListItemClickListener(GaugesFragment owner, ListView listView, int centerX, int width, int centerY, int height, Dialog dialog) {
		this.owner = owner;
		this.listView = listView;
		this.centerX = centerX;
		this.centerY = centerY;
		this.width = width;
		this.height = height;
		this.dialog = dialog;
	}
	
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		File file = owner.fileEntries[position].getFile();
		if (file.isDirectory()) {
			owner.fileEntries = owner.listFiles(file);
			owner.fileAdapter = new FileEntryAdapter(owner.activity, owner.fileEntries);
			listView.setAdapter(owner.fileAdapter);
		}
		else {
			String filename = file.getAbsolutePath();
			if (filename != null) {
				// Centre minus half the size gives the top-left corner, e.g. centerX 400 with
				// width 200 puts the left edge at 300.
				ScriptGauge scriptGauge = owner.createGauge("ACCEL_X", centerX - width / 2, centerY - height / 2, width, height);
				if (scriptGauge != null) {
					scriptGauge.loadProgram(filename);
					if (owner.layoutStore != null) {
						GaugeInfo now = owner.layoutStore.findGaugeByName("ACCEL_X");
						if (now == null) {
							now = owner.layoutStore.findGaugeByName("default");
						}
						if (now != null) {
							String xml = now.getXml();
							if (xml != null) {
								scriptGauge.loadFromXml(xml);
							}
						}
					}
					GaugesFragment.placeGauge(owner, scriptGauge);
				}
			}
			dialog.dismiss();
		}
	}
}
