// Stand-in for the game framework's audio, outside code that can't be had: the hardware volume keys
// control the music stream of the activity that creates it.
package androidgames.framework.impl;

import android.app.Activity;
import android.media.AudioManager;

import androidgames.framework.Audio;

public class AndroidAudio implements Audio {

	public AndroidAudio(Activity activity) {
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
}
