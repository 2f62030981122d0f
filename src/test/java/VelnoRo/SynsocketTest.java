package VelnoRo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class SynsocketTest
{
	static DataInputStream Stream(byte[] msgId,int... ints) throws Exception
	{
		ByteArrayOutputStream b=new ByteArrayOutputStream();
		DataOutputStream d=new DataOutputStream(b);
		for(int i=0;i<ints.length;i++)
		{
			d.writeInt(ints[i]);
			if(i==2)
				d.write(msgId);
		}
		return new DataInputStream(new ByteArrayInputStream(b.toByteArray()));
	}

	@Test
	public void EachReceiveTakesOnePacketAndLeavesTheNext() throws Exception
	{
		byte[] msgId={1,2,3,4,5,6,7,8,9,10};
		Synsocket comm=new Synsocket();
		// SUBMIT_RESP with status 0, then ACTIVE_TEST, in one stream
		comm.in=Stream(msgId,26,GlobalVar.SMGP_SUBMIT_RESP,7,0,12,GlobalVar.SMGP_ACTIVE_TEST,8);
		DataBuffer first=new DataBuffer();
		assertEquals(0,comm.SynRecvData(first));
		SMGP_submit_resp resp=new SMGP_submit_resp();
		assertEquals(0,resp.parseBuffer(first.GetRecvBuffer()));
		assertArrayEquals(msgId,resp.GetMsgID());
		assertEquals(0,resp.GetStatus());

		DataBuffer next=new DataBuffer();
		assertEquals(0,comm.SynRecvData(next));
		SMGP_active active=new SMGP_active();
		assertEquals(0,active.parseBuffer(next.GetRecvBuffer()));
		assertEquals(8,active.head.SequenceID);
	}

	@Test
	public void ABadLengthOrAClosedStreamFails() throws Exception
	{
		Synsocket comm=new Synsocket();
		comm.in=Stream(new byte[0],1000,GlobalVar.SMGP_ACTIVE_TEST,1);
		assertEquals(-1,comm.SynRecvData(new DataBuffer()));
		comm.in=Stream(new byte[10],26,GlobalVar.SMGP_SUBMIT_RESP,7);
		assertEquals(-1,comm.SynRecvData(new DataBuffer()));
	}
}
