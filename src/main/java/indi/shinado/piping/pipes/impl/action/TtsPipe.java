/*
 * Speaks text with the platform text-to-speech engine, which is built on first use. Text sent
 * before the engine is ready waits in pending and is spoken once initialization succeeds.
 */
package indi.shinado.piping.pipes.impl.action;

import android.speech.tts.TextToSpeech;

import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

/** "speak hello" or "... > speak": reads the text aloud. */
public class TtsPipe extends SimpleActionPipe {

    private TextToSpeech tts;
    private boolean ready = false;
    private String pending;

    public TtsPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "speak";
    }

    @Override
    public void execute(Pipe pipe, String input, OutputCallback callback) {
        String text = input != null ? input : AppActionPipe.typed(pipe);
        if (ready) {
            // QUEUE_FLUSH drops anything still being spoken, so a new command interrupts the last
            // one.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speak");
            return;
        }
        // Only the latest text is kept: if two commands arrive before the engine is ready, just
        // the second is spoken.
        pending = text;
        if (tts == null) {
            tts = new TextToSpeech(context, status -> {
                ready = status == TextToSpeech.SUCCESS;
                if (ready) {
                    tts.speak(pending, TextToSpeech.QUEUE_FLUSH, null, "speak");
                } else {
                    callback.onOutput("speak: no text-to-speech engine");
                    // Clearing the engine lets the next command try to create it again.
                    tts = null;
                }
            });
        }
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        execute(pipe, null, callback);
    }

    @Override
    public void onDestroy() {
        if (tts != null) tts.shutdown();
        tts = null;
        ready = false;
    }
}
