/*
 * Opens a still-image camera app in a new task, and prints a notice when starting it throws, for
 * example because no app handles the intent.
 */
package indi.shinado.piping.pipes.impl.action.system;

import android.content.Intent;
import android.provider.MediaStore;

import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

/** "camera": opens the camera app. */
public class CameraPipe extends SimpleActionPipe {

    public CameraPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "camera";
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity.
            context.startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            callback.onOutput("camera: no camera app");
        }
    }
}
