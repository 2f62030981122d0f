package VelnoRo;

/**
 * The 12-byte header of every SMGP message.
 */
public class SMGP_head
{
	int PacketLength;
	int RequestID;
	int SequenceID;

	/**
	 * PacketLength, RequestID and SequenceID, each a 4-byte big-endian int.
	 */
	public int Length()
	{
		return 12;
	}
}
