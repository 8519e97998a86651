package indi.shinado.piping.pipes.impl.action;

import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import org.greenrobot.eventbus.EventBus;

import indi.shinado.piping.account.LoginRequestEvent;

/**
 * "signin": the host's sign-in screen (Home answers the LoginRequestEvent), asked with flag 3: sign
 * in, then set the profile (name and picture); when signed in already, the profile at once.
 */
public class SignInPipe extends SimpleActionPipe {

    public SignInPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "signin";
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        // Nothing reaches the callback; with no subscriber registered the request is simply
        // dropped.
        EventBus.getDefault().post(new LoginRequestEvent(3));
    }
}
