/*
 * Static helpers that turn server JSON strings into friend data. The friend array is read from the
 * first key present among "friends", "friendDTOs" and "users". countFriends returns the array's
 * length, and parseFriends builds Friend objects from it. The two single-field readers take userId
 * or userName from the top-level object. Parse errors are logged and produce a fallback value
 * instead of an exception.
 */
package com.iflytek.elpmobile.study.friends;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsJsonParser {

    private static final String TAG = "FriendsJsonParser";

    public static int countFriends(String jsonStr) {
        Log.i(TAG, "getFriends | json: " + jsonStr);

        int friendsCount = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = null;

            if (jsonObject.has("friends")) {
                jsonArray = jsonObject.getJSONArray("friends");
            } else if (jsonObject.has("friendDTOs")) {
                jsonArray = jsonObject.getJSONArray("friendDTOs");
            } else {
                // When neither earlier key exists and "users" is also absent, this throws, and the
                // catch returns 0.
                jsonArray = jsonObject.getJSONArray("users");
            }
            friendsCount = jsonArray.length();
        } catch (JSONException e) {
            Log.e(TAG, "getFriends | JSONException e: " + e);
        }
        return friendsCount;
    }

    public static ArrayList<Friend> parseFriends(String jsonStr) {
        Log.i(TAG, "getFriends | json: " + jsonStr);
        ArrayList<Friend> friends = new ArrayList<Friend>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Starts as an empty array, so a response with none of the three keys yields an empty
            // list rather than an error.
            JSONArray jsonArray = new JSONArray();

            if (jsonObject.has("friends")) {
                jsonArray = jsonObject.getJSONArray("friends");
            }
            else if (jsonObject.has("friendDTOs")) {
            	jsonArray = jsonObject.getJSONArray("friendDTOs");
            }
            else if(jsonObject.has("users")){
            	jsonArray = jsonObject.getJSONArray("users");
            }
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject friend = jsonArray.getJSONObject(i);
                        // The four fields use getString and throw when missing, so one bad entry
                        // discards the whole list through the catch. The relation type is optional
                        // and defaults to "friend".
                        String iconUrl = friend.getString("userAvatar");
                        String userId = friend.getString("userId");
                        String name = friend.getString("userName");
                        String code = friend.getString("userCode");
                        String type = friend.optString("userRelationType","friend");
                        // Argument order is icon URL, code, ID, name, type.
                        friends.add(new Friend(iconUrl, code, userId, name, type));
                    }
        } catch (JSONException e) {
            Log.e(TAG, "getFriends | JSONException e: " + e);
            friends = new ArrayList<Friend>();
        }
        return friends;
    }

    public static String parseUserId(String jsonStr) {
        // Stays null on any parse failure or missing key, unlike parseUserName.
        String userId = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            userId = jsonObject.getString("userId");
        } catch (JSONException e) {
            Log.e(TAG, "getUserId | JSONException e: " + e);
        }
        return userId;
    }

    public static String parseUserName(String jsonStr) {
        String userName = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            userName = jsonObject.getString("userName");
        } catch (JSONException e) {
            Log.e(TAG, "getUserName | JSONException e: " + e);
            // Falls back to an empty string, so callers always get a non-null name even when
            // parsing fails.
            userName = "";
        }
        return userName;
    }
}
