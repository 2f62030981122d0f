/*
 * Serialises a DELIVER_RESP. Length gives 12+10+4 = 26 bytes, and WriteProtocolData writes the
 * header, the MsgID and then Status in that order.
 */
package VelnoRo;

import java.io.DataOutputStream;

/**
 * DELIVER_RESP: MsgID 10, Status 4.
 */
public class SMGP_deliver_resp
{
	SMGP_head head;
	byte[] MsgID;
	int Status;

	public SMGP_deliver_resp()
	{
		head=new SMGP_head();
	}

	public int Length()
	{
		return head.Length()+10+4;
	}

	public int WriteProtocolData(DataOutputStream out)
	{
		try
		{
			out.writeInt(head.PacketLength);
			out.writeInt(head.RequestID);
			out.writeInt(head.SequenceID);

			out.write(MsgID);
			// A MsgID shorter than 10 bytes is followed by zeros up to 10, so the body keeps its
			// fixed width; for example, 8 bytes get 2 zeros.
			if(MsgID.length<10)
			{
				byte[] NullData=new byte[10-MsgID.length];
				out.write(NullData);
			}

			out.writeInt(Status);
		}
		catch(Exception ex)
		{
			GlobalVar.WriteSysLog("SMGP_deliver_resp","WriteProtocolData",ex,0);
			return -1;
		}

		return 0;
	}
}
