/*
 * Logs out through a new UserManager built on the pipe's context, then prints "signed out" to
 * confirm.
 */
package indi.shinado.piping.pipes.impl.action;

import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.account.UserManager;

/** "signout": forgets the signed-in account. */
public class SignOutPipe extends SimpleActionPipe {

    public SignOutPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "signout";
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {
        // A new UserManager is made for each run, and this pipe keeps nothing between commands.
        new UserManager(context).logout();
        callback.onOutput("signed out");
    }
}
