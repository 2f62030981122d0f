package VelnoRo;

import java.util.Arrays;

/**
 * TLV参数类
 *
 */
public class TLVPackage
{
    /**
     * One TLV element. On the wire it is a 2-byte tag, then a 2-byte length, then the value, all
     * big-endian.
     */
    private int tag;
    private int length;
    private int iValue;
    private String sValue;
    
    /**
     * @param tag
     * @param value   'tag's value which type is int is include in this group.
     */
    public TLVPackage( int tag, int value )
    {
        this.tag = tag;
        this.iValue = value;
        // setLength reads sValue for the pseudo-number tags, so building one of those with the int
        // constructor throws a NullPointerException.
        setLength( tag );
    }
    
    /**
     * @param tag
     * @param value   'tag's value which type is string is include in this group.
     */
    public TLVPackage( int tag, String value )
    {
        // sValue is assigned before setLength because the variable-length tags take their length
        // from it.
        this.tag = tag;
        this.sValue = value;
        setLength( tag );
    }

    /**
     * @param tag
     */
    private void setLength( int tag )
    {
          switch ( tag )
          {
              case Tag.TP_pid :
                    length = 1;
                    break;
              case Tag.TP_udhi :
                    length = 1;
                    break;
              case Tag.LinkID :
                    length = 20;
                    break;
                case Tag.ChargeUserType :
                    length = 1;
                    break;
                case Tag.ChargeTermType :
                    length = 1;
                    break;
                case Tag.ChargeTermPseudo :
                    length = sValue.getBytes().length;
                    break;
                case Tag.DestTermType :
                    length = 1;
                    break;
                case Tag.DestTermPseudo :
                    length = sValue.getBytes().length;
                    break;
                case Tag.PkTotal :
                    length = 1;
                    break;
                case Tag.PkNumber :
                    length = 1;
                    break;
                case Tag.SubmitMsgType :
                    length = 1;
                    break;
                case Tag.SPDealReslt :
                    length = 1;
                    break;
                case Tag.SrcTermType :
                    length = 1;
                    break;
                case Tag.SrcTermPseudo :
                    length = sValue.getBytes().length;
                    break;
                case Tag.NodesCount :
                    length = 1;
                    break;
                case Tag.MsgSrc :
                    length = 8;
                    break;
                case Tag.SrcType :
                    length = 1;
                    break;
                case Tag.MServiceID :
                    length = 21;
                    break;
                // Unknown tags get length 0, so their value is written empty.
                default :
                    length = 0;
                    break;
          }
    }
    
    /**
     * @param intValue
     * @param n
     * @return intValue as n big-endian bytes
     */
    private byte[] int2Byte( int intValue, int n )
    {
    		byte[] b = new byte[ n ];
    	    for( int i = 0; i < b.length; i++ )
    	    {
    	        // For example, int2Byte(0x0102, 2) gives {0x01, 0x02}; if n is less than 4, the
    	        // high bytes are dropped.
    	        b[i] = ( byte ) ( intValue >>> ( 8 * ( n - 1 - i ) ) & 0xff );
    	    }
    	    
    	    return b;
    }
    
    /**
     * Get one suit of data by bytes.
     * @return byte[] 
     */
    public byte[] getTLV()
    {
          byte[] tagByte = int2Byte( tag, 2 );
          byte[] lengthByte = int2Byte( length, 2 );
          // A non-null string always wins over the int value, whatever the tag, and is written
          // with the default charset, zero-padded or cut to the declared length.
          byte[] valueByte = ( sValue != null ) ?
                           Arrays.copyOf( sValue.getBytes(), length ) : int2Byte( iValue, length );
          byte[] tlvByte = new byte[ 4 + valueByte.length ];
          
          for ( int i = 0; i < tlvByte.length; i++ )
          {
              if ( i < 2 )
              {
                  tlvByte[i] = tagByte[i];
              }
              else if ( i >= 2 && i < 4 )
              {
                  tlvByte[i] = lengthByte[i - 2];
              }
              else if ( i >= 4 )
              {
                  tlvByte[i] = valueByte[i - 4];
              }
          }
          return tlvByte;
    }
    
    /**
     * get one suit of data's length.
     * @return int
     */
    public int getPackageLength()
    {
          // The declared length, which the value getTLV writes always matches.
          return 4 + length;
    }
    
}
