/*
 * Reads an ACTIVE_TEST packet from the gateway. parseBuffer fills the header's three big-endian
 * ints from the buffer's first 12 bytes and returns 0; a read failure is logged and gives -1.
 */
package VelnoRo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * ACTIVE_TEST request: the header alone.
 */
public class SMGP_active
{
	SMGP_head head;

	public SMGP_active()
	{
		head=new SMGP_head();
	}

	public int parseBuffer(byte[] buffer)
	{
		DataInputStream data=new DataInputStream(new ByteArrayInputStream(
			buffer));
		try
		{
			head.PacketLength=data.readInt();
			head.RequestID=data.readInt();
			head.SequenceID=data.readInt();
		}
		catch(Exception ex)
		{
			GlobalVar.WriteSysLog("SMGP_active","parseBuffer",ex,0);
			return -1;
		}

		return 0;
	}
}
