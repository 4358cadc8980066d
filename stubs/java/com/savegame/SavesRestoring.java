// Stand-in for the outside save restorer: copies the saves shipped under the assets folder saves/
// into the app's files dir before the game starts, leaving files that are already there.
package com.savegame;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SavesRestoring {

	public static void DoSmth(Context context) {
		try {
			String[] names = context.getAssets().list("saves");
			if (names == null) return;
			for (String name : names) {
				File target = new File(context.getFilesDir(), name);
				if (target.exists()) continue;
				try (InputStream in = context.getAssets().open("saves/" + name);
					 OutputStream out = new FileOutputStream(target)) {
					byte[] buffer = new byte[4096];
					int length;
					while ((length = in.read(buffer)) != -1) out.write(buffer, 0, length);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
