package com.cyrerex.supr.host;

import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The host's part: the microphone is a device. Robolectric's MediaRecorder keeps its settings but
 * writes nothing; here a recording writes what a silent microphone gives, an AMR-NB file of
 * empty frames, to the output file the app set.
 */
@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {

	@Implementation
	@Override
	protected void start() {
		super.start();
		try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
			out.write("#!AMR\n".getBytes("US-ASCII"));
			for (int frame = 0; frame < 50; frame++) {
				out.write(0x7C); // an AMR-NB frame without data: silence
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
