package VelnoRo;

/**
 * Checks of configuration values and request fields.
 */
public class ValidCheck
{
	/** Not null, and min <= length <= max. */
	public static boolean isValidLength(String str,int min,int max)
	{
		if(str==null)
			return false;
		// Both bounds are inclusive.
		return str.length()>=min&&str.length()<=max;
	}

	/** Four dot-separated decimal parts, each 0..255. */
	public static boolean isIPAddressString(String str)
	{
		if(str==null)
			return false;
		// The -1 keeps trailing empty parts, so "1.2.3." gives four parts and the empty last one
		// fails.
		String[] parts=str.split("\\.",-1);
		if(parts.length!=4)
			return false;
		for(int i=0;i<4;i++)
		{
			// The length check keeps parseInt from overflowing on long digit runs; leading zeros
			// pass, e.g. "010" is 10.
			if(parts[i].length()>3||!isNumberString(parts[i]))
				return false;
			if(Integer.parseInt(parts[i])>255)
				return false;
		}
		return true;
	}

	/** 1..65535 */
	public static boolean isTCPPort(int port)
	{
		return port>=1&&port<=65535;
	}

	/** Not null or empty, digits only. */
	public static boolean isNumberString(String str)
	{
		if(str==null||str.length()==0)
			return false;
		for(int i=0;i<str.length();i++)
		{
			if(str.charAt(i)<'0'||str.charAt(i)>'9')
				return false;
		}
		return true;
	}
}
