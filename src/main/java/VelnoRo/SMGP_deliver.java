/*
 * Decodes one big-endian deliver packet into the fields the getters return: a 12-byte head, a
 * 10-byte MsgID, a report flag, a format byte, a 14-byte RecvTime, two 21-byte terminal IDs, a
 * length byte and that many content bytes. parseBuffer returns 0 on success and -1 when a check or
 * a read fails, and fields parsed before the failure stay set.
 */
package VelnoRo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class SMGP_deliver
{
	private SMGP_head head;
	private byte[] MsgID;
	private int IsReport,MsgFormat;
	private String RecvTime,SrcTermID,DestTermID;
	private int MsgLength; // unsigned byte
	private byte[] MsgContent;

	private byte[] Reserve;

	public SMGP_deliver()
	{
		head=new SMGP_head();
	}

	public int GetCommandID()
	{
		return head.RequestID;
	}

	public int GetSequenceNo()
	{
		return head.SequenceID;
	}

	public byte[] GetMsgID()
	{
		return MsgID;
	}

	public int GetIsReport()
	{
		return IsReport;
	}

	public int GetMsgFormat()
	{
		return MsgFormat;
	}

	public String GetRecvTime()
	{
		return RecvTime;
	}

	public String GetSrcTermID()
	{
		return SrcTermID;
	}

	public String GetDestTermID()
	{
		return DestTermID;
	}

	public int GetMsgLength()
	{
		return MsgLength;
	}

	public byte[] GetMsgContent()
	{
		return MsgContent;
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

			MsgID=new byte[10];
			for(int i=0;i<10;i++)
				MsgID[i]=data.readByte();

			IsReport=data.readByte();
			// Only 0 or 1 is accepted as the report flag.
			if(IsReport!=1&&IsReport!=0)
				return -1;

			MsgFormat=data.readByte();

			byte[] RecvTimeBytes=new byte[14];
			for(int i=0;i<14;i++)
				RecvTimeBytes[i]=data.readByte();
			RecvTime=new String(RecvTimeBytes);
			if(!ValidCheck.isNumberString(RecvTime))
				return -1;

			byte[] SrcTermIDBytes=new byte[21];
			for(int i=0;i<21;i++)
				SrcTermIDBytes[i]=data.readByte();
			// trim() strips the NUL or space padding of the 21-byte field; RecvTime is kept
			// untrimmed at 14 characters.
			SrcTermID=new String(SrcTermIDBytes).trim();
			if(!ValidCheck.isNumberString(SrcTermID))
				return -1;

			byte[] DestTermIDBytes=new byte[21];
			for(int i=0;i<21;i++)
				DestTermIDBytes[i]=data.readByte();
			DestTermID=new String(DestTermIDBytes).trim();
			if(!ValidCheck.isNumberString(DestTermID))
				return -1;

			// readUnsignedByte yields 0..255, so this check rejects only an empty message.
			MsgLength=data.readUnsignedByte();
			if(MsgLength>255||MsgLength<=0)
				return -1;

			MsgContent=new byte[MsgLength];
			for(int i=0;i<MsgLength;i++)
				MsgContent[i]=data.readByte();
		}
		catch(Exception ex)
		{
			// A buffer shorter than the lengths it declares ends here through EOFException, which
			// is logged before -1 is returned.
			GlobalVar.WriteSysLog("SMGP_deliver","parseBuffer",ex,0);
			return -1;
		}

		return 0;
	}
}
