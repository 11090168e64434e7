/*
 * Stand-in for the vendor class hec.lang.UserIdKey (no registry serves it): a logged-in user, the
 * host the user works from and the key of the login.
 */
package hec.lang;

import java.io.Serializable;
import java.util.Objects;

public class UserIdKey implements Serializable
{
	public String userId;
	public int key;
	public String host;

	public UserIdKey(String userId, int key, String host)
	{
		this.userId = userId;
		this.key = key;
		this.host = host;
	}

	public boolean equals(Object o)
	{
		return o instanceof UserIdKey && Objects.equals(userId, ((UserIdKey)o).userId)
				&& key == ((UserIdKey)o).key && Objects.equals(host, ((UserIdKey)o).host);
	}

	public int hashCode()
	{
		return Objects.hash(userId, key, host);
	}

	public String toString()
	{
		return userId;
	}
}
