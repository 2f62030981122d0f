/*
 * Writes an ACTIVE_TEST_RESP as the header's three ints in big-endian order, from head fields set
 * beforehand; a write failure is logged and gives -1.
 */
package VelnoRo;

import java.io.DataOutputStream;

/**
 * ACTIVE_TEST_RESP: the header alone.
 */
public class SMGP_active_resp
{
	SMGP_head head;

	public SMGP_active_resp()
	{
		head=new SMGP_head();
	}

	public int WriteProtocolData(DataOutputStream out)
	{
		try
		{
			out.writeInt(head.PacketLength);
			out.writeInt(head.RequestID);
			out.writeInt(head.SequenceID);
		}
		catch(Exception ex)
		{
			GlobalVar.WriteSysLog("SMGP_active_resp","WriteProtocolData",ex,0);
			return -1;
		}

		return 0;
	}
}
