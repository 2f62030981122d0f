package VelnoRo;

/**
 * Receive buffer: bytes read from the socket are held from offset 0, and ProcessBuffer takes one
 * whole packet off the front, keeping whatever follows for the next packet.
 */
public class DataBuffer
{
	private byte[] Buffer;
	private int BufferLen;
	private byte[] RecvBuffer;

	public DataBuffer()
	{
		// The capacity is fixed at 1000 bytes; nothing here grows it.
		Buffer=new byte[1000];
		BufferLen=0;
	}

	public byte[] GetBuffer()
	{
		return Buffer;
	}

	public int GetBufferLen()
	{
		return BufferLen;
	}

	/**
	 * Callers write into GetBuffer, then set the count of bytes held.
	 */
	public void SetBufferLen(int Len)
	{
		BufferLen=Len;
	}

	public byte[] GetRecvBuffer()
	{
		return RecvBuffer;
	}

	/** Returns -1 when fewer than PacketLen bytes are held. */
	public int ProcessBuffer(int PacketLen)
	{
		if(PacketLen>BufferLen)
			return -1;

		RecvBuffer=new byte[PacketLen];
		System.arraycopy(Buffer,0,RecvBuffer,0,PacketLen);
		// The remainder moves to the front, e.g. 38 held with a 26-byte packet leaves 12 at offset
		// 0.
		System.arraycopy(Buffer,PacketLen,Buffer,0,BufferLen-PacketLen);
		BufferLen-=PacketLen;

		return 0;
	}
}
