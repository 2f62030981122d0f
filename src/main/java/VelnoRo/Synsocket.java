/*
 * Keeps one TCP connection to a gateway server and runs a blocking login handshake over it.
 * ConnectServer opens the socket and its data streams into shared fields, which the flush, timeout
 * and receive methods then use, so it must succeed first. LoginSmgw chains these steps: connect,
 * write and flush an SMGP_login, set a read timeout, read one length-prefixed packet with
 * SynRecvData, then parse and check the response. Any failure after connecting closes the socket;
 * a successful login leaves it open for further traffic.
 */
package VelnoRo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Calendar;

public class Synsocket 
{
	/**
	 * These three fields stay null until ConnectServer succeeds and are reset to null by
	 * CloseSocket.
	 */
	Socket socket = null;
	DataOutputStream out = null;
	DataInputStream in = null;
	
	
	public DataOutputStream GetDataOutputStream()
        {
	     // Returns null before a successful ConnectServer or after CloseSocket.
	     return out;
	}
	
	public int ConnectServer()
	{
		// Client IP, server IP and server port are all read from GlobalVar, and an empty or zero
		// value stops the connect before any network call.
		if ( GlobalVar.GetClientIp().equals( "" ) )
		{
				GlobalVar.WriteSysLog( "Synsocket", "ConnectServer", "client ip address err", 0 );
				return -1;
		}
		if ( GlobalVar.GetServerIp().equals( "" ) )
		{
				GlobalVar.WriteSysLog( "Synsocket", "ConnectServer", "server ip address err", 0 );
	            return -1;
		}
		if (GlobalVar.GetServerPort()==0)
		{
				GlobalVar.WriteSysLog( "Synsocket", "ConnectServer", "server port err", 0 );
				return -1;
		}
		
		try
		{
		    InetAddress ServerAddr = InetAddress.getByName( GlobalVar.GetServerIp() );
		    InetAddress LocalAddr = InetAddress.getByName( GlobalVar.GetClientIp() );
				
		    /** Connect a TCP socket to the server, bound to the client
			*  address on any available local port.
			*/
			socket = new Socket( ServerAddr, GlobalVar.GetServerPort(), LocalAddr, 0 );
		
		}catch(Exception ex)
		{
				GlobalVar.WriteSysLog( "Synsocket", "ConnectServer", ex, 0 );
				return -1;
		}
		
		if ( socket == null )
		{
				GlobalVar.WriteSysLog( "Synsocket", "ConnectServer", "new operation return null", 0 );
				return -1;
		}
		
		try
		{
			    out = new DataOutputStream( socket.getOutputStream() );
		}catch(Exception ex)
		{
				GlobalVar.WriteSysLog( "Synsocket", "ConnectServer", ex, 0 );
				return -1;
		}
		
		if ( out == null ) 
		{
		        GlobalVar.WriteSysLog( "Synsocket", "ConnectServer", "out is null", 0 );
				return -1;
		}
                
		try
		{
			    in = new DataInputStream( socket.getInputStream() );
		}catch(Exception ex)
		{
			   GlobalVar.WriteSysLog( "Synsocket", "ConnectServer", ex, 0 );
	                   return -1;
		}
		if ( in == null )
		{
			GlobalVar.WriteSysLog( "Synsocket", "ConnectServer", "in is null", 0 );
			return -1;
		}
	         
	     return 0;
	}
        
    public int FlushOutputData()
    {
	    try
	    {
		    out.flush();
	    }catch (Exception ex)
	    {
		    // The log entry is tagged "SynSendData" rather than this method's name.
		    GlobalVar.WriteSysLog( "Synsocket", "SynSendData", ex, 0 );
		    return -1;
	    }
	    return 0;
    }
        
    public int SetSoTimeout(int SecondTime)
    {
	    try
	    {
            // The argument is in seconds and converted to milliseconds; with no socket yet, the
            // resulting exception is logged and -1 returned.
            socket.setSoTimeout( SecondTime * 1000 );	
	    }catch(Exception ex)
	    {
		    GlobalVar.WriteSysLog( "Synsocket", "SetSoTimeout", ex, 0 );
	            return -1;
	    }
	        
	    return 0;
    }
        
    /**
     * Reads until one whole packet is buffered. The first 4 bytes are a big-endian total length,
     * which must lie between 1 and 999, and then the buffer processes that many bytes. No read
     * goes past the packet, so a packet that follows stays on the socket for the next call.
     */
    public int SynRecvData(DataBuffer buffer)
    {
	    int len = 0;
	
            while ( true )
	    {
        	if ( buffer.GetBufferLen() < 4 )
		{
            		try
			{
                		// A read timeout is logged and leaves len at 0, so it fails the call below.
                		len = in.read( buffer.GetBuffer(), buffer.GetBufferLen(), 4 - buffer.GetBufferLen() );
			
			}catch (InterruptedIOException ex)
			{
				GlobalVar.WriteSysLog( "Synsocket", "SynRecvData", ex, 0 );
				len = 0;
			}catch(Exception ex)
			{
				GlobalVar.WriteSysLog( "Synsocket", "SynRecvData", ex, 0 );
				return -1;
			}
		
			// A return of -1 means the peer closed the stream; a return of 0 or a timeout is also
			// treated as failure.
			if ( len == -1 || len == 0 )
			{
				GlobalVar.WriteSysLog( "Synsocket", "SynRecvData", "first read data len is -1", 0 );
				return -1;
			}
			
			len += buffer.GetBufferLen();
            buffer.SetBufferLen( len );
			if ( len < 4 )
			{
				continue;
			}
        } 
		
       	// readInt takes bytes 0 to 3 of the buffer as a big-endian int; the length counts those 4
       	// header bytes, so it is compared against the total buffered length.
       	DataInputStream data = new DataInputStream( new ByteArrayInputStream( buffer.GetBuffer() ) );
		int PacketLen = 0;
		try
		{
				PacketLen = data.readInt();
		}catch( Exception ex )
		{
				GlobalVar.WriteSysLog( "Synsocket", "SynRecvData", ex, 0 );
				return -1;
		}
		
		if ( PacketLen >= 1000 || PacketLen <= 0 ) 
		{
				GlobalVar.WriteSysLog( "Synsocket", "SynRecvData", "packet len err", 0 );
				return -1;
		}
                 
		if ( buffer.GetBufferLen() < PacketLen )
       	{
					try
					{
							// Asks for exactly the bytes still missing, e.g. PacketLen 30 with 4
							// buffered requests 26; a short read loops back, skips the header step
							// and reads the rest.
							len = in.read( buffer.GetBuffer(), buffer.GetBufferLen(), PacketLen - buffer.GetBufferLen() );
					}catch(InterruptedIOException ex)
					{
							GlobalVar.WriteSysLog( "Synsocket", "SynRecvData", ex, 0 );
							len = 0;
					}catch (Exception ex)
					{
							GlobalVar.WriteSysLog( "Synsocket", "SynRecvData", ex, 0 );
							return -1;
					}

					if (  (len == -1)  || (len == 0)  )
					{
							GlobalVar.WriteSysLog( "Synsocket", "SynRecvData", "first read data len is -1", 0 );
				            return -1;
					}

					len += buffer.GetBufferLen();
					buffer.SetBufferLen( len );

					if ( len < PacketLen )
					{
							continue;
					}
		}
		// ProcessBuffer receives the whole packet length, header included.
		if (buffer.ProcessBuffer( PacketLen )!=0)
		{
            return -1;
		}
            break;
		}
		return 0;
    }
	
	public int CloseSocket()
    {
			try
			{
				// All closes share one try block, so the first exception ends the sequence; the
				// method returns 0 in every case.
				if ( out != null )
				{
					out.close();
					out = null;
				}
		
				if ( in != null )
				{
					in.close();
					in = null;
				}
		
				if ( socket != null ) {
					socket.close();
					socket = null;
				}
			}catch (Exception ex)
			{
				GlobalVar.WriteSysLog( "Synsocket", "CloseSocket", ex, 0 );
			}
		
			return 0;
	}
	
	/** 
	*  登陆, 发送操作
	*/
	public int LoginSmgw(int LoginMode, ErrorCode err )
    {
		if (err == null)
		{
			GlobalVar.WriteSysLog( "Synsocket", "LoginSmgw", "error code can't be null!", 1 );
            return -1;
		}
	
		int ret = ConnectServer();
		if ( ret != 0 )
		{
				err.SetErrorCodeString( "连接服务器失败！" );
                // Only a connect failure also sets a numeric error code; later failures set the
                // message text alone.
                err.SetErrorCodeValue( GlobalVar.CONNECT_SMGW_FAIL );
                return -1;
		}
        
		SMGP_login login = new SMGP_login();
			               
		// The header carries the message's own total length, a request code and a fresh sequence
		// number.
		login.head.PacketLength = login.Length();
		login.head.RequestID = GlobalVar.SMGP_LOGIN;
		login.head.SequenceID = GlobalVar.GetSequenceNo();

		login.sUser = GlobalVar.GetUserName().getBytes();
		login.nTimeStamp = GetCurrentTimeStamp();
		// The authenticator hashes the same timestamp that is sent in nTimeStamp, formatted as 10
		// zero-padded digits, so the server can recompute it.
		login.sAuthenMD5 = GetAuthen( ChangeIntToString( login.nTimeStamp, 10 ) );
		login.nLoginMode = LoginMode;
		login.nVersion = 0x13;
                
		ret = login.WriteProtocolData(out);
		if ( ret != 0 )
		{
				err.SetErrorCodeString( "发送登陆消息失败！" );
				CloseSocket();
				return -1;
		}
                
		ret = FlushOutputData();
		if ( ret != 0 )
		{
			err.SetErrorCodeString( "发送登陆消息失败！" );
			CloseSocket();
			return -1;
		}

		DataBuffer buffer = new DataBuffer();
		// The 10-second timeout stays set on the socket for every later read, not just the login
		// response.
		ret = SetSoTimeout( 10 );
		if ( ret != 0 )
		{
			err.SetErrorCodeString( "设置timeout失败！" );
			CloseSocket();
		        return -1;
		}
		ret =SynRecvData( buffer );
		if ( ret != 0 )
		{
			err.SetErrorCodeString( "接收登陆响应失败！" );
			CloseSocket();
			return -1;
		}

		SMGP_login_resp login_resp = new SMGP_login_resp();
		ret = login_resp.parseBuffer(buffer.GetRecvBuffer());
		if ( ret != 0 )
		{
			err.SetErrorCodeString( "收到登陆响应格式错误！" );
			CloseSocket();
		        return -1;
		}

		if ( login_resp.GetCommandID() != GlobalVar.SMGP_LOGIN_RESP )
		{
			err.SetErrorCodeString( "收到的消息不是LOGIN_RESP！" );
			CloseSocket();
            return -1;
		}

		// A nonzero status closes the socket but is returned as is rather than -1, so callers get
		// the gateway's status value.
		if ( login_resp.GetStatus() != 0 )
		{
			err.SetErrorCodeString( "收到失败的登陆响应，状态值 = " + login_resp.GetStatus() );
			CloseSocket();
		}	
	  return login_resp.GetStatus();
    }
	
	private  byte[] GetAuthen( String TimeStamp )
    {
			MD5 md5 = new MD5();
			byte[]  SevenBytes = new byte[7];	
			for (int i=0;i<7;i++)
			{
				SevenBytes[i]=0;
			}
                
			// The hash input is user name, seven NUL characters, password, then the timestamp, in
			// that order.
			String md5in = GlobalVar.GetUserName() + new String(SevenBytes) + GlobalVar.GetPassword() + TimeStamp;
			return md5.calcMD5(md5in);
	}
	
	/** Timestamp in MMDDhhmmss form. */
	private int GetCurrentTimeStamp()
	{
        Calendar CurTime = Calendar.getInstance(); 
        // Calendar.MONTH is zero-based, hence the +1; e.g. March 5 14:07:09 gives
        // 3*10^8+5*10^6+14*10^4+7*100+9 = 305140709, and the largest value, 1231235959, still fits
        // in an int.
        int month = CurTime.get(Calendar.MONTH) + 1;		
        int day = CurTime.get(Calendar.DATE);
        int hour = CurTime.get(Calendar.HOUR_OF_DAY);
        int minitues = CurTime.get(Calendar.MINUTE);
        int second = CurTime.get(Calendar.SECOND); 
        return month*100000000+day*1000000+hour*10000+minitues*100+second;
	}
	
    /** Formats value as a zero-padded decimal string of len digits. */
    private String ChangeIntToString(int value,int len )
    {
	    // A requested length of zero yields null instead of an empty string.
	    if ( len == 0 )
	    {
		    return null;
	    }
	
            byte[] by = new byte[len];
	
	    int divisor = 1;
	    int i=0;
	    for(i=0;i<len-1;i++)
	    {
		    by[len-1-i]=(byte)('0' + value % (divisor*10)/divisor);
		    divisor *=10;
	    }
	    by[0] = (byte)('0' + value / divisor);	
		
	    return new String(by);
	
    }

    protected void finalize()
	{
		// Releases the connection if the object is garbage-collected while still open.
		CloseSocket();
	}
}
