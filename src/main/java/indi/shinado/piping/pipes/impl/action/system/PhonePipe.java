/*
 * Opens the dialer with the typed text filled in as a tel: number, without placing a call; a
 * notice is printed when starting the dialer throws.
 */
package indi.shinado.piping.pipes.impl.action.system;

import android.content.Intent;
import android.net.Uri;

import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.R;
import indi.shinado.piping.pipes.impl.action.AppActionPipe;

/** "phone" or "phone 123": opens the dialer, with the number when one is typed. */
public class PhonePipe extends SimpleActionPipe {

    public PhonePipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "phone";
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        // Uri.encode escapes the text: "+1 555" becomes "tel:%2B1%20555", so spaces and symbols
        // cannot break the URI.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(AppActionPipe.typed(pipe))));
        try {
            // The new-task flag lets the start work from a context that is not an activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            callback.onOutput("phone: no dialer");
        }
    }

    @Override
    public int resolveDefaultIcon(Pipe pipe) {
        return R.drawable.ic_push_phone;
    }
}
