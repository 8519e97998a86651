package indi.shinado.piping.account;

/** Asks the host (Home) for its sign-in screen; from says who asks. */
public class LoginRequestEvent {
    public final int from;

    public LoginRequestEvent(int from) {
        this.from = from;
    }
}
