/*
 * Stand-in for the vendor class the project calls hec.lang.j: one entry of a password file
 * (hec.io.PasswordFile), an instance with its user name and password.
 */
package hec.lang;

public class j
{
	private final String _instance;
	private final String _userName;
	private final String _password;

	public j(String instance, String userName, String password)
	{
		_instance = instance;
		_userName = userName;
		_password = password;
	}

	public String getInstance() { return _instance; }
	public String getUserName() { return _userName; }
	public String getPassword() { return _password; }
}
