/*
 * Tests Synsocket.SynRecvData by setting its in field to an in-memory DataInputStream, so no
 * socket is opened. Stream lays out big-endian ints with a MsgID after the third. Chunks hands out
 * bytes in fixed pieces, with read timeouts between them. The tests check that one call puts
 * exactly one packet in the DataBuffer and leaves the next for the following call. A wrong length,
 * a closed stream or a timeout inside a packet must give -1.
 */
package VelnoRo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.LinkedList;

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
			// With ints (26, SUBMIT_RESP, 7, 0), the bytes form a 12-byte header, a 10-byte MsgID
			// and a 4-byte status: 26 bytes in all, matching the declared length.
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
		// Two cases must fail: a declared length of 1000 with only 12 bytes behind it, and a
		// 26-byte SUBMIT_RESP that ends after its 22nd byte (12 header + 10 MsgID).
		comm.in=Stream(new byte[0],1000,GlobalVar.SMGP_ACTIVE_TEST,1);
		assertEquals(-1,comm.SynRecvData(new DataBuffer()));
		comm.in=Stream(new byte[10],26,GlobalVar.SMGP_SUBMIT_RESP,7);
		assertEquals(-1,comm.SynRecvData(new DataBuffer()));
	}

	/** Hands out the chunks one read each; a null chunk is a read timeout. */
	static DataInputStream Chunks(byte[]... chunks)
	{
		LinkedList<byte[]> left=new LinkedList<byte[]>(Arrays.asList(chunks));
		return new DataInputStream(new InputStream()
		{
			public int read()
			{
				return -1;
			}

			// Each call returns at most one chunk and pushes back whatever doesn't fit in len,
			// giving the short reads a socket can give. A null chunk throws SocketTimeoutException
			// once and is then gone.
			public int read(byte[] b,int off,int len) throws SocketTimeoutException
			{
				if(left.isEmpty())
					return -1;
				if(left.peek()==null)
				{
					left.pop();
					throw new SocketTimeoutException("Read timed out");
				}
				byte[] chunk=left.pop();
				int n=Math.min(len,chunk.length);
				System.arraycopy(chunk,0,b,off,n);
				if(n<chunk.length)
					left.push(Arrays.copyOfRange(chunk,n,chunk.length));
				return n;
			}
		});
	}

	@Test
	public void AReadTimeoutInsideAPacketFails() throws Exception
	{
		// A SUBMIT_RESP header that declares 26 bytes, with sequence 7.
		byte[] header={0,0,0,26,(byte)0x80,0,0,2,0,0,0,7};
		Synsocket comm=new Synsocket();
		// a timeout in the body, with 12 bytes held
		comm.in=Chunks(header,null,new byte[14]);
		// The 12 header bytes arrive, then a timeout comes before the 14 body bytes, and the call
		// must end with -1.
		assertEquals(-1,comm.SynRecvData(new DataBuffer()));

		// a timeout in the length, on a buffer reused after an ACTIVE_TEST
		DataBuffer buffer=new DataBuffer();
		// First comes a complete 12-byte ACTIVE_TEST with sequence 9, which the first call must
		// return. Then come two bytes of the next length, a timeout, and the rest of the header
		// and body; the second call on the same buffer must give -1.
		comm.in=Chunks(new byte[] {0,0,0,12,0,0,0,4,0,0,0,9},new byte[] {0,0},null,
			Arrays.copyOfRange(header,2,12),new byte[14]);
		assertEquals(0,comm.SynRecvData(buffer));
		assertEquals(-1,comm.SynRecvData(buffer));
	}
}
