/*
 * Serialises a LOGIN packet. Length gives 12+8+16+1+4+1 = 42 bytes, and WriteProtocolData writes
 * the header and then the body in wire order, with LoginMode before TimeStamp.
 */
package VelnoRo;

import java.io.DataOutputStream;

/**
 * LOGIN request: ClientID 8, AuthenticatorClient 16, LoginMode 1, TimeStamp 4, ClientVersion 1.
 */
public class SMGP_login
{
	SMGP_head head;
	byte[] sUser;
	byte[] sAuthenMD5;
	int nTimeStamp;
	int nLoginMode;
	int nVersion;

	public SMGP_login()
	{
		head=new SMGP_head();
	}

	public int Length()
	{
		return head.Length()+8+16+1+4+1;
	}

	public int WriteProtocolData(DataOutputStream out)
	{
		try
		{
			out.writeInt(head.PacketLength);
			out.writeInt(head.RequestID);
			out.writeInt(head.SequenceID);

			out.write(sUser);
			// sUser is zero-padded to its 8-byte field, so "abc" gets 5 zeros.
			if(sUser.length<8)
			{
				byte[] NullData=new byte[8-sUser.length];
				out.write(NullData);
			}

			// Only the first 16 bytes are written, the size of an MD5 digest; a shorter array
			// makes write throw, which is logged and gives -1.
			out.write(sAuthenMD5,0,16);
			out.writeByte(nLoginMode);
			out.writeInt(nTimeStamp);
			out.writeByte(nVersion);
		}
		catch(Exception ex)
		{
			GlobalVar.WriteSysLog("SMGP_login","WriteProtocolData",ex,0);
			return -1;
		}

		return 0;
	}
}
