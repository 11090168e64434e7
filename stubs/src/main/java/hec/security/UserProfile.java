/*
 * Stand-in for the vendor hec.security.UserProfile (no registry serves it): a logged-in user and
 * the key of the login.
 */
package hec.security;

public class UserProfile
{
	private final String _userId;
	private final int _key;

	public UserProfile(String userId, int key)
	{
		_userId = userId;
		_key = key;
	}

	public String getUserId()
	{
		return _userId;
	}

	public int getKey()
	{
		return _key;
	}
}
