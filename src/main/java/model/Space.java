/*
 * Tracks which users have joined a space with a fixed id. join adds a user only once and logs a
 * repeated join as an error. dismiss removes a joined user and ignores one who has not joined.
 * Both reject null.
 */
package model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Space {
	private static Logger log = LoggerFactory.getLogger(Space.class);
	/**
	 * Excluded from JSON, so a serialized space carries only its id. Membership checks use
	 * User.equals, which compares user names only.
	 */
	@JsonIgnore
	private final List<User> joinedUsers = new ArrayList<User>();
	private final String id;

	public Space(String id) {
		this.id = id;
	}

	public void dismiss(User user) {
		if (user == null) {
			throw new IllegalArgumentException("User must not be null!");
		}
		if (joinedUsers.contains(user)) {
			joinedUsers.remove(user);
			log.info("User " + user + " was dismissed from space " + id);
		}
	}

	public String getId() {
		return id;
	}

	/**
	 * Returns the live list, so changes made by the caller change the space's membership.
	 */
	public List<User> getJoinedUsers() {
		return joinedUsers;
	}

	public void join(User user) {
		if (user == null) {
			throw new IllegalArgumentException("User must not be null!");
		}
		if (!joinedUsers.contains(user)) {
			log.info("User " + user.getUserName() + " joined space " + id);
			joinedUsers.add(user);
		}
		else {
			log.error("User:" + user.getUserName() + " tried to join space:" + id + ", but has already joined!");
		}
	}

	@Override
	public String toString() {
		return "Space{" +
				"id='" + id + '\'' +
				'}';
	}
}
