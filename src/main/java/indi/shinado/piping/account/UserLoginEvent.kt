package indi.shinado.piping.account

/**
 * Posted when a sign-in ends: user is the signed-in user, or null when the sign-in screen closed
 * without one.
 */
class UserLoginEvent(val user: UserInfo?)
