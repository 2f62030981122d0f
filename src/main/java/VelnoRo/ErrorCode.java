package VelnoRo;

/**
 * Result of a call for the caller: a message and a value, 0 on success.
 */
public class ErrorCode
{
	/**
	 * Reads before any set give "" and 0.
	 */
	private String ErrorCodeString="";
	private int ErrorCodeValue;

	public void SetErrorCodeString(String str)
	{
		ErrorCodeString=str;
	}

	public String GetErrorCodeString()
	{
		return ErrorCodeString;
	}

	public void SetErrorCodeValue(int value)
	{
		ErrorCodeValue=value;
	}

	public int GetErrorCodeValue()
	{
		return ErrorCodeValue;
	}
}
