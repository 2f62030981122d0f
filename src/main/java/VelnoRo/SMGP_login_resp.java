/*
 * Decodes a login response from big-endian bytes: the 12-byte head, a 4-byte status, a 16-byte
 * authenticator and a 1-byte version. parseBuffer logs any read failure and returns -1, and
 * returns 0 otherwise; only the command ID and the status are exposed.
 */
package VelnoRo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class SMGP_login_resp
{
	private SMGP_head head;
	private int status;
	private byte[] sAuthenMD5;
	private int version;

	public SMGP_login_resp()
	{
		head=new SMGP_head();
	}

	public int GetCommandID()
	{
		return head.RequestID;
	}

	public int GetStatus()
	{
		return status;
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

			status=data.readInt();

			sAuthenMD5=new byte[16];
			for(int i=0;i<16;i++)
				sAuthenMD5[i]=data.readByte();

			version=data.readByte();
		}
		catch(Exception ex)
		{
			GlobalVar.WriteSysLog("SMGP_login_resp","parseBuffer",ex,0);
			return -1;
		}

		return 0;
	}
}
