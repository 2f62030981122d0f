/*
 * Plain holder of one page: its content bytes, their length and a format code, each stored and
 * returned as given, with no checks.
 */
package VelnoRo;

/**
 * One page of a message cut by LongMsgCut.
 */
public class ShortMsg
{
	private byte[] MsgContent;
	private int MsgLen;
	private int MsgFormat;

	public void SetMsgContent(byte[] Content)
	{
		MsgContent=Content;
	}

	public byte[] GetMsgContent()
	{
		return MsgContent;
	}

	public void SetMsgLen(int Len)
	{
		MsgLen=Len;
	}

	public int GetMsgLen()
	{
		return MsgLen;
	}

	public void SetMsgFormat(int Format)
	{
		MsgFormat=Format;
	}

	public int GetMsgFormat()
	{
		return MsgFormat;
	}
}
