/*
 * Builds a submit packet: callers fill the package-private fields, Length() gives its byte count,
 * and WriteProtocolData writes the head and then the body in order. Each fixed-width byte field is
 * padded with zero bytes up to its width, and any TLV blocks are appended at the end. A write that
 * throws, including a NullPointerException from an array field left unset, is logged and gives -1.
 */
package VelnoRo;

import java.io.DataOutputStream;
import java.util.List;

public class SMGP_submit
{
	SMGP_head head;
	int MsgType,NeedReport,Priority;
	byte[] ServiceID,FeeType,FeeCode,FixedFee;
	int MsgFormat;
	byte[] ValidTime,AtTime,SrcTermID,ChargeTermID;
	int DestTermIDCount;
	byte[][] DestTermID;
	int MsgLength;
	byte[] MsgContent;
	byte[] Reserve;

	List<byte[]> tlvList;
	int TlvLength;

	public SMGP_submit()
	{
		head=new SMGP_head();
		// Room for 100 recipients; only the first DestTermIDCount of them are written.
		DestTermID=new byte[100][];
	}

	/**
	 * The sum follows the widths WriteProtocolData pads to, so it matches the written bytes only
	 * when no field exceeds its width and TlvLength equals the total TLV bytes; one recipient and
	 * a 10-byte message give head.Length()+145.
	 */
	public int Length()
	{
		return head.Length()+1+1+1+10+2+6+6+1+17+17+21+21+1+
			(DestTermIDCount*21)+1+MsgLength+8+TlvLength;
	}

	public int WriteProtocolData(DataOutputStream out)
	{
		try
		{
			out.writeInt(head.PacketLength);
			out.writeInt(head.RequestID);
			out.writeInt(head.SequenceID);

			out.writeByte(MsgType);
			out.writeByte(NeedReport);
			out.writeByte(Priority);

			out.write(ServiceID);
			if(ServiceID.length<10)
			{
				byte[] NullData=new byte[10-ServiceID.length];
				out.write(NullData);
			}

			out.write(FeeType);
			if(FeeType.length<2)
			{
				byte[] NullData=new byte[2-FeeType.length];
				out.write(NullData);
			}

			out.write(FeeCode);
			if(FeeCode.length<6)
			{
				byte[] NullData=new byte[6-FeeCode.length];
				out.write(NullData);
			}

			out.write(FixedFee);
			if(FixedFee.length<6)
			{
				byte[] NullData=new byte[6-FixedFee.length];
				out.write(NullData);
			}

			out.writeByte(MsgFormat);

			out.write(ValidTime);
			if(ValidTime.length<17)
			{
				byte[] NullData=new byte[17-ValidTime.length];
				out.write(NullData);
			}

			out.write(AtTime);
			if(AtTime.length<17)
			{
				byte[] NullData=new byte[17-AtTime.length];
				out.write(NullData);
			}

			out.write(SrcTermID);
			if(SrcTermID.length<21)
			{
				byte[] NullData=new byte[21-SrcTermID.length];
				out.write(NullData);
			}

			out.write(ChargeTermID);
			if(ChargeTermID.length<21)
			{
				byte[] NullData=new byte[21-ChargeTermID.length];
				out.write(NullData);
			}

			// writeByte keeps only the low 8 bits of the count, and the same holds for MsgLength
			// below.
			out.writeByte(DestTermIDCount);
			for(int i=0;i<DestTermIDCount;i++)
			{
				out.write(DestTermID[i]);
				if(DestTermID[i].length<21)
				{
					byte[] NullData=new byte[21-DestTermID[i].length];
					out.write(NullData);
				}
			}

			out.writeByte(MsgLength);
			// Only MsgLength bytes are sent, as Length() counts, so MsgLength must not exceed
			// MsgContent.length.
			out.write(MsgContent,0,MsgLength);
			out.write(Reserve);
			if(Reserve.length<8)
			{
				byte[] NullData=new byte[8-Reserve.length];
				out.write(NullData);
			}

			// Without TLVs the packet ends after Reserve.
			if(tlvList==null||tlvList.isEmpty())
				return 0;

			for(byte[] tlv:tlvList)
			{
				out.write(tlv);
			}
		}
		catch(Exception ex)
		{
			GlobalVar.WriteSysLog("SMGP_submit","WriteProtocolData",ex,0);
			return -1;
		}

		return 0;
	}
}
