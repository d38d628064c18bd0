/*
 * Reads the "speak" text from each start command and speaks it with a Hindi text-to-speech engine.
 * The service does not support binding. Each start replaces the previous engine, and onDestroy
 * stops and releases the current one.
 */
package galleza.com.newscrow;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

public class SpeakingService extends Service {
    String speak;
    private TextToSpeech ttspeach;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A sticky restart after the process was killed brings no intent and nothing to speak.
        if (intent == null) return;
        speak = intent.getStringExtra("speak");
        Log.i("SPS", "onStart: " + speak);
        // Keeps only the text before the last "Published At". For example, "Headline Published At
        // 5pm" becomes "Headline ". If the marker is missing, lastIndexOf returns -1, substring
        // throws, and the full text is kept.
        try {speak=speak.substring(0, speak.lastIndexOf("Published At"));} catch (Exception e){e.printStackTrace();}
        Log.i("REMINDER", "msg" + speak);
        // Only the latest text is spoken, so the engine of an earlier start is let go.
        if (ttspeach != null) ttspeach.shutdown();
        ttspeach = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // The language is set before the success check; speech is requested only when
                // initialization succeeded.
                ttspeach.setLanguage(new Locale("hi"));
                if (i == TextToSpeech.SUCCESS) {
                    // QUEUE_FLUSH drops anything still queued, so only this text is spoken.
                    ttspeach.speak(speak, TextToSpeech.QUEUE_FLUSH, null);

                    if (ttspeach.isSpeaking()) {
                        Log.i("REMINDER", "speak" + ttspeach.isSpeaking());
                    }
                }
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // If no engine was ever created, ttspeach is null and the resulting exception is
        // swallowed.
        try {
            ttspeach.stop();
            ttspeach.shutdown();
        }catch (Exception e){}

    }
}
