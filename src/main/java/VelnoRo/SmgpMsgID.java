package VelnoRo;

/**
 * The 10-byte MsgID of the last SUBMIT the gateway accepted.
 */
public class SmgpMsgID
{
	private byte[] CurrentMsgID;

	/**
	 * Stores the array itself; null until a send sets it.
	 */
	public void SetCurrentMsgID(byte[] MsgID)
	{
		CurrentMsgID=MsgID;
	}

	public byte[] GetCurrentMsgID()
	{
		return CurrentMsgID;
	}
}
