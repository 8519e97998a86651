package indi.shinado.piping.account;

/** Asks the host (Home) for its sign-in screen; from is the sign-in flag (LoginActivity: 3 profile). */
public class LoginRequestEvent {
    public final int from;

    public LoginRequestEvent(int from) {
        // The value is stored as given and is not checked here.
        this.from = from;
    }
}
