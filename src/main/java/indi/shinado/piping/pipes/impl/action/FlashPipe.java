/*
 * Action pipe named "flash" that toggles the torch of the first camera reporting a flash unit. The
 * typed word picks on, off, or the opposite of the last state this instance set. Output reports
 * the new state, a missing flash or a camera access error.
 */
package indi.shinado.piping.pipes.impl.action;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

/** "flash", "flash on", "flash off": the torch; without a word it toggles. */
public class FlashPipe extends SimpleActionPipe {

    /**
     * Holds only what this instance last set; the torch's real state is not read, so a change made
     * elsewhere is not seen.
     */
    private boolean on = false;

    public FlashPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "flash";
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        String word = AppActionPipe.typed(pipe).toLowerCase();
        // && binds tighter than ||: "on" turns it on, "off" turns it off, and any other word,
        // including none, gives !on.
        boolean turnOn = word.equals("on") || !word.equals("off") && !on;
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : manager.getCameraIdList()) {
                Boolean flash = manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // Boolean.TRUE.equals treats a missing characteristic (null) as no flash.
                if (!Boolean.TRUE.equals(flash)) continue;
                manager.setTorchMode(cameraId, turnOn);
                // Updated only after setTorchMode returns, so a thrown CameraAccessException
                // leaves on unchanged.
                on = turnOn;
                callback.onOutput("flash " + (on ? "on" : "off"));
                return;
            }
            // Reached when no camera reports a flash, including when there are no cameras.
            callback.onOutput("flash: no flash light");
        } catch (CameraAccessException e) {
            callback.onOutput("flash: " + e.getMessage());
        }
    }
}
