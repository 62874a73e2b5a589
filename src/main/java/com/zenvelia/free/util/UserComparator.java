/*
 * Orders users by id, treating a null id as 0, so users with equal ids compare as the same.
 */
package com.zenvelia.free.util;

import com.zenvelia.free.model.User;

import java.util.Comparator;

public class UserComparator implements Comparator<User> {
    @Override
    public int compare(User user, User otherUser) {
        return (user.getId() != null ? user.getId().intValue() : 0) - (otherUser.getId() != null ? otherUser.getId().intValue() : 0);
    }
}
