/*
 * One-method callback through which an implementer receives a UserProfile in populateRank.
 */
package com.ralritix.quizcash.model;

public interface UserViewActions {

    void populateRank(UserProfile profile);

}
