/*
 * Returns the list of users that forms the ranking for a given user.
 */
package servercontext;

import java.util.List;

import model.User;

public interface IRankingService
{
    public List<User> getRankingForUser(User forUser);
}
