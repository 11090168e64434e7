/*
 * Stand-in for the vendor usace.cwms.db.dao.util.connection.EncryptedConnectionLoginInfoImpl (no
 * registry serves it): a login whose user and password are encrypted (RSA) with the public key of
 * the client it is sent to; getUser and getPassword give the cipher text (Base64), and the
 * client's private key decrypts the login.
 */
package usace.cwms.db.dao.util.connection;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class EncryptedConnectionLoginInfoImpl implements ConnectionLoginInfo
{
	private static final String CIPHER = "RSA/ECB/PKCS1Padding";

	private final String _url;
	private final String _user;
	private final String _password;
	private final String _officeId;

	public EncryptedConnectionLoginInfoImpl(PublicKey key, ConnectionLoginInfo info) throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException
	{
		_url = info.getUrl();
		_user = crypt(Cipher.ENCRYPT_MODE, key, info.getUser());
		_password = crypt(Cipher.ENCRYPT_MODE, key, info.getPassword());
		_officeId = info.getUserOfficeId();
	}

	/** The plain login, decrypted with the private key that matches the public key it was made for. */
	public ConnectionLoginInfo decrypt(PrivateKey key) throws GeneralSecurityException
	{
		return new ConnectionLoginInfoImpl(_url, crypt(Cipher.DECRYPT_MODE, key, _user),
				crypt(Cipher.DECRYPT_MODE, key, _password), _officeId);
	}

	private static String crypt(int mode, Key key, String text) throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException
	{
		if (text == null) return null;
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(mode, key);
		if (mode == Cipher.ENCRYPT_MODE)
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	}

	@Override
	public String getUrl() { return _url; }

	@Override
	public String getUser() { return _user; }

	@Override
	public String getPassword() { return _password; }

	@Override
	public String getUserOfficeId() { return _officeId; }
}
