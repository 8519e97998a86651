package indi.shinado.piping.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user of the cloud store ("Users" table). points is JSON that keeps the points earned in each
 * app, by package name.
 */
public class UserInfo {
    /** The platform id of a user who made a profile without signing in. */
    public static final String DEFAULT_PLATFORM_ID = "default";

    public String id;
    public String platformId;
    public String email;
    public String nickName;
    public String profilePic;
    public int contributions;
    public int collections;
    public String points;
    public String invitationCode;
    public String language;
    public String location;
    public String phoneNumber;
    public String configs;
    public boolean isVIPPremium;
    public boolean isPremium;
    public boolean go_review;

    public UserInfo(String id, String platformId, String email, String nickName, String profilePic,
                    int contributions, int collections, String points, String invitationCode, String language) {
        this.id = id;
        this.platformId = platformId;
        this.email = email;
        this.nickName = nickName;
        this.profilePic = profilePic;
        this.contributions = contributions;
        this.collections = collections;
        this.points = points;
        this.invitationCode = invitationCode;
        this.language = language;
    }

    /** A user known by one id, used as both its id and its platform id. */
    public UserInfo(String idOrPlatformId, String email, String nickName, String profilePic) {
        // Counters start at 0 and points is empty, so getPoints answers 0 until putPoints is
        // called.
        this(idOrPlatformId, idOrPlatformId, email, nickName, profilePic, 0, 0, "", "", "");
    }

    /**
     * A null, empty or malformed points string reads as an empty object instead of throwing.
     */
    private JSONObject pointsJson() {
        try {
            return new JSONObject(points == null || points.isEmpty() ? "{}" : points);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The points earned in this app. */
    public int getPoints(Context context) {
        // optInt gives 0 when there is no entry or the entry is not a number. For example,
        // {"a.b":12} read from package a.b gives 12.
        return pointsJson().optInt(context.getPackageName());
    }

    public void putPoints(Context context, int value) {
        try {
            // Other packages' entries are kept. If points was malformed, only this entry remains.
            points = pointsJson().put(context.getPackageName(), value).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
