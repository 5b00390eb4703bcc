/*
 * Lists the states a user can be in; User starts and resets to UNDEFINED.
 */
package model;

import java.io.Serializable;

public enum UserState implements Serializable {
    FBLOGININPROGRESS, INGAME, LOGGEDIN, REQUESTINGGAME, BEINGCHALLENGED, REQUESTTOURNEY, REGISTEREDTOURNEY, INTOURNEY, UNDEFINED
}
