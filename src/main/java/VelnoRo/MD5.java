package VelnoRo;

import java.security.MessageDigest;

/**
 * MD5 digest of a string's bytes, for the login authenticator.
 */
public class MD5
{
	/** Returns the 16-byte digest, or null when it cannot be computed. */
	public byte[] calcMD5(String str)
	{
		try
		{
			// getBytes uses the platform charset, so a non-ASCII key digests differently on
			// different platforms.
			return MessageDigest.getInstance("MD5").digest(str.getBytes());
		}
		catch(Exception ex)
		{
			GlobalVar.WriteSysLog("MD5","calcMD5",ex,0);
			return null;
		}
	}
}
