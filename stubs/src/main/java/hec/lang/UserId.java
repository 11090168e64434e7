/*
 * Stand-in for the vendor class hec.lang.UserId (no registry serves it): the user a thread works
 * for. Each thread has its own, and a new thread starts with its parent's.
 */
package hec.lang;

import rma.util.RMAIO;

public class UserId
{
	private static final InheritableThreadLocal<UserIdKey> _user = new InheritableThreadLocal<UserIdKey>();

	public static void setUserId(String userId, int key)
	{
		setUserIDObj(userId == null ? null : new UserIdKey(userId, key, null));
	}

	/** The user of the login with the key, working with the server at the url. */
	public static void setUserId(String userId, int key, String url)
	{
		setUserIDObj(userId == null ? null : new UserIdKey(userId, key, RMAIO.getHostFromUrl(url)));
	}

	public static void setUserIDObj(UserIdKey key)
	{
		_user.set(key);
	}

	public static UserIdKey getUserIDObj()
	{
		return _user.get();
	}

	/** The user's id, or null when none is set. */
	public static String getUserId()
	{
		UserIdKey key = _user.get();
		return key == null ? null : key.userId;
	}
}
