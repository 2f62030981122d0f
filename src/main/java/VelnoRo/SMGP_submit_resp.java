package VelnoRo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * SUBMIT_RESP: header, MsgID 10, Status 4, 26 bytes in all.
 */
public class SMGP_submit_resp
{
	private SMGP_head head;
	private byte[] MsgID;
	private int Status;

	public SMGP_submit_resp()
	{
		head=new SMGP_head();
	}

	public byte[] GetMsgID()
	{
		return MsgID;
	}

	public int GetStatus()
	{
		return Status;
	}

	/**
	 * The 10-byte MsgID and the status are read after the header. Any read failure is logged and
	 * gives -1.
	 */
	public int parseBuffer(byte[] buffer)
	{
		DataInputStream data=new DataInputStream(new ByteArrayInputStream(
			buffer));
		try
		{
			head.PacketLength=data.readInt();
			head.RequestID=data.readInt();
			head.SequenceID=data.readInt();

			MsgID=new byte[10];
			// readFully throws at end of data, so a short packet gives -1, never a partial MsgID.
			data.readFully(MsgID);

			Status=data.readInt();
		}
		catch(Exception ex)
		{
			GlobalVar.WriteSysLog("SMGP_submit_resp","parseBuffer",ex,0);
			return -1;
		}

		return 0;
	}
}
