package com.zenlavex;

/**
 * One person of the wall (an admin or root user) with the count of unread messages (ticker).
 * Lists sort by name.
 */
public class WallToDo implements Comparable<WallToDo> {

    String userName, userId, ticker, role;

    public WallToDo(String userName, String userId, String ticker, String role) {
        this.userName = userName;
        this.userId = userId;
        this.ticker = ticker;
        this.role = role;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getTicker() {
        return ticker;
    }

    @Override
    public int compareTo(WallToDo other) {
        // String.valueOf turns a null name into "null", so sorting never throws; case is ignored,
        // so "abc" and "ABC" compare equal.
        return String.valueOf(userName).compareToIgnoreCase(String.valueOf(other.userName));
    }
}
